package com.igexin.push.connect;

/** {@link XfrSettings} under the name the list manager uses. */
public class UpdateRecord extends XfrSettings {
}

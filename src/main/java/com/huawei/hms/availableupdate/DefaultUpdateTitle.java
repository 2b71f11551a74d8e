/*
 * Supplies the title as a string resource id, looked up by name through ResourceLoaderUtil, and
 * passes null to the ResourceNameBase constructor.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class DefaultUpdateTitle extends ResourceNameBase {

    public DefaultUpdateTitle() {
        super(null);
    }

    @Override
    public int getTitleId() {
        return ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
    }
}

package com.igexin.base.framework.net;

/** A connection task for one address (uri). */
public class Task extends com.igexin.base.core.net.Task {
    public String uri;
}

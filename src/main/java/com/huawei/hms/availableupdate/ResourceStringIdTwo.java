/*
 * Gives the base class a string resource id by looking up one fixed resource name through
 * ResourceLoaderUtil.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.ResourceLoaderUtil;

public class ResourceStringIdTwo extends ResourceNameBase {
    public ResourceStringIdTwo() {
        super(null);
    }

    @Override
    public int getStringId() {
        return ResourceLoaderUtil.getStringId(StringDecoder._se_v1("").intern());
    }
}

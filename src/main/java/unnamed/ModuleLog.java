/*
 * A single shared instance, created with a fixed tag and the value 1 passed to LogAdaptor.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.log.LogAdaptor;

public class ModuleLog extends LogAdaptor {
    public static final ModuleLog instance = new ModuleLog();

    public ModuleLog() {
        super(StringDecoder._se_v1("").intern(), 1);
    }
}

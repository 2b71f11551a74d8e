package com.getui.gtc.plugin;

import android.content.Context;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.ConfigManager;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.logging.AppLogger;
import com.getui.gtc.net.FileDownloader;
import com.getui.gtc.request.ServerRequest;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ext stubs of each module: asks the server which items a module has, saves that config group
 * under the module's name, and downloads each enabled item's file (from its description url) into
 * the app's private stub folder, named after the item.
 */
public final class StubCache {

    public final Map<String, File> stubs = new ConcurrentHashMap<>();

    public void refresh(final SdkInfo info) {
        ServerRequest.requestWithInfo(info, new ServerRequest.MapCallback() {
            @Override
            public void onResult(Map<String, String> dataZipMap) {
                apply(info.getModuleName(), dataZipMap);
            }
        });
    }

    void apply(String module, Map<String, String> config) {
        Context context = GtcProvider.context();
        ConfigManager.saveConfig(context, module, config);
        ConfigBundle bundle = ConfigBundle.parse(config);
        if (bundle == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "gtc_stubs");
        for (int i = 0; i < bundle.items.size(); i++) {
            ConfigBundle.ConfigItem item = bundle.itemAt(i);
            if (!item.enabled) {
                continue;
            }
            File file = new File(dir, item.name);
            try {
                if (!file.exists()) {
                    FileDownloader.downloadFile(item, file.getPath());
                }
                stubs.put(item.name, file);
            } catch (Exception e) {
                AppLogger.warnThrowable(e);
            }
        }
    }

    public void removeStub(String name) {
        File file = stubs.remove(name);
        if (file != null && !file.delete()) {
            AppLogger.warn("stub not deleted: " + file);
        }
    }

    public static final class InstanceHolder {
        private static final StubCache INSTANCE = new StubCache();

        public static StubCache getInstance() {
            return INSTANCE;
        }
    }
}

/*
 * Coordinates SDK startup and later requests on one background thread. Construction starts a
 * handler thread and initializes client id, config and scheduler state. It then queues a first
 * stub refresh built from SdkInfo. Each public method posts its work to that same handler, so
 * tasks run one at a time in the order they were posted, after the initial refresh, while callers
 * return at once. Stub state lives in the shared StubCache singleton, and ids come from static
 * ClientIdManager fields.
 */
package com.getui.gtc.manager;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H7520b0b0;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.dyc.config.ConfigManager;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.plugin.StubCache;
import com.getui.gtc.schedule.TaskScheduler;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.dimconfig.DimConfig;
import com.getui.gtc.logging.AppLogger;

import java.util.Arrays;
import java.util.Map;

public final class SdkManager {

    public final StubCache sdkClient;

    private final Handler handler;

    /**
     * Only InstanceHolder calls this, so the thread and the first refresh are created once.
     */
    private SdkManager() {

        HandlerThread thread = new HandlerThread(H7520b0b0._se_v1("").intern());
        thread.start();
        handler = new Handler(thread.getLooper());

        sdkClient = StubCache.InstanceHolder.getInstance();

        // These calls run before the post below, so the refresh task sees whatever state they set
        // up.
        ClientIdManager.initialize();
        DimConfig.DimConfigHolder.getInstance();

        TaskScheduler.start();

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkInfo.Builder builder = new SdkInfo.Builder()
                            .moduleName(H7520b0b0._se_v1("").intern())
                            .version(H7520b0b0._se_v1("").intern())
                            .appid(ClientIdManager.appId)
                            .cid(ClientIdManager.clientId)
                            .psUrl(String.format(H7520b0b0._se_v1("").intern(),
                                    ServerManager.getServer(H7520b0b0._se_v1("").intern())));

                    // The optional stub is added only when the named class is on the classpath; if
                    // the class is missing, the refresh goes ahead without it.
                    try {
                        Class.forName(H7520b0b0._se_v1("").intern());
                        builder.addStub(H7520b0b0._se_v1("").intern(), false);
                    } catch (ClassNotFoundException ignored) {
                    }

                    sdkClient.refresh(builder.build());
                } catch (Throwable t) {
                    // A failure is logged and leaves the cache unrefreshed, but the handler thread
                    // keeps serving later posts.
                    AppLogger.warnThrowable(t);
                }
            }
        });
    }

    /**
     * Returns the id held at call time, before the queued callback registration runs; the callback
     * is the route to any later value.
     */
    public final String getClientId(final GtcIdCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ClientIdManager.registerCallback(callback);
                } catch (Exception e) {
                    AppLogger.errorThrowable(e);
                }
            }
        });

        return ClientIdManager.clientId;
    }

    /**
     * Queues a refresh with the given info behind any work already posted to the handler.
     */
    public final void startGetStubs(final SdkInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    sdkClient.refresh(info);
                } catch (Throwable t) {
                    AppLogger.warnThrowable(t);
                }
            }
        });
    }

    /**
     * For each id, finds the first config group whose bundle contains that item. It removes the
     * stub, drops the item, saves the group and moves on to the next id. For example, with ids {3,
     * 7}, if group A holds item 3, A is rewritten without it and the search for 7 starts over.
     */
    public final void destroyScheduleTasks(final int[] ids) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ids == null) {
                        return;
                    }

                    AppLogger.debug(H7520b0b0._se_v1("").intern() + Arrays.toString(ids));

                    for (int id : ids) {
                        // Configs are reloaded for each id, so each pass reads the groups as the
                        // previous pass saved them.
                        Map<String, Map<String, String>> groups = ConfigManager.getAllConfigs(GtcProvider.context());

                        if (groups == null) {
                            // A null config set ends the whole task, not just the current id.
                            return;
                        }

                        for (Map.Entry<String, Map<String, String>> group : groups.entrySet()) {
                            Map<String, String> map = group.getValue();

                            if (map == null) {
                                continue;
                            }

                            ConfigBundle bundle = ConfigBundle.parse(map);

                            if (bundle == null) {
                                continue;
                            }

                            ConfigBundle.ConfigItem item = bundle.getItemById(id);

                            if (item == null) {
                                continue;
                            }

                            AppLogger.debug(H7520b0b0._se_v1("").intern() + id + H7520b0b0._se_v1("").intern());
                            sdkClient.removeStub(item.name);
                            // Drops the item from the bundle, writes the bundle's JSON back into
                            // the group map and saves the group under its own key.
                            bundle.items.remove(id);
                            map.put(H7520b0b0._se_v1("").intern(), bundle.toJson());
                            ConfigManager.saveConfig(GtcProvider.context(), group.getKey(), map);
                            // This break leaves only the group loop; the outer loop continues with
                            // the next id.
                            break;
                        }
                    }
                } catch (Throwable t) {
                    AppLogger.warnThrowable(t);
                }
            }
        });
    }

    public static final class InstanceHolder {
        /**
         * The SdkManager is built, and its background thread started, the first time getInstance
         * is called.
         */
        private static final SdkManager INSTANCE = new SdkManager();

        public static SdkManager getInstance() {
            return INSTANCE;
        }
    }
}

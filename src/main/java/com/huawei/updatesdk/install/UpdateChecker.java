/*
 * Submits a check-update request through TaskTracker and sends the server's reply to one static
 * CheckUpdateListener. The listener must be set with setUpdateInfo before results arrive. If it is
 * null, the callback drops the result without notice. The silent flag decides whether the request
 * carries the configured country code and whether the returned server addresses are pushed into a
 * ServerAddressProvider.
 */
package com.huawei.updatesdk.install;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.serveraddress.ProviderFactory;
import com.huawei.updatesdk.task.TaskTracker;
import com.huawei.updatesdk.framework.client.registry.model.ResultCallback;
import com.huawei.updatesdk.framework.client.registry.model.ServerResponse;
import com.huawei.updatesdk.framework.client.registry.model.TaskRequest;
import com.huawei.updatesdk.service.appmgr.bean.CheckUpdateRequest;
import com.huawei.updatesdk.service.appmgr.bean.CheckUpdateResponse;
import com.huawei.updatesdk.service.appmgr.bean.UpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateListener;
import com.huawei.updatesdk.service.otaupdate.UpdateSettings;

public class UpdateChecker {
    /**
     * All checks share this listener, and the callback reads it when the result arrives. Setting a
     * new listener therefore also redirects results of requests still in flight.
     */
    private static CheckUpdateListener updateInfo;

    public static CheckUpdateListener getUpdateInfo() {
        return updateInfo;
    }

    public static void setUpdateInfo(CheckUpdateListener aUpdateInfo) {
        updateInfo = aUpdateInfo;
    }

    public static void requestUpdate(boolean silent) {
        // A silent check sends the country code from UpdateSettings, and a non-silent one sends
        // null.
        TaskTracker.submit(new CheckUpdateRequest(silent ? UpdateSettings.getInstance().getCountryCode() : null), new UpdateCallback(silent));
    }

    public static class UpdateCallback implements ResultCallback {
        private boolean silent;

        public UpdateCallback(boolean aSilent) {
            this.silent = aSilent;
        }

        @Override
        public void onPreResult(TaskRequest task, ServerResponse bean) {
        }

        /**
         * A reply that is not a CheckUpdateResponse, or a successful one with no upgrade info,
         * goes to onNoUpdate. An unsuccessful response goes to onCheckFailed. Anything else goes
         * to onUpdateAvailable.
         */
        @Override
        public void onResult(TaskRequest task, ServerResponse bean) {
            if (UpdateChecker.getUpdateInfo() != null) {
                if (bean instanceof CheckUpdateResponse) {
                    CheckUpdateResponse responseBean = (CheckUpdateResponse) bean;
                    if (!responseBean.isSuccessful()) {
                        UpdateChecker.getUpdateInfo().onCheckFailed(bean.getResponseCode());
                    } else {
                        UpgradeInfo appInfo = responseBean.getUpgradeInfo();
                        if (appInfo == null) {
                            UpdateChecker.getUpdateInfo().onNoUpdate(bean.getResponseCode());
                            return;
                        }
                        // Only a non-silent check replaces the provider's addresses before the
                        // listener is told.
                        if (!this.silent) {
                            ProviderFactory.getProvider(StringDecoder._se_v1("").intern()).setAddresses(appInfo.getServerAddresses());
                        }
                        UpdateChecker.getUpdateInfo().onUpdateAvailable(appInfo);
                    }
                } else {
                    UpdateChecker.getUpdateInfo().onNoUpdate(bean.getResponseCode());
                }
            }
        }
    }
}

package com.huawei.updatesdk;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.framework.base.network.bean.ServerConfig;
import com.huawei.updatesdk.install.DownloadTask;
import com.huawei.updatesdk.install.UpdateChecker;
import com.huawei.updatesdk.install.UpdateRecord;
import com.huawei.updatesdk.serveraddress.ServerAddressProvider;
import com.huawei.updatesdk.serveraddress.ProviderFactory;
import com.huawei.updatesdk.service.appmgr.bean.UpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateListener;

/** The update SDK's entry: checks the store server for a newer version of the app. */
public final class UpdateEntry {
    private UpdateEntry() {
    }

    /** Sets the context, resolves the server address (keeping a set one when none resolves) and asks. */
    public static void checkUpdate(Context context, CheckUpdateListener listener, boolean silent) {
        ContextHolder.getInstance().setContext(context);
        UpdateChecker.setUpdateInfo(listener);
        ServerAddressProvider provider = ProviderFactory.getProvider(StringDecoder._se_v1("").intern());
        provider.refreshAddress();
        String address = provider.getServerAddress(ContextHolder.getInstance().getContext());
        if (!TextUtils.isEmpty(address)) {
            ServerConfig.setServerUrl(address);
        }
        UpdateChecker.requestUpdate(silent);
    }

    /** Downloads and installs the newer version the check found. */
    public static class DownloadOnUpdate implements CheckUpdateListener {
        @Override
        public void onCheckFailed(int responseCode) {
        }

        @Override
        public void onNoUpdate(int responseCode) {
        }

        @Override
        public void onUpdateAvailable(UpgradeInfo info) {
            UpdateRecord record = new UpdateRecord();
            record.setUrl(info.getPackageName());
            record.setDownloadUrl(info.getDownloadUrl());
            record.setFileSize(info.getFileSize());
            record.setFileHash(info.getSha256());
            new DownloadTask(record).execute();
        }
    }
}

package com.vivo.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app as started (ShellApplication inits the client), a push service package on the device,
 * and an app callback that records what it is told.
 */
public abstract class PushTestBase {
    protected static final String SERVICE_PKG = "com.example.pushservice";

    protected Application app;
    protected final List<String> told = new ArrayList<>();
    protected boolean showsItself;
    private boolean signatureCheck;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        signatureCheck = PushClient.getInstance().needsSignatureCheck();
        PushClient.getInstance().setCallback(new PushMessageCallback() {
            @Override
            public boolean onNotificationMessageArrived(android.content.Context c, UPSNotificationMessage m) {
                told.add("arrived " + m.getTitle());
                return showsItself;
            }

            @Override
            public boolean isAllowNet(android.content.Context c) {
                return true;
            }

            @Override
            public void onNotificationMessageClicked(android.content.Context c, UPSNotificationMessage m) {
                told.add("clicked " + m.getTitle());
            }

            @Override
            public void onTransmissionMessage(android.content.Context c, UnvarnishedMessage m) {
                told.add("message " + m.getMessage() + " " + m.getParams());
            }

            @Override
            public void onSetResult(android.content.Context c, int status, List<String> set, List<String> other, String token) {
                told.add("set " + status + " " + set);
            }

            @Override
            public void onDelResult(android.content.Context c, int status, List<String> del, List<String> other, String token) {
                told.add("del " + status + " " + del);
            }
        });
    }

    /** The client outlives a test: each test leaves the signature check as it found it. */
    @After
    public void restoreSignatureCheck() {
        PushClient.getInstance().setSignatureCheck(signatureCheck);
    }

    /**
     * The device key the messages are checked with sits in a key store named by a hidden string,
     * which can't be reached here, so no message passes the check: tests of what follows it turn it off.
     */
    protected void skipSignatureCheck() {
        PushClient.getInstance().setSignatureCheck(false);
    }

    /** Installs the push service package (a system app when host) with its service. */
    protected void installPushService(boolean host, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE_PKG;
        info.setLongVersionCode(1400);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SERVICE_PKG;
        info.applicationInfo.flags = host ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.enabled = enabled;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName service = new ComponentName(SERVICE_PKG, SERVICE_PKG + ".PushService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(AppUtils.ACTION_PUSH_SERVICE));
    }

    /** Delivers an Intent from the push service to the SDK's receiver and runs what follows. */
    protected void deliver(PushCommand command) {
        Intent intent = new Intent(app, com.vivo.push.sdk.CommandReceiver.class);
        command.writeToIntent(intent);
        app.sendBroadcast(intent);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The types of the commands the app started the push service with, in order (bindings left out). */
    protected List<Integer> sentTypes() {
        List<Integer> types = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.hasExtra(PushCommand.EXTRA_COMMAND)) {
                types.add(intent.getIntExtra(PushCommand.EXTRA_COMMAND, -1));
            }
        }
        return types;
    }
}

/*
 * Carries out one push-platform operation, either by sending intents to a push service found
 * through intent resolution or, when no usable service exists, by querying a status directly and
 * delivering it. Subclasses supply the parameter check, the intents, the status objects and the
 * delivery step in handleStatus. execute runs executeSync on the executor when one is given.
 * executeSync takes one of three paths (bad parameters, service available, direct query) and
 * returns false only when the final status code lies in a retryable band. resolveServiceName
 * records the chosen service's package in servicePackage, which sendIntent and isOtherPackage read
 * afterwards, so it has to run before them.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushHelper;
import com.meizu.cloud.pushsdk.platform.a.PushRequestBuilder;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BasePushTask<T extends BasicPushStatus> {
    public final Context context;
    public boolean enabled = true;
    public String appId;
    public boolean checkPackage = true;
    public String targetPackage;
    public String appKey;
    public final PushRequestBuilder client;
    /**
     * When null, execute runs the task on the caller's thread and returns its real result.
     */
    private ScheduledExecutorService executor;
    /**
     * Written only by resolveServiceName and null until a service is found; while null,
     * isOtherPackage is true whenever checkPackage is set.
     */
    private String servicePackage = null;

    public BasePushTask(Context context, String appId, String appKey, PushRequestBuilder client,
            ScheduledExecutorService executor) {
        this.executor = executor;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.client = client;
    }

    /**
     * Both bounds are inclusive: 110000 and 200000 match, 109999 and 200001 do not.
     */
    private boolean isCodeInRange(int code) {
        return code >= 110000 && code <= 200000;
    }

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric code. The bounds are
     * strict: "404", "1500" and "0" are retryable, while "200", "600" and "1000" are not.
     */
    private boolean isRetryable(T status) {
        int code = Integer.valueOf(status.getCode());
        return (code > 200 && code < 600) || (code > 1000 && code < 2000) || code == 0;
    }

    /**
     * True when package checking is on and the resolved service does not belong to this app's own
     * package.
     */
    private boolean isOtherPackage() {
        return checkPackage && !context.getPackageName().equals(servicePackage);
    }

    public abstract boolean checkParams();

    public abstract T queryStatus();

    /**
     * Prefers a service whose package equals a fixed decoded name and otherwise takes the first
     * service returned. It returns null for an empty action or when nothing matches.
     * servicePackage keeps its earlier value in that case.
     */
    public String resolveServiceName(Context targetContext, String action) {
        String serviceName = null;
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            PackageManager manager = targetContext.getPackageManager();
            List<ResolveInfo> services = manager.queryIntentServices(intent, 0);
            if (services != null) {
                for (ResolveInfo resolveInfo : services) {
                    String packageName = resolveInfo.serviceInfo.packageName;
                    // The first service whose package matches wins, and the fallback below is then
                    // skipped.
                    if (StringDecoder.decode("").intern().equals(packageName)) {
                        servicePackage = resolveInfo.serviceInfo.packageName;
                        serviceName = resolveInfo.serviceInfo.name;
                        break;
                    }
                }
                // Fall back to the first service that handles the action
                if (TextUtils.isEmpty(serviceName)) {
                    if (services.size() > 0) {
                        servicePackage = services.get(0).serviceInfo.packageName;
                        serviceName = services.get(0).serviceInfo.name;
                    }
                }
            }
        }
        DebugLogger.i(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern() + servicePackage);
        return serviceName;
    }

    public boolean isServiceAvailable() {
        // The && short-circuits, so resolveServiceName, and with it the update of servicePackage,
        // runs only when both flags are true.
        return checkPackage
                && enabled
                && (!TextUtils.isEmpty(resolveServiceName(context,
                        StringDecoder.decode("")
                                .intern())));
    }

    public boolean isSpecialType() {
        // These two types skip the local-status step on the service path and may return early on
        // the query path.
        return (2 == getType()
                || 32 == getType());
    }

    /**
     * With an executor this returns true at once and discards executeSync's result, so the caller
     * cannot learn of a retryable failure.
     */
    public boolean execute() {
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    executeSync();
                }
            });
            return true;
        } else {
            return executeSync();
        }
    }

    public boolean executeSync() {

        T status = null;

        // Bad parameters: the error status is delivered here and then judged by its code at the
        // end like any other status.
        if (!checkParams()) {
            DebugLogger.e(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern());
            status = getErrorStatus();
            handleStatus(status);
        } else if (isServiceAvailable()) {
            DebugLogger.i(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern());
            // Non-special types deliver a local status first if one exists, and the intents below
            // are still sent afterwards.
            if (!isSpecialType()) {
                status = getLocalStatus();
                if (status != null) {
                    DebugLogger.e(
                            StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern()
                                    + status);
                    handleStatus(status);
                    
                }
            }
            
            // Both the single intent and the array are sent, and either may be null; buildIntents
            // returns null unless overridden.
            Intent intent = buildIntent();
            if (intent != null) {
                sendIntent(intent);
            }
            Intent[] intents = buildIntents();
            if (intents != null) {
                DebugLogger
                        .e(StringDecoder.decode("").intern(),
                                StringDecoder.decode("").intern() + intents.length);
                for (Intent element : intents) {
                    sendIntent(element);
                }
            }

            PushHelper.afterServiceStarted(context);

        } else {
            // No usable service, so the task asks for a status itself.
            status = queryStatus();
            DebugLogger.i(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern() + status);
            if (status != null) {
                if (isSpecialType()) {
                    String code = status.getCode();
                    // For the special types, a code equal to this decoded value ends the task as
                    // complete without delivering anything.
                    if (StringDecoder.decode("").intern()
                            .equals(code)) {
                        return true;
                    }
                }
                // With another package's service, or none resolved, the status is delivered
                // whatever its code is.
                if (isOtherPackage()) {
                    DebugLogger.e(StringDecoder.decode("")
                            .intern(),
                            StringDecoder
                                    .decode("").intern());
                    handleStatus(status);
                } else {
                    String code = status.getCode();
                    // An empty code is replaced so the parse below has a value. The equality check
                    // that follows still reads the status's own code, not this replacement.
                    if (TextUtils.isEmpty(code)) {
                        code = StringDecoder.decode("").intern();
                    }
                    if (StringDecoder.decode("").intern()
                            .equals(status.getCode())) {
                        handleStatus(status);
                    }
                    // Throws NumberFormatException if the code is not numeric.
                    int codeInt = Integer.valueOf(code);
                    if (isCodeInRange(codeInt)) {
                        DebugLogger.e(StringDecoder.decode("")
                                .intern(),
                                StringDecoder.decode("").intern() + codeInt
                                        + StringDecoder.decode("").intern() + status.getMessage());
                        handleStatus(status);
                    }
                }
            }
        }
        if (status != null) {
            DebugLogger.e(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern() + status.getCode());
            // Inverted: a retryable code gives false so the caller can try again. For example,
            // "500" returns false and "110001" returns true.
            return !isRetryable(status);
        }

        return true;
    }

    /**
     * Points the intent at servicePackage and overwrites any action the subclass set. Exceptions
     * from startService are logged and swallowed, so a failed send is invisible to executeSync.
     */
    public void sendIntent(Intent intent) {
        try {
            intent.setPackage(servicePackage);
            intent.setAction(StringDecoder.decode("").intern());
            context.startService(intent);
        } catch (Exception e) {
            DebugLogger.e(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    public Intent[] buildIntents() {
        return null;
    };

    public abstract Intent buildIntent();

    public abstract T getErrorStatus();

    public abstract T getLocalStatus();

    public abstract int getType();
    
    public abstract void handleStatus(T status);

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }
}

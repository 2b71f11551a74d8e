/*
 * Subscribes, unsubscribes or reads an alias for a push id, picking the sub-operation from the
 * type field (0, 1 or 2) while getType stays fixed at 8. Two pieces of local state steer it: a
 * flag map keyed by target package and type that marks a server call as still needed, and an alias
 * stored through PackageUtils under the target package or the app's own package. On the base
 * task's service path, buildIntent carries the parameters for types other than 2, and
 * buildLocalStatus answers type 2 locally. On the query path, buildQueryStatus compares the stored
 * alias and flag to decide whether to skip the server or send a request through client.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.a.PushRequestBuilder;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.network.http.CallResult;
import com.meizu.cloud.pushsdk.network.error.ErrorInfo;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The raw base type makes the overrides take BasicPushStatus, so statuses are cast to
 * SubAliasStatus.
 */
public class SubAliasTask extends BasePushTask {

    private String alias;
    private String pushId;
    private int type;
    /**
     * A missing entry counts as needing an update. The map is per instance, so a new task starts
     * with every flag unset.
     */
    private final Map<String, Boolean> aliasStates = new HashMap<String, Boolean>();

    /**
     * Chains to the constructor without pushId and sets pushId afterwards.
     */
    public SubAliasTask(Context context, String appId, String appKey, String pushId,
            PushRequestBuilder client, ScheduledExecutorService executor) {
        this(context, appId, appKey, client, executor);
        this.pushId = pushId;
    }

    public SubAliasTask(Context context, String appId, String appKey,
            PushRequestBuilder client, ScheduledExecutorService executor) {
        super(context, appId, appKey, client, executor);
    }

    public SubAliasTask(
            Context context, PushRequestBuilder client, ScheduledExecutorService executor) {
        // appId, appKey and pushId all start null, so checkParams fails until the setters fill
        // them.
        this(context, null, null, null, client, executor);
    }

    public SubAliasTask(Context context, PushRequestBuilder client,
            ScheduledExecutorService executor, boolean checkPackage) {
        this(context, client, executor);
        // false makes isServiceAvailable false, forcing the query path, and also makes
        // isOtherPackage false.
        this.checkPackage = checkPackage;
    }

    private void saveState(boolean state) {
        // String concatenation turns a null targetPackage into "null", so with type 0 the key is
        // "null", then the separator, then "0".
        aliasStates.put(targetPackage + StringDecoder.decode("").intern() + type, state);
    }

    private void saveAlias(String alias) {
        // Unlike the flag key, the stored alias falls back to the app's own package when no target
        // is set.
        String targetPkg =
                !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName();
        PackageUtils.saveAlias(context, targetPkg, alias);
    }

    private String loadAlias() {
        String targetPkg =
                !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName();
        return PackageUtils.getAlias(context, targetPkg);
    }

    private boolean needsUpdate() {
        Boolean state =
                aliasStates.get(targetPackage + StringDecoder.decode("").intern() + type);
        // False only after saveState(false), which happens once a server reply carries the
        // expected code.
        return state == null || state;
    }

    private boolean isDefaultAlias() {
        // The alias is written locally before the request only when the task is disabled and the
        // target equals a fixed decoded name.
        return !enabled
                && StringDecoder.decode("").intern().equals(targetPackage);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void handleStatus(BasicPushStatus status) {
        // Any status other than SubAliasStatus throws ClassCastException here.
        sendStatus((SubAliasStatus) status);
    }

    public void sendStatus(SubAliasStatus status) {
        String targetPkg =
                !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName();
        PlatformMessageSender.sendSubAliasStatus(
                context,
                targetPkg,
                status);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(appKey)
                && !TextUtils.isEmpty(pushId);
    }

    @Override
    public BasicPushStatus getErrorStatus() {
        return buildErrorStatus();
    }

    @Override
    public Intent buildIntent() {
        Intent intent = null;
        // Type 2 sends no intent; buildLocalStatus answers it instead.
        if (type != 2) {
            intent = new Intent();
            intent.putExtra(StringDecoder.decode("").intern(), appId);
            intent.putExtra(StringDecoder.decode("").intern(),
                    appKey);
            intent.putExtra(StringDecoder.decode("").intern(),
                    context.getPackageName());
            intent.putExtra(StringDecoder.decode("").intern(), pushId);
            // Both the fixed task type 8 and the sub-type are sent.
            intent.putExtra(StringDecoder.decode("").intern(),
                    getType());
            intent.putExtra(StringDecoder.decode("").intern(),
                    type);
            intent.putExtra(StringDecoder.decode("").intern(), alias);
        }
        return intent;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public BasicPushStatus queryStatus() {
        return buildQueryStatus();
    }

    @Override
    public BasicPushStatus getLocalStatus() {
        return buildLocalStatus();
    }

    @Override
    public int getType() {
        return 8;
    }

    public SubAliasStatus buildErrorStatus() {
        SubAliasStatus status = new SubAliasStatus();
        // The code is set even when every parameter is present; in that case the status carries no
        // message.
        status.setCode(StringDecoder.decode("").intern());
        String msg;
        if (TextUtils.isEmpty(appId)) {
            msg = StringDecoder.decode("").intern();
        } else if (TextUtils.isEmpty(appKey)) {
            msg = StringDecoder.decode("").intern();
        } else if (TextUtils.isEmpty(pushId)) {
            msg = StringDecoder.decode("").intern();
        } else {
            return status;
        }
        status.setMessage(msg);
        return status;
    }

    /**
     * Subscribes, unsubscribes or queries the alias depending on the type
     */
    public SubAliasStatus buildQueryStatus() {
        SubAliasStatus status = new SubAliasStatus();
        status.setPushId(pushId);
        status.setMessage("");

        CallResult result = null;
        // Given to requests that skip the server, and expected in a server reply before the flag
        // is cleared.
        String code = StringDecoder.decode("").intern();
        switch (type) {
            case 0:
                // alias must be set before a type-0 run, because a null alias throws here. For
                // example, stored "a", alias "a" and flag false skips the server; any difference
                // or a set flag sends a request.
                if (!alias.equals(loadAlias()) || needsUpdate()) {
                    // The flag is set before the request, so a failed call leaves it pending and
                    // the next run asks the server again.
                    saveState(true);
                    if (isDefaultAlias()) {
                        saveAlias(alias);
                    }
                    result = client.buildAliasRequest(appId, appKey, pushId, alias);
                } else {
                    status.setCode(code);
                    status.setAlias(alias);
                }
                break;
            case 1:
                // The server is skipped only when nothing is stored and the flag is false.
                if (TextUtils.isEmpty(loadAlias()) && !needsUpdate()) {
                    status.setCode(code);
                    status.setAlias("");
                } else {
                    saveState(true);
                    if (isDefaultAlias()) {
                        saveAlias("");
                    }
                    result = client.buildDeleteRequest(appId, appKey, pushId, alias);
                }
                break;
            // Read-only: it returns the stored alias without a request.
            case 2:
                status.setCode(code);
                status.setAlias(loadAlias());
                break;
            default:
        }
        if (result != null) {
            if (result.isSuccess()) {
                // On success the status is rebuilt from the reply body, dropping the pushId set
                // above.
                status = new SubAliasStatus((String) result.getBody());
                DebugLogger.e(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern() + status);
                if (code.equals(status.getCode())) {
                    // Clears the flag only when the reply's code equals the expected code, so
                    // other replies keep later runs calling the server.
                    saveState(false);
                }
            } else {
                ErrorInfo errorInfo = result.getError();
                if (errorInfo.getDetail() != null) {
                    DebugLogger.e(StringDecoder.decode("").intern(),
                            StringDecoder.decode("").intern() + errorInfo.getCode()
                                    + StringDecoder.decode("").intern() + errorInfo.getDetail());
                }
                // The numeric error code becomes the status code, which the base task then tests
                // for retry.
                status.setCode(String.valueOf(errorInfo.getCode()));
                status.setMessage(errorInfo.getMessage());

                DebugLogger.e(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern() + status);
            }
        }
        return status;
    }

    public SubAliasStatus buildLocalStatus() {
        // Only type 2 has a local answer; the null for other types lets the base task go on to
        // send intents.
        if (type == 2) {
            SubAliasStatus status = new SubAliasStatus();
            status.setCode(StringDecoder.decode("").intern());
            status.setPushId(pushId);
            status.setAlias(loadAlias());
            status.setMessage(StringDecoder.decode("").intern());
            return status;
        }
        return null;
    }
}

/*
 * Delivers push commands to other packages as Android intents. sendToPushService targets a
 * distributing app and goes ahead only for a system app or a package with a matching broadcast
 * receiver. It then builds an explicit intent carrying the command plus a token, a registration id
 * and an encoded secret. sendToPackage first tries a ServiceAgent bundle when the agent is
 * connected, and falls back to an explicit intent otherwise. Both paths end in startService, which
 * retries as a broadcast when starting the service throws.
 */
package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushEnvelope;
import com.vivo.push.ServiceAgent;
import com.vivo.push.config.ManifestSettings;
import com.vivo.push.util.Logger;
import com.vivo.push.util.SecretEncoder;
import com.vivo.push.util.SystemAppChecker;
import com.vivo.push.util.TokenStore;

import java.util.List;

public final class CommandSender {

    /**
     * A null context is logged and turned into an exception, so the callers' catch blocks log it.
     * If startService throws, the intent is sent again as a broadcast with the component cleared,
     * so it is matched by action and package instead of the explicit class.
     */
    private static void startService(Context context, Intent intent) throws Exception {
        String tag = StringDecoder.decode("").intern();
        if (context == null) {
            String msg = StringDecoder.decode("").intern();
            Logger.debug(tag, msg);
            throw new Exception(StringDecoder.decode("").intern());
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            Logger.error(tag, StringDecoder.decode("").intern(), e);
            // fall back to a broadcast when the service cannot be started
            intent.setComponent(null);
            context.sendBroadcast(intent);
        }
    }

    public static void sendToPushService(Context context, PushCommand pushCommand,
            String distributeAppId) {
        Intent intent;
        String key = StringDecoder.decode("").intern();
        String msg = StringDecoder.decode("").intern();

        try {
            // This is computed before distributeAppId is checked, so it runs even for an empty id.
            // The result picks both the action and the target class below.
            boolean isHost = SystemAppChecker.isSystemApp(context, distributeAppId);

            String targetAction;
            if (isHost) {
                targetAction = StringDecoder.decode("").intern();
            } else {
                targetAction = StringDecoder.decode("").intern();
            }

            // An empty id is logged and thrown, ending in the outer catch, so nothing is sent.
            if (TextUtils.isEmpty(distributeAppId)) {
                Logger.logError(context, msg);
                throw new Exception(msg);
            }

            // A non-system target must expose a broadcast receiver for the chosen action.
            // Otherwise the command is dropped after hasReceiver's warning.
            if (isHost || hasReceiver(context, targetAction, distributeAppId)) {
                String appId = pushCommand.getAppPackageName();
                // A command without an app package name is stamped with the caller's own package
                // before it is written into the intent.
                if (TextUtils.isEmpty(appId)) {
                    pushCommand.setAppPackageName(context.getPackageName());
                }

                intent = new Intent();
                intent.setFlags(0x00100000);

                if (!TextUtils.isEmpty(targetAction)) {
                    intent.setAction(targetAction);
                }
                intent.setPackage(distributeAppId);

                String targetClz;
                if (isHost) {
                    targetClz = StringDecoder.decode("").intern();
                } else {
                    targetClz = StringDecoder.decode("").intern();
                }
                // setClassName makes the intent explicit to the chosen class inside
                // distributeAppId, on top of the package set above.
                intent.setClassName(distributeAppId, targetClz);
                // The same key reads both this token and the registration id below, from two
                // different stores.
                String token = TokenStore.getInstance(context).getToken(key);
                intent.putExtra(StringDecoder.decode("").intern(), token);

                pushCommand.writeToIntent(intent);
                intent.putExtra(StringDecoder.decode("").intern(),
                        StringDecoder.decode("").intern());
                String regId = ManifestSettings.getInstance(context).getStore().getString(key);
                intent.putExtra(StringDecoder.decode("").intern(), regId);
                String secret = ManifestSettings.getInstance(context).getStore().getSecret();
                // The secret goes through SecretEncoder before it is put into the extras.
                intent.putExtra(StringDecoder.decode("").intern(), SecretEncoder.encode(secret)
                );
                startService(context, intent);
            }
        } catch (Exception e) {
            // Any failure, including a null context from startService, is only logged, and the
            // caller gets no signal that the command was not sent.
            Logger.error(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern(), e);
        }
    }

    public static void sendToPackage(Context context, String targetPkg, PushCommand pushCommand) {
        // The special flag selects both the ServiceAgent tag and the fallback class name, so the
        // two delivery paths stay paired.
        boolean isSpecial = pushCommand.isSpecialCommand();
        String agentTag;
        if (isSpecial) {
            agentTag = StringDecoder.decode("").intern();
        } else {
            agentTag = StringDecoder.decode("").intern();
        }

        ServiceAgent agent = ServiceAgent.get(context, agentTag);
        boolean connected = agent.isConnected();
        String appId = pushCommand.getAppPackageName();
        // This is filled before the envelope is built, so both the agent path and the intent path
        // carry a package name.
        if (TextUtils.isEmpty(appId)) {
            pushCommand.setAppPackageName(context.getPackageName());
        }

        Intent it;
        String tag = StringDecoder.decode("").intern();
        if (connected) {
            String pkg = context.getPackageName();
            String targetAction = StringDecoder.decode("").intern();
            // Agent delivery is skipped when the decoded constant equals this app's own package
            // name, and the command goes straight to the intent path.
            if (!targetAction.equals(pkg)) {
                PushEnvelope envelope = new PushEnvelope(pushCommand.getAppPackageName(), targetPkg, new Bundle());
                pushCommand.writeEnvelope(envelope);
                // A successful agent send ends the call. A failed one is logged and falls through
                // to the explicit intent.
                if (agent.send(envelope.getBundle())) {
                    return;
                } else {
                    String msg = StringDecoder.decode("").intern();
                    Logger.warn(tag, msg);
                    Logger.logError(context, msg);
                }
            }
        }
        // Fallback path, also reached whenever the agent is not connected.
        String action = StringDecoder.decode("").intern();
        it = new Intent(action);
        it.setPackage(targetPkg);

        String targetClz;
        if (isSpecial) {
            targetClz = StringDecoder.decode("").intern();
        } else {
            targetClz = StringDecoder.decode("").intern();
        }
        it.setClassName(targetPkg, targetClz);
        pushCommand.writeToIntent(it);
        try {
            // Exceptions from startService, such as a null context, are logged here rather than
            // propagated.
            startService(context, it);
        } catch (Exception e) {
            Logger.error(tag, StringDecoder.decode("").intern(), e);
        }
    }

    private static boolean hasReceiver(Context context, String action, String distributeAppId) {
        String tag = StringDecoder.decode("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(distributeAppId);

        try {
            // A null or empty result, or an exception from the package manager, counts as no
            // receiver. Only a non-empty list lets the caller send.
            List<ResolveInfo> resolves = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            if (resolves == null || resolves.size() <= 0) {
                Logger.warn(tag, StringDecoder.decode("").intern() + action
                        + StringDecoder.decode("").intern() + distributeAppId);
                return false;
            }
        } catch (Exception e) {
            Logger.warn(tag, StringDecoder.decode("").intern());
            return false;
        }

        return true;
    }
}

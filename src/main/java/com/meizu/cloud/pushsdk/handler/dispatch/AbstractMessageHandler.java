/*
 * Routes push intents through one fixed pipeline in which subclasses fill in the parts that depend
 * on the message type. handleIntent checks canHandle, parses the intent into a T, asks
 * shouldProcess, and maps getMessageType to a branch that may call onSilentMessage or
 * onMessageClicked, or may present a notification and then call onMessageDisplayed. verifyMessage
 * validates a MessageV3 first against the push id cached for its package and then against push ids
 * requested over HTTP, storing a fresh id only once it passes. Other helpers read intent extras
 * with fallbacks, forward messages to the callback or by broadcast, and clear notifications by key
 * or id. All methods share the application context, the callback and a table of handler-type names
 * used in logs.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushMessageDispatcher;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageSerializer;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.dispatch.notification.NotificationController;
import com.meizu.cloud.pushsdk.handler.payload.MessageFilterRule;
import com.meizu.cloud.pushsdk.logging.DeviceIdHelper;
import com.meizu.cloud.pushsdk.network.HttpManager;
import com.meizu.cloud.pushsdk.network.http.CallResult;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.archive.NotificationHelper;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.platform.a.PlatformApi;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;
import com.meizu.cloud.pushsdk.util.TokenUtils;

import org.json.JSONObject;

/**
 * T is the parsed message form that parseIntent returns and every hook receives. Most hooks
 * default to accepting the message and doing nothing, so a subclass only overrides the steps it
 * needs.
 */
public abstract class AbstractMessageHandler<T> implements MessageHandler {

    /**
     * Holds the application context rather than the context passed in, so a long-lived handler
     * does not keep a shorter-lived context alive.
     */
    private Context appContext;
    private HandlerCallback pushHandler;
    /**
     * Maps single-bit handler type values to names that are used only in the log line written when
     * handleIntent accepts an intent.
     */
    private SparseArray<String> flagNames;

    /**
     * A null context is rejected before any field is set. pushHandler is stored without a check,
     * so any path that calls getPushHandler needs a non-null callback.
     */
    public AbstractMessageHandler(Context context, HandlerCallback pushHandler) {
        if (context == null) {
            throw new IllegalArgumentException(
                    (StringDecoder.decode("")).intern());
        }
        this.appContext = context.getApplicationContext();
        this.pushHandler = pushHandler;
        flagNames = new SparseArray();

        // The keys are powers of two from 2 to 1048576; 1 has no entry. The order of the puts does
        // not matter because SparseArray keeps its keys sorted.
        flagNames.put(
                2,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                4,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                16,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                32,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                8,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                64,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                128,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                256,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                512,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                2048,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                1024,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                4096,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                8192,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                16384,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                32768,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                65536,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                131072,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                262144,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                524288,
                (StringDecoder.decode(
                        "")).intern());
        flagNames.put(
                1048576,
                (StringDecoder.decode(
                        "")).intern());
    }

    /**
     * SparseArray.get returns null for a type with no entry, and string concatenation in
     * handleIntent then logs it as "null".
     */
    private String getFlagName(int flag) {
        return flagNames.get(flag);
    }

    /**
     * Returns true only when no push id is cached, source equals one fixed value, and the package
     * is flagged as pending verification. The flag is cleared before returning, so this shortcut
     * succeeds once per package until something sets the flag again. Every other case logs a
     * reason and returns false, which makes verifyMessage go on to the token checks.
     */
    private boolean verifyCachedPackage(String cachedPushId, MessageV3 message, String source) {
        String tag = (StringDecoder.decode("")).intern();
        String logMessage;
        if(!TextUtils.isEmpty(cachedPushId)) {
            logMessage = (StringDecoder.decode("")).intern();
        } else if(!(StringDecoder.decode("")).intern().equals(source)) {
            logMessage = (StringDecoder.decode("")).intern();
        } else {
            if(PackageUtils.isPendingVerification(this.getContext(), message.getPackageName())) {
                PackageUtils.setPendingVerification(this.getContext(), message.getPackageName(), false);
                return true;
            }

            logMessage = (StringDecoder.decode("")).intern();
        }

        DebugLogger.i(tag, logMessage);
        return false;
    }

    /**
     * An empty id fails at once. Otherwise TokenUtils.decode combines the id with the message
     * value, and MessageFilterRule.isMessageValid judges the result against the message.
     */
    private boolean verifyPushToken(String pushId, MessageV3 message, String messageValue) {
        if(TextUtils.isEmpty(pushId)) {
            DebugLogger.e((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern());
            return false;
        } else {
            String decoded = TokenUtils.decode(pushId, messageValue);
            DebugLogger.i((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern() + decoded);
            boolean valid = MessageFilterRule.isMessageValid(decoded, message);
            DebugLogger.i((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern() + valid);
            return valid;
        }
    }

    /**
     * Makes at most two requests and stops at the first non-empty id. If both are empty, the last
     * result, which may be null, is returned, and verifyPushToken then rejects it.
     */
    private String fetchToken() {
        String pushId = null;

        for(int attempt = 0; attempt < 2; ++attempt) {
            pushId = this.requestPushId();
            if(!TextUtils.isEmpty(pushId)) {
                break;
            }
        }

        return pushId;
    }

    /**
     * The default gives presentNotification a null callback, so presentNotification must accept
     * null unless this is overridden.
     */
    public NotificationCallback buildNotification(T message) {
        return null;
    }

    /**
     * Acts only on messages whose advertisement option names a non-empty ad package. For those, it
     * cancels the notification whose id NotificationModel derives from the message. If the
     * dispatcher has no controller or the model is null, nothing happens.
     */
    public void reportAdvertisement(Context context, MessageV3 message) {
        if(message.getAdvertisementOption() != null && !TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            NotificationController controller = PushMessageDispatcher.getInstance(context).getNotificationController();
            if(controller != null) {
                NotificationModel model = NotificationModel.from(message);
                if(model != null) {
                    controller.cancelNotification(model.getNotifyId());
                }
            }
        }
    }

    /**
     * Null messages and advertisement messages are skipped here; advertisement messages are the
     * ones reportAdvertisement handles. Without small-icon support, the message goes straight to
     * the callback's onNotificationArrived. With that support, it is broadcast only while the
     * upload-data package's process is running; otherwise nothing is delivered.
     */
    public void dispatchMessage(MessageV3 message) {
        if(message != null && (message.getAdvertisementOption() == null || TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage()))) {
            boolean supportsSmallIcon = MinSdkChecker.isSupportSetDrawableSmallIcon();
            if(!supportsSmallIcon) {
                this.getPushHandler().onNotificationArrived(this.getContext(), MzPushMessage.fromMessageV3(message));
            } else if(MzSystemUtils.isRunningProcess(this.getContext(), message.getUploadDataPackageName())) {
                String logMessage = (StringDecoder.decode("")).intern() + message.getUploadDataPackageName();
                DebugLogger.i((StringDecoder.decode("")).intern(), logMessage);
                Intent intent = new Intent();
                // If the target can take the message value, the message travels as a serialized
                // string; otherwise the MessageV3 object itself is put in the extra.
                if(MinSdkChecker.isSupportTransmitMessageValue(this.appContext, message.getUploadDataPackageName())) {
                    String serialized = MessageSerializer.serialize(message);
                    intent.putExtra((StringDecoder.decode("")).intern(), serialized);
                } else {
                    intent.putExtra((StringDecoder.decode("")).intern(), message);
                }

                intent.putExtra((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern());

                String uploadDataPackageName = message.getUploadDataPackageName();
                MzSystemUtils.sendMessageFromBroadcast(this.getContext(), intent, (StringDecoder.decode("")).intern(), uploadDataPackageName);
            }

        }
    }

    /**
     * Receives the parsed message and the result of buildNotification, which is null by default.
     */
    public abstract void presentNotification(T message, NotificationCallback callback);

    /**
     * Acts as the gate in handleIntent: returning false makes handleIntent return false without
     * parsing the intent.
     */
    public abstract boolean canHandle(Intent intent);

    /**
     * Used only as the key into flagNames for logging, not for routing.
     */
    public abstract int getHandlerType();

    /**
     * Runs after shouldProcess accepts the message and before the type switch, so it sees every
     * accepted message, whatever its type.
     */
    public void onMessagePrepared(T message) {
    }

    /**
     * Type 0 checks the primary permission and type 1 the secondary one. Any other type skips both
     * checks and reports true; for example, permissionType 7 returns true for any package.
     */
    public boolean updatePermission(int permissionType, String pkgName) {
        boolean permitted = true;
        if(permissionType == 0) {
            permitted = PackageUtils.hasPrimaryPermission(this.getContext(), pkgName);
        } else if(permissionType == 1) {
            permitted = PackageUtils.hasSecondaryPermission(this.getContext(), pkgName);
        }

        String logMessage = pkgName + (permissionType == 0?(StringDecoder.decode("")).intern():(StringDecoder.decode("")).intern()) + permitted;
        DebugLogger.i((StringDecoder.decode("")).intern(), logMessage);
        return permitted;
    }

    // Checks the message against the cached push id first, then against a freshly requested one.
    public final boolean verifyMessage(MessageV3 message, String source) {
        // An empty message value rejects the message before any push id is read, so no network
        // request is made in that case.
        String messageValue = MessageFilterRule.extractMessageValue(message);
        if(TextUtils.isEmpty(messageValue)) {
            DebugLogger.i((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern());
            return false;
        } else {
            String cachedPushId = PackageUtils.getPushId(this.getContext(), message.getPackageName());
            DebugLogger.i((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern() + cachedPushId);
            // The checks run from cheapest to dearest: first the one-time pending flag, then the
            // cached id, and only then a network request.
            if(this.verifyCachedPackage(cachedPushId, message, source)) {
                DebugLogger.i((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern());
                return true;
            } else if(this.verifyPushToken(cachedPushId, message, messageValue)) {
                DebugLogger.i((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern());
                return true;
            } else {
                // Reached only when both cached checks fail. This step can make up to two blocking
                // HTTP requests.
                String freshPushId = this.fetchToken();
                DebugLogger.i((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern() + freshPushId);
                if(this.verifyPushToken(freshPushId, message, messageValue)) {
                    // The fresh id is stored only after it validates, so a failing id never
                    // replaces the one already cached.
                    PackageUtils.putPushId(this.getContext(), freshPushId, message.getPackageName());
                    DebugLogger.i((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern());
                    return true;
                } else {
                    DebugLogger.e((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern());
                    return false;
                }
            }
        }
    }

    /**
     * The default accepts every message. An override that returns false makes handleIntent log the
     * rejection and return false before onMessagePrepared runs.
     */
    public boolean shouldProcess(T message, String payload) {
        return true;
    }

    /**
     * Compares one field of the JSON with this app's package name. Malformed JSON or a missing
     * field throws, and the exception is caught and reported as false.
     */
    public boolean isSamePackage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String ownPackage = this.getContext().getPackageName();
            String pkg = object.getString((StringDecoder.decode("")).intern());
            return ownPackage.equals(pkg);
        } catch (Exception e) {
            DebugLogger.e((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern());
            return false;
        }
    }

    /**
     * execute() returns its CallResult directly, so this makes a synchronous GET on the calling
     * thread. The response string is parsed by PushExtra, and its tag is returned as the push id.
     */
    public String requestPushId() {
        String url = (StringDecoder.decode("")).intern();
        CallResult result = HttpManager.get(url).build().execute();
        return new MessageFilterRule.PushExtra((String)result.getResult()).getTag();
    }

    /**
     * Reads a nested object under one fixed key and returns the value of another key inside it,
     * but only if that value is non-empty. A missing nested object or bad JSON throws, is logged,
     * and yields "" rather than null.
     */
    public String parseExtraValue(String json) {
        String key = (StringDecoder.decode("")).intern();
        String value = "";

        try {
            JSONObject message = (new JSONObject(json)).getJSONObject((StringDecoder.decode("")).intern());
            if(message.has(key) && !TextUtils.isEmpty(message.getString(key))) {
                value = message.getString(key);
            }
        } catch (Exception e) {
            DebugLogger.e((StringDecoder.decode("")).intern(), (StringDecoder.decode("")).intern());
        }

        return value;
    }

    /**
     * Without small-icon support, this falls back to displayNotification, which clears the
     * notification locally. Otherwise it clears through PlatformApi, preferring the notify key and
     * using the id only when the key is empty. A null model does nothing.
     */
    public void reportNotificationIcon(final MessageV3 message) {
        if(!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            this.displayNotification(message);
        } else {
            NotificationModel model = NotificationModel.from(message);
            if(model != null) {
                String logMessage = (StringDecoder.decode("")).intern() + model.getNotifyId() + (StringDecoder.decode("")).intern() + model.getNotifyKey();
                DebugLogger.e((StringDecoder.decode("")).intern(), logMessage);
                if(!TextUtils.isEmpty(model.getNotifyKey())) {
                    PlatformApi.getInstance(this.getContext()).clearNotificationByKey(message.getUploadDataPackageName(), model.getNotifyKey());
                } else {
                    PlatformApi.getInstance(this.getContext()).clearNotificationByIds(message.getUploadDataPackageName(), new int[]{model.getNotifyId()});
                }
            }

        }
    }

    /**
     * Returns false when canHandle refuses the intent or shouldProcess rejects it. Otherwise it
     * returns handled, which is true for types 0, 2, 3 and 4 and false for 1, 5 and any other
     * value. For example, type 3 calls onSilentMessage and returns true without showing anything.
     */
    @Override
    public boolean handleIntent(Intent intent) {
        boolean handled = false;
        if(!this.canHandle(intent)) {
            return false;
        } else {
            String handlerLog = (StringDecoder.decode("")).intern() + this.getFlagName(this.getHandlerType());
            String tag = (StringDecoder.decode("")).intern();
            DebugLogger.i(tag, handlerLog);
            T message = this.parseIntent(intent);
            // The payload is read separately from the parsed message and is used only by
            // shouldProcess.
            String payload = this.getPayload(intent);
            boolean process = this.shouldProcess(message, payload);
            if(!process) {
                String rejectLog = (StringDecoder.decode("")).intern();
                DebugLogger.e(tag, rejectLog);
                return false;
            } else {
                String messageLog = (StringDecoder.decode("")).intern() + message;
                DebugLogger.i(tag, messageLog);
                this.onMessagePrepared(message);
                boolean showNotification = true;

                // Only types 0 and 2 may go on to show a notification.
                switch(this.getMessageType(message)) {
                    case 0:
                        String typeZeroLog = (StringDecoder.decode("")).intern();
                        DebugLogger.i(tag, typeZeroLog);
                        handled = true;
                        break;
                    case 1:
                        String typeOneLog = (StringDecoder.decode("")).intern();
                        DebugLogger.i(tag, typeOneLog);
                        showNotification = false;
                        break;
                    case 2:
                        String typeTwoLog = (StringDecoder.decode("")).intern();
                        DebugLogger.i(tag, typeTwoLog);
                        handled = true;
                        break;
                    case 3:
                        String silentLog = (StringDecoder.decode("")).intern();
                        DebugLogger.i(tag, silentLog);
                        showNotification = false;
                        handled = true;
                        this.onSilentMessage(message);
                        break;
                    case 4:
                        String clickedLog = (StringDecoder.decode("")).intern();
                        DebugLogger.i(tag, clickedLog);
                        showNotification = false;
                        handled = true;
                        this.onMessageClicked(message);
                        break;
                    case 5:
                        String typeFiveLog = (StringDecoder.decode("")).intern();
                        DebugLogger.i(tag, typeFiveLog);
                        showNotification = false;
                        break;
                    default:
                        showNotification = false;
                }

                // Called for every type, including ones the switch has already ruled out, so any
                // side effects in an override happen even when no notification follows.
                boolean shouldShow = this.shouldShowNotification(message);
                String showLog = (StringDecoder.decode("")).intern() + shouldShow;
                DebugLogger.i(tag, showLog);
                if(handled && showNotification && shouldShow) {
                    // onMessageDisplayed runs only after presentNotification returns. If
                    // presentNotification throws, the exception propagates out of handleIntent and
                    // the hook is skipped.
                    this.presentNotification(message, this.buildNotification(message));
                    this.onMessageDisplayed(message);
                    String displayedLog = (StringDecoder.decode("")).intern();
                    DebugLogger.i(tag, displayedLog);
                }

                return handled;
            }
        }
    }

    public HandlerCallback getPushHandler() {
        return this.pushHandler;
    }

    public abstract T parseIntent(Intent intent);

    /**
     * Clears the message's notification through NotificationHelper, using the key when it is
     * non-empty and otherwise the id. A null model leaves everything as it is.
     */
    public void displayNotification(final MessageV3 message) {
        NotificationModel model = NotificationModel.from(message);
        if(model != null) {
            String logMessage = (StringDecoder.decode("")).intern() + model.getNotifyKey() + (StringDecoder.decode("")).intern() + model.getNotifyId();
            DebugLogger.i((StringDecoder.decode("")).intern(), logMessage);
            if(!TextUtils.isEmpty(model.getNotifyKey())) {
                NotificationHelper.clearNotificationByKey(this.getContext(), message.getUploadDataPackageName(), model.getNotifyKey());
            } else {
                NotificationHelper.clearNotificationById(this.getContext(), message.getUploadDataPackageName(), model.getNotifyId());
            }
        }

    }

    /**
     * A hook that runs only on the path that calls presentNotification.
     */
    public void onMessageDisplayed(T message) {
    }

    /**
     * The default of 0 treats every message as one that may be displayed unless a subclass says
     * otherwise.
     */
    public int getMessageType(T message) {
        return 0;
    }

    public Context getContext() {
        return this.appContext;
    }

    /**
     * Falls back to the device id when the intent is null or its extra is empty, and logs that
     * fallback at error level.
     */
    public String getRegistrationId(Intent intent) {
        String registrationId = null;
        if(intent != null) {
            registrationId = intent.getStringExtra((StringDecoder.decode("")).intern());
        }

        if(TextUtils.isEmpty(registrationId)) {
            registrationId = DeviceIdHelper.getDeviceId(this.getContext());
            String logMessage = (StringDecoder.decode("")).intern() + registrationId;
            DebugLogger.e((StringDecoder.decode("")).intern(), logMessage);
        }

        return registrationId;
    }

    /**
     * Unlike getRegistrationId, this does not check the intent for null.
     */
    public String getMessageId(Intent intent) {
        return intent.getStringExtra((StringDecoder.decode("")).intern());
    }

    public void onSilentMessage(T message) {
    }

    /**
     * No fallback: a missing extra returns null.
     */
    public String getMessageContent(Intent intent) {
        return intent.getStringExtra((StringDecoder.decode("")).intern());
    }

    public void onMessageClicked(T message) {
    }

    /**
     * A missing or empty extra falls back to this app's own package name.
     */
    public String getTargetPackage(Intent intent) {
        String targetPackage = intent.getStringExtra((StringDecoder.decode("")).intern());
        return TextUtils.isEmpty(targetPackage)?this.getContext().getPackageName():targetPackage;
    }

    public boolean shouldShowNotification(T message) {
        return true;
    }

    public String getMessageTime(Intent intent) {
        String messageTime = intent.getStringExtra((StringDecoder.decode("")).intern());
        String logMessage = (StringDecoder.decode("")).intern() + messageTime;
        DebugLogger.i((StringDecoder.decode("")).intern(), logMessage);
        // A missing time becomes the current epoch time in whole seconds; for example,
        // 1700000000123 ms gives "1700000000".
        return TextUtils.isEmpty(messageTime)?String.valueOf(System.currentTimeMillis() / 1000L):messageTime;
    }

    public boolean getFlag(Intent intent) {
        // Defaults to false when the extra is absent.
        boolean flag = intent.getBooleanExtra((StringDecoder.decode("")).intern(), false);
        String logMessage = (StringDecoder.decode("")).intern() + flag;
        DebugLogger.i((StringDecoder.decode("")).intern(), logMessage);
        return flag;
    }

    public long getDuration(Intent intent) {
        // Defaults to 0 when the extra is absent, so callers cannot tell a missing value from an
        // explicit zero.
        long duration = intent.getLongExtra((StringDecoder.decode("")).intern(), 0L);
        String logMessage = (StringDecoder.decode("")).intern() + duration;
        DebugLogger.i((StringDecoder.decode("")).intern(), logMessage);
        return duration;
    }

    /**
     * May return null, which is passed to shouldProcess as it is.
     */
    public String getPayload(Intent intent) {
        return intent.getStringExtra((StringDecoder.decode("")).intern());
    }
}

/*
 * Routes push traffic between the Android app, the server connection and local storage, and acts
 * as the single push callback. onCommand sends each incoming packet to a sub-handler chosen by its
 * type, and onEvent reacts to connect and acknowledge events. The static entry points handle start
 * intents, bundle commands from the app and system broadcasts. They build JSON payloads, record
 * them in MessageCache and send them through the dispatcher's pushController, and
 * resendCachedMessages later sends one stored entry again. Most state is shared through static
 * fields of PushConfig and PushSettings, and ConfigStore persists the counters and dates behind
 * the rate limits.
 */
package com.igexin.push.core.handler;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.foundation.core.log.user.LogManager;
import com.igexin.base.core.queue.ScheduledTask;
import com.igexin.scheduler.TaskQueue;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.net.connection.Packet;
import com.igexin.base.crypto.CheckUtil;
import com.igexin.push.check.CacheFileManager;
import com.igexin.push.check.ComponentHelper;
import com.igexin.push.check.DeviceInfo;
import com.igexin.push.check.PushCheck;
import com.igexin.push.check.SystemCheck;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.HeartbeatIntervalSaveTask;
import com.igexin.push.config.PushSettings;
import com.igexin.push.config.SocketTimeoutSaveTask;
import com.igexin.push.connect.ConnectionStore;
import com.igexin.push.connect.TransportManager;
import com.igexin.push.control.PushCallback;
import com.igexin.push.control.PushController;
import com.igexin.push.core.AccessController;
import com.igexin.push.core.ClientCommands;
import com.igexin.push.core.ClientNotifier;
import com.igexin.push.core.CoreConstants;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateHelper;
import com.igexin.push.core.bean.CacheEntry;
import com.igexin.push.core.bean.ReportInfo;
import com.igexin.push.core.action.handler.HeartbeatHandler;
import com.igexin.push.core.action.handler.ServiceStartHandler;
import com.igexin.push.core.action.handler.SessionSyncHandler;
import com.igexin.push.core.action.handler.StatusHandler;
import com.igexin.push.core.handler.action.PushMessageHandler;
import com.igexin.push.core.handler.action.RedirectHandler;
import com.igexin.push.core.handler.extra.ExtendedHandler;
import com.igexin.push.core.d.PropertyFileStore;
import com.igexin.push.core.config.ConfigStore;
import com.igexin.push.core.config.MessageCache;
import com.igexin.push.core.storage.MessageUpdateTask;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.event.PushAck;
import com.igexin.push.protocol.event.PushNotice;
import com.igexin.push.protocol.message.AuthReplyPacket;
import com.igexin.push.message.BasePacket;
import com.igexin.push.protocol.message.ExtendedMessagePacket;
import com.igexin.push.protocol.message.LoginReplyPacket;
import com.igexin.push.message.MessagePacket;
import com.igexin.push.protocol.message.QueryPacket;
import com.igexin.push.protocol.message.RegisterReplyPacket;
import com.igexin.push.protocol.message.ResponsePacket;
import com.igexin.push.protocol.message.ServerReplyPacket;
import com.igexin.push.protocol.state.AckState;
import com.igexin.push.task.BaseTask;
import com.igexin.push.task.ReconnectManager;
import com.igexin.push.task.timer.HeartbeatTask;
import com.igexin.push.task.timer.NetworkCheckTask;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one lazily created instance, obtained through getInstance, that receives packets and
 * events. All other entry points are static and work only on shared configuration state.
 */
public class PushCommandHandler extends CommandHandler implements PushCallback {
  private static final String TAG = "";
  /**
   * Maps a packet's type code to the handler for it. It is static but filled in the private
   * constructor, so the table exists only once getInstance has created the instance.
   */
  private static SparseArray<CommandHandler> handlers;
  /**
   * Volatile so that the double-checked locking in getInstance never hands out a reference before
   * the constructor has finished.
   */
  private static volatile PushCommandHandler instance;
  
  /**
   * Registers seven sub-handlers under fixed type codes, and onCommand looks them up by
   * packet.type. A type with no entry is still processed by onCommand, just without delegation.
   */
  private PushCommandHandler() {
    handlers = new SparseArray<>();
    handlers.put(0, new HeartbeatHandler());
    handlers.put(5, new PushMessageHandler());
    handlers.put(37, new RedirectHandler());
    handlers.put(9, new SessionSyncHandler());
    handlers.put(20, new ServiceStartHandler());
    handlers.put(26, new ExtendedHandler());
    handlers.put(97, new StatusHandler());
  }
  
  /**
   * Delegates to PushStateHelper, which picks the service class for the given context.
   */
  public static Class getServiceClass(Context context) {
    return PushStateHelper.Singleton.get().resolveServiceClass(context);
  }
  
  /**
   * Joins the two strings around a fixed separator. StringBuilder appends a null argument as the
   * text "null".
   */
  public static String joinKey(String first, String second) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(first);
    stringBuilder.append(StringDecoder.decode("").intern());
    stringBuilder.append(second);
    return stringBuilder.toString();
  }
  
  /**
   * Marks the dispatcher as not on the main channel and stores the intent's string extra, or an
   * empty string when the extra is absent. If the service is already running, it sends the online
   * state again right away.
   */
  public static void handleStartIntent(Intent intent) {
    DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
    if (intent == null)
      return; 
    MessageDispatcher.Singleton.get();
    MessageDispatcher.setMainChannel(false);
    String key = StringDecoder.decode("").intern();
    PushConfig.pendingExtra = intent.hasExtra(key) ? intent.getStringExtra(key) : "";
    // The flag is cleared first and set back only after a successful resend, so it is true only
    // when this call actually notified online state.
    PushConfig.onlineNotified = false;
    if (PushConfig.started) {
      ClientNotifier.getInstance().sendOnlineState();
      PushConfig.onlineNotified = true;
    } 
    // Cache-file handling runs only when the system check passes and a cache path is configured.
    if (SystemCheck.isSupported(PushConfig.context) && PushConfig.cachePath != null) {
      String name = PushStateHelper.Singleton.get().resolveServiceClass(PushConfig.context).getName();
      // A custom service class has its name encoded and written to the cache file, replacing its
      // contents given the false append flag. The method then returns, and it still returns when
      // encoding yields null and nothing is written.
      if (!CoreConstants.DEFAULT_SERVICE_NAME.equals(name)) {
        byte[] bytes = CheckUtil.encodeBytes(name.getBytes());
        if (bytes != null)
          CacheFileManager.writeBytes(bytes, PushConfig.cachePath, false); 
        return;
      } 
      // With the default service class the cache file is deleted. delete returns false when there
      // is no file, so the log line is written only after a real deletion.
      if ((new File(PushConfig.cachePath)).delete()) {
        String path = PushConfig.cachePath;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode("").intern());
        stringBuilder.append(PushConfig.cachePath);
        stringBuilder.append(StringDecoder.decode("").intern());
        DebugLog.log(stringBuilder.toString());
      } 
    } 
  }
  
  /**
   * Executes one app-side command named by a string in the bundle. The bundle must not be null,
   * because getString is called on it unguarded, while a null or empty command returns at once.
   */
  public static void handleBundleCommand(Bundle bundle) {
    ClientCommands.ensureInitialized();
    String actionKey = StringDecoder.decode("").intern();
    String command = bundle.getString(actionKey);
    DebugLog.log(StringDecoder.decode("").intern().concat(String.valueOf(command)));
    if (TextUtils.isEmpty(command))
      return;
    command.hashCode();
    int index = -1;
    // the command is matched by hash first, then confirmed by equals
    switch (command.hashCode()) {
      case -957964269:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 0;
        break;
      case -908867308:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 1;
        break;
      case -905799720:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 2;
        break;
      case -889524838:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 3;
        break;
      case -850755092:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 4;
        break;
      case -344351336:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 5;
        break;
      case 495464132:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 6;
        break;
      case 539767084:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 7;
        break;
      case 691453791:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 8;
        break;
      case 999002527:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 9;
        break;
      case 1841202202:
        if (command.equals(StringDecoder.decode("").intern()))
          index = 10;
        break;
      default:
        break;
    } 
    // These keys are decoded once before dispatch and shared by several cases, so the same field
    // name is written the same way in every payload.
    String clientIdKey = StringDecoder.decode("").intern();
    String timeKey = StringDecoder.decode("").intern();
    String limitCode = StringDecoder.decode("").intern();
    String limitSuffix = StringDecoder.decode("").intern();
    String errorPrefix = StringDecoder.decode("").intern();
    String datePattern = StringDecoder.decode("").intern();
    String offlineCode = StringDecoder.decode("").intern();
    String paramKey = StringDecoder.decode("").intern();
    String aliasKey = StringDecoder.decode("").intern();
    String offlineSuffix = StringDecoder.decode("").intern();
    String taskIdKey = StringDecoder.decode("").intern();
    String snKey = StringDecoder.decode("").intern();
    // A command that matched no hash case leaves index at -1 and falls through to default, which
    // does nothing.
    switch (index) {
      case 0: {
        // Case 0 sets an alias. With no client id it reports the offline code through
        // notifyAliasResult. Otherwise the request is limited by a 1000 ms gap since lastAliasTime
        // and a cap of 100 per day.
        String alias = bundle.getString(aliasKey);
        String sn = bundle.getString(snKey);
        DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
        boolean empty = TextUtils.isEmpty(PushConfig.clientId);
        String messagePrefix = StringDecoder.decode("").intern();
        if (empty) {
          LogManager.getInstance().writeLog(new StringBuilder(messagePrefix).append(alias).append(offlineSuffix).toString());
          ClientNotifier.getInstance().notifyAliasResult(sn, offlineCode);
          return;
        } 
        long now = System.currentTimeMillis();
        // The gap test is strict, so a request exactly 1000 ms after the last one is dropped. That
        // drop only writes a debug line and sends no result callback to the app.
        if (now - PushConfig.lastAliasTime > 1000L) {
          String date = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(now));
          // When today's formatted date differs from the stored aliasDate, the date is saved and
          // the counter reset to 0. The counter is then read from PushConfig.aliasCount, so this
          // check depends on the ConfigStore setters updating those fields.
          if (!date.equals(PushConfig.aliasDate)) {
            ConfigStore.getInstance().setAliasDate(date);
            ConfigStore.getInstance().setAliasCount(0);
          } 
          int count = PushConfig.aliasCount;
          DebugLog.log(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.aliasCount).toString());
          // With the reset count at 0 the first 100 requests of a day pass. For example, at
          // aliasCount 99 the request is sent and the count becomes 100, and the next request gets
          // limitCode.
          if (PushConfig.aliasCount < 100) {
            DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
            PushConfig.lastAliasTime = now;
            ConfigStore.getInstance().setAliasCount(PushConfig.aliasCount + 1);
            // Case 3 calls the same method with true and the bundle's boolean, while this alias
            // path passes false and true.
            ClientCommands.updateAlias(alias, sn, false, true);
            return;
          } 
          DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
          LogManager.getInstance().writeLog(new StringBuilder(messagePrefix).append(alias).append(limitSuffix).toString());
          ClientNotifier.getInstance().notifyAliasResult(sn, limitCode);
          return;
        } 
        DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
        break;
      }
      // Case 1 passes the bundle's int to the component counter with the true flag.
      case 1: {
        ComponentHelper.updateCounter(bundle.getInt(StringDecoder.decode("").intern()), true);
        break;
      }
      // Case 2 sets tags and only runs when tag support is enabled in PushSettings. Without a
      // client id it reports failure through notifyTagResult and returns.
      case 2:
        if (PushSettings.tagEnabled) {
          String tagKey = StringDecoder.decode("").intern();
          String tags = bundle.getString(tagKey);
          String sn = bundle.getString(snKey);
          if (TextUtils.isEmpty(PushConfig.clientId)) {
            LogManager.getInstance().writeLog(new StringBuilder(StringDecoder.decode("").intern()).append(tags).append(offlineSuffix).toString());
            ClientNotifier.getInstance().notifyTagResult(sn, StringDecoder.decode("").intern());
            return;
          } 
          try {
            long now = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            // A null tags string makes URLEncoder.encode throw. This inner catch swallows that
            // error, so the payload is sent without the tag and sn fields, which would have been
            // added after it.
            try {
              json.put(actionKey, StringDecoder.decode("").intern());
              json.put(timeKey, String.valueOf(now));
              json.put(clientIdKey, PushConfig.clientId);
              json.put(StringDecoder.decode("").intern(), PushConfig.appId);
              json.put(tagKey, URLEncoder.encode(tags, StringDecoder.decode("").intern()));
              json.put(snKey, sn);
            } catch (Exception exception) {}
            String payload = json.toString();
            // The cache entry records the current time as its last field only when the service has
            // started, and 0 otherwise.
            long sendTime = PushConfig.started ? now : 0L;
            // The payload is cached with type 2 before sending, so resendCachedMessages can send
            // it again if it is not cleared.
            MessageCache.getInstance().add(new CacheEntry(now, payload, (byte)2, sendTime));
            MessagePacket messagePacket = new ExtendedMessagePacket();
            messagePacket.flags = 128;
            messagePacket.address = StringDecoder.decode("").intern();
            messagePacket.payload = payload;
            MessageDispatcher.Singleton.get().pushController.send(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.clientId).toString(), messagePacket, false);
            DebugLog.log(StringDecoder.decode("").intern());
          } catch (Exception exception) {}
          return;
        } 
        break;
      // Case 3 removes an alias and uses the same offline check, 1000 ms gap and daily counter as
      // case 0. Binding and unbinding therefore draw on one shared budget of 100 requests per day.
      case 3: {
        String alias = bundle.getString(aliasKey);
        String sn = bundle.getString(snKey);
        boolean flag = bundle.getBoolean(StringDecoder.decode("").intern());
        DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
        boolean empty = TextUtils.isEmpty(PushConfig.clientId);
        String messagePrefix = StringDecoder.decode("").intern();
        if (empty) {
          LogManager.getInstance().writeLog(new StringBuilder(messagePrefix).append(alias).append(offlineSuffix).toString());
          ClientNotifier.getInstance().notifyUnaliasResult(sn, offlineCode);
          return;
        } 
        if (!flag || !TextUtils.isEmpty(PushConfig.clientId)) {
          long now = System.currentTimeMillis();
          if (now - PushConfig.lastAliasTime > 1000L) {
            String date = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(now));
            if (!date.equals(PushConfig.aliasDate)) {
              ConfigStore.getInstance().setAliasDate(date);
              ConfigStore.getInstance().setAliasCount(0);
            } 
            if (PushConfig.aliasCount < 100) {
              DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
              PushConfig.lastAliasTime = now;
              ConfigStore.getInstance().setAliasCount(PushConfig.aliasCount + 1);
              ClientCommands.updateAlias(alias, sn, true, flag);
              return;
            } 
            DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
            LogManager.getInstance().writeLog(new StringBuilder(messagePrefix).append(alias).append(limitSuffix).toString());
            ClientNotifier.getInstance().notifyUnaliasResult(sn, limitCode);
            return;
          } 
          DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
        } 
        return;
      }
      // Case 4 turns push off. When a context exists it persists the property as false, clears
      // pushOn and onlineNotified, and stops the controller. The assist manager is told to turn
      // off push in every case, even with a null context.
      case 4: {
        MessageDispatcher dispatcher = MessageDispatcher.Singleton.get();
        if (PushConfig.context != null) {
          PropertyFileStore.getInstance().setProperty(paramKey, Boolean.FALSE);
          PushConfig.pushOn = false;
          PushConfig.onlineNotified = false;
          dispatcher.pushController.stop();
        } 
        AssistPushManager.getInstance().turnOffPush(PushConfig.context);
        return;
      }
      // Case 5 sends feedback for a link. It does so only when the link parses to a non-empty host
      // and a non-empty query parameter, link feedback is enabled, and the host passes
      // matchesContainsList. Each failed condition only logs, and a parse exception is logged with
      // errorPrefix.
      case 5: {
        String link = bundle.getString(StringDecoder.decode("").intern());
        boolean linkFeedbackEnabled = PushSettings.linkFeedbackEnabled;
        if (!TextUtils.isEmpty(link)) {
          try {
            Uri uri = Uri.parse(link);
            String host = uri.getHost();
            // The query parameter name is paramKey, the same decoded key case 4 uses for its
            // stored property.
            String messageId = uri.getQueryParameter(paramKey);
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(messageId)) {
              if (!PushSettings.linkFeedbackEnabled) {
                DebugLog.log(StringDecoder.decode("").intern());
                return;
              } 
              if (!PushCheck.matchesContainsList(host)) {
                DebugLog.log(StringDecoder.decode("").intern());
                return;
              } 
              DebugLog.log(StringDecoder.decode("").intern());
              PushTaskBean bean = new PushTaskBean();
              bean.setTaskId(StringDecoder.decode("").intern());
              bean.setMessageId(messageId);
              bean.setAppid(PushConfig.appId);
              FeedbackImpl.getInstance().feedbackMessageAction(bean, StringDecoder.decode("").intern());
              return;
            } 
            DebugLog.log(new StringBuilder(StringDecoder.decode("").intern()).append(link).append(StringDecoder.decode("").intern()).toString());
            return;
          } catch (Exception exception) {
            DebugLog.log(new StringBuilder(errorPrefix).append(exception.toString()).toString());
            return;
          } 
        } 
        return;
      }
      // Case 6 applies the silent period, with begin hour and duration both defaulting to 0 when
      // missing. It is applied both to ClientCommands and to the assist manager, so the two stay
      // in step.
      case 6:
        if (PushSettings.silentTimeEnabled) {
          int beginHour = bundle.getInt(StringDecoder.decode("").intern(), 0);
          int duration = bundle.getInt(StringDecoder.decode("").intern(), 0);
          PushConfig.context.getPackageName();
          ClientCommands.setSilentTime(beginHour, duration);
          AssistPushManager.getInstance().setSilentTime(PushConfig.context, beginHour, duration);
          return;
        } 
        break;
      // Case 7 stores the socket timeout in memory at once. The SocketTimeoutSaveTask then
      // persists it through ConfigManager on the executor.
      case 7:
        if (PushSettings.socketTimeoutEnabled) {
          int timeout = bundle.getInt(StringDecoder.decode("").intern(), 0);
          PushConfig.context.getPackageName();
          PushSettings.socketTimeout = timeout;
          ConfigManager configManager = ConfigManager.getInstance();
          TaskExecutor.getInstance().execute(new SocketTimeoutSaveTask(configManager), false, true);
          return;
        } 
        break;
      // Case 8 sends app data upstream when transmit is enabled. The client-id test only checks
      // for null, so an empty id still goes ahead.
      case 8: {
        boolean transmitEnabled = PushSettings.transmitEnabled;
        DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
        if (PushSettings.transmitEnabled) {
          String taskId = bundle.getString(taskIdKey);
          String dataKey = StringDecoder.decode("").intern();
          byte[] data = bundle.getByteArray(dataKey);
          DebugLog.log(new StringBuilder(StringDecoder.decode("").intern()).append(taskId).append(StringDecoder.decode("").intern()).toString());
          if (PushConfig.clientId != null) {
            JSONObject json = new JSONObject();
            long now = System.currentTimeMillis();
            try {
              json.put(actionKey, StringDecoder.decode("").intern());
              json.put(timeKey, String.valueOf(now));
              json.put(clientIdKey, PushConfig.clientId);
              json.put(StringDecoder.decode("").intern(), PushConfig.appId);
              json.put(taskIdKey, taskId);
              // A null data array makes Base64.encodeToString throw. The Throwable catch below
              // logs it, and nothing is cached or sent.
              json.put(dataKey, Base64.encodeToString(data, 0));
              String payload = json.toString();
              // The entry is cached with type 6 and the current time in both time slots. messageId
              // takes only the low 32 bits of the millisecond clock through the int cast.
              MessageCache.getInstance().add(new CacheEntry(now, payload, (byte)6, now));
              MessagePacket messagePacket = new MessagePacket();
              messagePacket.flags = 128;
              messagePacket.messageId = (int)now;
              // The chained assignment sets the packet's address and tag to the same client id.
              String tag = messagePacket.address = PushConfig.clientId;
              messagePacket.payload = payload;
              messagePacket.extraPayload = data;
              messagePacket.tag = tag;
              MessageDispatcher.Singleton.get().pushController.send(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.clientId).toString(), messagePacket, false);
              if (taskId != null && taskId.startsWith(StringDecoder.decode("").intern()))
                DebugLog.log(StringDecoder.decode("").intern().concat(String.valueOf(payload))); 
              return;
            } catch (Throwable throwable) {
              DebugLog.log(new StringBuilder(errorPrefix).append(throwable.toString()).toString());
              return;
            } 
          } 
          return;
        } 
        break;
      }
      // Case 9 sets the heartbeat interval in memory and persists it on the executor. When the
      // service is running, it also sends one heartbeat at once.
      case 9:
        if (PushSettings.heartbeatEnabled) {
          int interval = bundle.getInt(StringDecoder.decode("").intern(), 0);
          PushConfig.context.getPackageName();
          PushSettings.heartbeatInterval = interval;
          ConfigManager configManager = ConfigManager.getInstance();
          TaskExecutor.getInstance().execute(new HeartbeatIntervalSaveTask(configManager), false, true);
          if (PushConfig.started) {
            System.currentTimeMillis();
            DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
            // Immediate heartbeats are spaced more than 5000 ms apart. A second interval change 3
            // s after the first updates the setting but sends no extra heartbeat.
            if (System.currentTimeMillis() - PushConfig.lastHeartbeatRequestTime > 5000L) {
              PushConfig.lastHeartbeatRequestTime = System.currentTimeMillis();
              getInstance();
              sendHeartbeat();
            } 
          } 
          return;
        } 
        break;
      // Case 10 reports a notification action once per task, message and action triple. A null
      // part becomes the text "null" in the key.
      case 10: {
        boolean feedbackEnabled = PushSettings.feedbackEnabled;
        int feedbackCount = PushConfig.feedbackCount;
        // The limit is checked before the increment, so counts 0 through 200 all pass. That allows
        // 201 reports before feedback stops.
        if (PushSettings.feedbackEnabled && PushConfig.feedbackCount <= 200) {
          String taskId = bundle.getString(taskIdKey);
          String messageId = bundle.getString(StringDecoder.decode("").intern());
          String actionId = bundle.getString(StringDecoder.decode("").intern());
          String separator = StringDecoder.decode("").intern();
          String cacheKey = taskId + separator + messageId + separator + actionId;
          // each feedback is reported only once
          if (PushConfig.feedbackCache.get(cacheKey) == null) {
            long now = System.currentTimeMillis();
            PushTaskBean bean = new PushTaskBean();
            bean.setTaskId(taskId);
            bean.setMessageId(messageId);
            bean.setAppid(PushConfig.appId);
            FeedbackImpl.getInstance().feedbackMessageAction(bean, actionId);
            PushConfig.feedbackCount++;
            PushConfig.feedbackCache.put(cacheKey, now);
          } 
          return;
        } 
        break;
      }
      default:
        break;
    } 
  }
  
  private static boolean isRestricted() {
    return false;
  }
  
  /**
   * Reports device and app details at most six times per window. The window restarts once more
   * than 24 hours, 86400000 ms, have passed since lastStatTime, which resets notifyCount to 0.
   */
  public final void reportDeviceInfo() {
    try {
      if (System.currentTimeMillis() - PushConfig.lastStatTime - 86400000L > 0L) {
        ConfigStore.getInstance().setNotifyCount(0); 
        ConfigStore.getInstance().setLastStatTime(System.currentTimeMillis());
      } 
      // The count is read before it is incremented. Values 0 through 5 go ahead and bring the
      // count up to 6, after which each call returns here until the window resets.
      if (PushConfig.notifyCount > 5)
        return; 
      ConfigStore.getInstance().setNotifyCount(PushConfig.notifyCount + 1);
      // The report is built and sent on the executor, so this method returns before the payload
      // exists. Failures inside the task and in scheduling are swallowed.
      TaskExecutor.getInstance().execute(new BaseTask() {
            private boolean active = true;
            
            @Override
            public final void runTask() {
              // collectAll runs before ReportInfo is constructed, in case the constructor reads
              // values it gathers.
              DeviceInfo.collectAll();
              try {
                ReportInfo reportInfo = new ReportInfo();
                // One timestamp serves as the cache entry's time values, the report's time field
                // and the truncated messageId, so all three match.
                long timestamp = reportInfo.timestamp;
                JSONObject info = new JSONObject();
                String key = StringDecoder.decode("").intern();
                String appName = reportInfo.appName;
                // Each nullable ReportInfo field is written as an empty string instead of null, so
                // every key is present in the JSON.
                info.put(key, appName == null ? "" : appName);
                key = StringDecoder.decode("").intern();
                String appId = reportInfo.appId;
                info.put(key, appId == null ? "" : appId);
                key = StringDecoder.decode("").intern();
                String appToken = reportInfo.appToken;
                info.put(key, appToken == null ? "" : appToken);
                key = StringDecoder.decode("").intern();
                String clientId = reportInfo.clientId;
                info.put(key, clientId == null ? "" : clientId);
                key = StringDecoder.decode("").intern();
                String sessionKey = reportInfo.sessionKey;
                info.put(key, sessionKey == null ? "" : sessionKey);
                key = StringDecoder.decode("").intern();
                String baseUrl = reportInfo.baseUrl;
                info.put(key, baseUrl == null ? "" : baseUrl);
                info.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                key = StringDecoder.decode("").intern();
                String networkType = reportInfo.networkType;
                info.put(key, networkType == null ? "" : networkType);
                key = StringDecoder.decode("").intern();
                StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode("").intern());
                String sdkBuild = reportInfo.sdkBuild;
                info.put(key, stringBuilder.append(sdkBuild == null ? "" : sdkBuild).toString());
                key = StringDecoder.decode("").intern();
                String manufacturer = reportInfo.manufacturer;
                info.put(key, manufacturer == null ? "" : manufacturer);
                key = StringDecoder.decode("").intern();
                String deviceToken = reportInfo.deviceToken;
                info.put(key, deviceToken == null ? "" : deviceToken);
                key = StringDecoder.decode("").intern();
                String osVersion = reportInfo.osVersion;
                info.put(key, osVersion == null ? "" : osVersion);
                key = StringDecoder.decode("").intern();
                String model = reportInfo.model;
                info.put(key, model == null ? "" : model);
                info.put(StringDecoder.decode("").intern(), DeviceInfo.getDeviceIdentifier());
                info.put(StringDecoder.decode("").intern(), DeviceInfo.getDeviceModel());
                info.put(StringDecoder.decode("").intern(), TextUtils.isEmpty(reportInfo.extraInfo) ? "" : reportInfo.extraInfo);
                key = StringDecoder.decode("").intern();
                String deviceIdExtra = PushConfig.deviceIdExtra;
                info.put(key, deviceIdExtra == null ? "" : deviceIdExtra);
                String serviceClassName = PushStateHelper.Singleton.get().resolveServiceClass(PushConfig.context).getName();
                // The service class name is added only when it differs from the default, matching
                // the check in handleStartIntent.
                if (!CoreConstants.DEFAULT_SERVICE_NAME.equals(serviceClassName))
                  info.put(StringDecoder.decode("").intern(), serviceClassName); 
                PushStateHelper.Singleton.get();
                String serviceName = PushStateHelper.getServiceName(PushConfig.context);
                info.put(StringDecoder.decode("").intern(), serviceName);
                info.put(StringDecoder.decode("").intern(), PushCheck.checkNotificationState(PushConfig.context) ? 1 : 0);
                info.put(StringDecoder.decode("").intern(), CheckUtil.encodeString(PushConfig.appSecret, "").replaceAll(StringDecoder.decode("").intern(), ""));
                JSONObject report = new JSONObject();
                report.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                report.put(StringDecoder.decode("").intern(), String.valueOf(reportInfo.timestamp));
                report.put(StringDecoder.decode("").intern(), info);
                String payload = report.toString();
                DebugLog.log(StringDecoder.decode("").intern().concat(String.valueOf(payload)));
                MessageCache messageCache = MessageCache.getInstance();
                // The cache may be unavailable. In that case the report is still sent, but it is
                // not kept for resending.
                if (messageCache != null)
                  messageCache.add(new CacheEntry(timestamp, payload, (byte)5, timestamp)); 
                MessagePacket messagePacket = new MessagePacket();
                messagePacket.flags = 128;
                messagePacket.messageId = (int)timestamp;
                messagePacket.address = StringDecoder.decode("").intern();
                messagePacket.payload = payload;
                messagePacket.tag = PushConfig.clientId;
                MessageDispatcher.Singleton.get().pushController.send(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.clientId).toString(), messagePacket, false);
                // After sending, sessionKeyB is persisted through setDeviceTime when it differs
                // from sessionKeyA.
                if (!CheckUtil.isEqual(PushConfig.sessionKeyA, PushConfig.sessionKeyB))
                  ConfigStore.getInstance().setDeviceTime(PushConfig.sessionKeyB); 
              } catch (Throwable throwable) {}
            }
          }, false, true);
    } catch (Throwable throwable) {}
  }
  
  @TargetApi(12)
  private static void broadcastAction(String first, String second, String third, String fourth) {
    ClientNotifier.getInstance().broadcastAction(first, second, third, fourth);
  }
  
  public static boolean verifyAccess(String first, String second, String third) {
    return AccessController.getInstance().verifyAccess(first, second, third);
  }
  
  private static boolean verifyTask(JSONObject json, PushTaskBean bean) {
    return AccessController.getInstance().verifyTask(json, bean);
  }
  
  /**
   * Takes the main channel only when the boolean extra is present and true. It stores the pending
   * extra and resends online state if the service has started. Unlike handleStartIntent, it leaves
   * onlineNotified unchanged.
   */
  public static void handleMainChannelIntent(Intent intent) {
    if (intent != null) {
      String key = StringDecoder.decode("").intern();
      if (!intent.hasExtra(key))
        return; 
      boolean mainChannel = intent.getBooleanExtra(key, false);
      DebugLog.log(StringDecoder.decode("").intern().concat(String.valueOf(mainChannel)));
      if (!mainChannel)
        return; 
      MessageDispatcher.Singleton.get();
      MessageDispatcher.setMainChannel(true);
      key = StringDecoder.decode("").intern();
      PushConfig.pendingExtra = intent.hasExtra(key) ? intent.getStringExtra(key) : "";
      if (PushConfig.started)
        ClientNotifier.getInstance().sendOnlineState(); 
    } 
  }
  
  /**
   * Schedules a network check unless the last heartbeat time is between 1 and 10000 inclusive, and
   * negative values are also skipped. When it runs, the delay is 1000 plus a random part below
   * 100, cast to int, so 1000 to 1099 ms.
   */
  public static void scheduleNetworkCheck(String reason) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(StringDecoder.decode("").intern());
    stringBuilder.append(reason);
    DebugLog.log(stringBuilder.toString());
    boolean skip = false;
    if (PushConfig.lastHeartbeatTime > 10000L || PushConfig.lastHeartbeatTime == 0L) {
      skip = false;
    } else {
      skip = true;
    } 
    if (!skip) {
      int delay = (int)(Math.random() * 100.0D + 1000.0D);
      long lastHeartbeatTime = PushConfig.lastHeartbeatTime;
      stringBuilder = new StringBuilder();
      stringBuilder.append(StringDecoder.decode("").intern());
      stringBuilder.append(PushConfig.lastHeartbeatTime);
      stringBuilder.append(StringDecoder.decode("").intern());
      stringBuilder.append(delay);
      DebugLog.log(stringBuilder.toString());
      NetworkCheckTask.getInstance().scheduleAfter((long)delay);
    } else {
      StringBuilder skipMessage = new StringBuilder();
      skipMessage.append(StringDecoder.decode("").intern());
      skipMessage.append(PushConfig.lastHeartbeatTime);
      DebugLog.log(skipMessage.toString());
    } 
  }
  
  /**
   * Compares the intent's action with five decoded strings in order and acts on the first match.
   * The first restarts the connection, and the second passes the intent to AccessController.
   */
  public static void handleSystemAction(Intent intent) {
    if (intent != null && intent.getAction() != null) {
      try {
        String action = intent.getAction();
        if (StringDecoder.decode("").intern().equals(action)) {
          restartConnection();
          return;
        } 
        if (StringDecoder.decode("").intern().equals(action)) {
          AccessController.getInstance().handleIntent(intent);
          return;
        } 
        // A match here with connectMode 0 reconnects nothing, and because of the else-if chain the
        // later comparisons are not tried either.
        if (StringDecoder.decode("").intern().equals(action)) {
          if (PushSettings.connectMode != 0) {
            ReconnectManager.getInstance().reconnect();
            return;
          } 
        } else if (StringDecoder.decode("").intern().equals(action)) {
          // This action sets statusCode to 1, restarts the access controller if it is ready, and
          // on API 26 and above also schedules a network check. The action in the last comparison
          // sets statusCode back to 0.
          PushConfig.statusCode = 1;
          AccessController.getInstance();
          if (AccessController.isReady())
            AccessController.getInstance().restart(); 
          if (Build.VERSION.SDK_INT >= 26) {
            scheduleNetworkCheck(StringDecoder.decode("").intern());
            return;
          } 
        } else if (StringDecoder.decode("").intern().equals(action)) {
          PushConfig.statusCode = 0;
        } 
        return;
      } catch (Throwable throwable) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode("").intern());
        stringBuilder.append(throwable.toString());
        DebugLog.log(stringBuilder.toString());
        return;
      } 
    } 
  }
  
  /**
   * Double-checked locking, so the constructor runs once even when threads race, and after that
   * calls avoid the lock.
   */
  public static PushCommandHandler getInstance() {
    if (instance == null) {
      synchronized (PushCommandHandler.class) {
        if (instance == null)
          instance = new PushCommandHandler(); 
      } 
    } 
    return instance;
  }
  
  /**
   * Closes the current connection first, then restarts through AccessController only when it
   * reports ready. If it is not ready, the connection stays closed.
   */
  public static void restartConnection() {
    MessageDispatcher.Singleton.get();
    PushController.closeConnection();
    AccessController.getInstance();
    if (AccessController.isReady()) {
      DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
      AccessController.getInstance().restart();
    } 
  }
  
  /**
   * Sends a QueryPacket under the client-id key with the true flag, unlike the false used for data
   * messages. It returns the send call's int result unchanged.
   */
  public static int sendHeartbeat() {
    DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
    return MessageDispatcher.Singleton.get().pushController.send(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.clientId).toString(), new QueryPacket(), true);
  }
  
  /**
   * Resends at most one cached message per call: the first entry, in list order, that is under the
   * retry limit and at least 20000 ms old.
   */
  public static void resendCachedMessages() {
    String extraKey = StringDecoder.decode("").intern();
    try {
      for (CacheEntry cacheEntry : MessageCache.getInstance().messages) {
        // Entries whose count has reached maxResendCount - 1 are skipped. For example, with a
        // limit of 3, counts 0 and 1 are resent and count 2 is only logged.
        if (cacheEntry.count >= PushSettings.maxResendCount - 1) {
          StringBuilder log = new StringBuilder();
          log.append(StringDecoder.decode("").intern());
          log.append(cacheEntry.count);
          log.append(StringDecoder.decode("").intern());
          log.append(cacheEntry.id);
          DebugLog.log(log.toString());
          continue;
        } 
        if (cacheEntry.timestamp + 20000L <= System.currentTimeMillis()) {
          long now = System.currentTimeMillis();
          String payload = cacheEntry.data;
          JSONObject jSONObject = new JSONObject(payload);
          MessagePacket messagePacket = new MessagePacket();
          messagePacket.flags = 128;
          messagePacket.messageId = (int)now;
          messagePacket.address = StringDecoder.decode("").intern();
          // The extra payload is Base64-decoded from the JSON field into extraPayload. The
          // packet's payload is still taken from the stored data string.
          if (jSONObject.has(extraKey)) {
            messagePacket.extraPayload = Base64.decode(jSONObject.optString(extraKey).getBytes(), 0);
            jSONObject.remove(extraKey);
          } 
          messagePacket.payload = cacheEntry.data;
          messagePacket.tag = PushConfig.clientId;
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append(StringDecoder.decode("").intern());
          stringBuilder.append(cacheEntry.data);
          DebugLog.log(stringBuilder.toString());
          MessageCache messageCache = MessageCache.getInstance();
          long id = cacheEntry.id;
          long sendTime = System.currentTimeMillis();
          // The stored entry gets a new timestamp and a higher count, and is persisted on the
          // executor before sending. A repeated call therefore waits another 20 s and counts
          // toward the limit.
          CacheEntry stored = messageCache.findById(id);
          if (stored != null) {
            stored.timestamp = sendTime;
            stored.count++;
            TaskExecutor.getInstance().execute(new MessageUpdateTask(messageCache, MessageCache.toContentValues(stored), id), true, true);
          } 
          MessageDispatcher.Singleton.get().pushController.send(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.clientId).toString(), messagePacket, false);
          return;
        } 
      } 
      return;
    } catch (Throwable throwable) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(StringDecoder.decode("").intern());
      stringBuilder.append(throwable.toString());
      DebugLog.log(stringBuilder.toString());
      return;
    } 
  }
  
  /**
   * Sends a two-field JSON status message holding a fixed action value and the current time.
   * messageId is the low 32 bits of that time.
   */
  public static void sendStatusMessage() {
    long now = System.currentTimeMillis();
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
      jSONObject.put(StringDecoder.decode("").intern(), String.valueOf(now));
    } catch (JSONException jSONException) {}
    String payload = jSONObject.toString();
    MessagePacket messagePacket = new MessagePacket();
    messagePacket.flags = 128;
    messagePacket.messageId = (int)now;
    messagePacket.address = StringDecoder.decode("").intern();
    messagePacket.payload = payload;
    messagePacket.tag = PushConfig.clientId;
    MessageDispatcher.Singleton.get().pushController.send(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.clientId).toString(), messagePacket, false);
    DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
  }
  
  /**
   * Sends the caller's value in a two-field JSON payload, using an ExtendedMessagePacket like the
   * tag command does.
   */
  public static void sendCommandMessage(String value) {
    JSONObject jSONObject = new JSONObject();
    try {
      jSONObject.put(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
      jSONObject.put(StringDecoder.decode("").intern(), value);
    } catch (JSONException jSONException) {}
    String payload = jSONObject.toString();
    MessagePacket messagePacket = new ExtendedMessagePacket();
    messagePacket.flags = 128;
    messagePacket.messageId = (int)System.currentTimeMillis();
    messagePacket.address = StringDecoder.decode("").intern();
    messagePacket.payload = payload;
    messagePacket.tag = PushConfig.clientId;
    MessageDispatcher.Singleton.get().pushController.send(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.clientId).toString(), messagePacket, false);
  }
  
  /**
   * Deletes log files in a fixed directory whose date part is more than six whole days from today.
   * The prefix comes from PushConfig.filePrefix, with a decoded default.
   */
  public static void cleanOldLogFiles() {
    String directory = StringDecoder.decode("").intern();
    File dir = new File(directory);
    if (!dir.exists())
      return; 
    String[] names = dir.list();
    if (names == null)
      return; 
    Locale locale = Locale.getDefault();
    String pattern = StringDecoder.decode("").intern();
    SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
    String today = format.format(new Date());
    String prefix = PushConfig.filePrefix;
    if (prefix == null)
      prefix = StringDecoder.decode("").intern(); 
    int length = names.length;
    for (int index = 0; index < length; index++) {
      int nameLength = names[index].length();
      // The length tests accept only names with exactly 15 characters after the prefix. For a
      // 3-character prefix and an 18-character name, substring(4, 14) gives the 10-character date
      // between one separator character and the 4-character suffix.
      if (names[index].startsWith(prefix) && names[index].endsWith(StringDecoder.decode("").intern())
          && nameLength > prefix.length() + 14 && prefix.equals(names[index].substring(0, nameLength - 15))) {
        String name = names[index];
        int start = prefix.length() + 1;
        nameLength -= 4;
        // Names whose date part does not parse throw, and the catch below skips that file.
        String datePart = name.substring(start, nameLength);
        try {
          Date date = format.parse(datePart);
          // files older than six days are removed
          if (Math.abs((format.parse(today).getTime() - date.getTime()) / 86400000L) > 6L) {
            // The path is built by plain concatenation, with no separator added between directory
            // and name.
            String path = directory + names[index];
            File file = new File(path);
            if (file.exists())
              file.delete(); 
          } 
        } catch (Exception exception) {}
      } 
    } 
  }
  
  public static void checkEnvironment() {
    PushCheck.isEnvironmentClean();
  }
  
  /**
   * Does nothing while debug logging is on. Otherwise, once debugExpireTime is in the past, it
   * turns the stored debug setting off.
   */
  public static void checkDebugExpiry() {
    if (DebugLog.enabled)
      return; 
    if (PushConfig.debugExpireTime < System.currentTimeMillis()) {
      ConfigStore.getInstance().setDebugEnabled(false);
      boolean debugEnabled = PushConfig.debugEnabled;
    } 
  }
  
  /**
   * Starts each background piece only once. The heartbeat and network-check flags store execute's
   * result, so a task that failed to start is retried on the next call. This method does not set
   * connectionStarted itself.
   */
  public static void startTasks() {
    if (!PushConfig.heartbeatTaskStarted)
      PushConfig.heartbeatTaskStarted = TaskExecutor.getInstance().execute(HeartbeatTask.getInstance(), false, true); 
    if (!PushConfig.networkCheckTaskStarted)
      PushConfig.networkCheckTaskStarted = TaskExecutor.getInstance().execute(NetworkCheckTask.getInstance(), true, true); 
    if (!PushConfig.connectionStarted)
      MessageDispatcher.Singleton.get().startConnection(); 
  }
  
  @Override
  public final void onStart() {}
  
  @Override
  public final void onStop() {}
  
  /**
   * Returns false only for a null packet. Every other packet is processed and the method returns
   * true, whether or not a handler is registered for its type.
   */
  @Override
  public final boolean onCommand(BasePacket packet) {
    if (packet == null)
      return false; 
    CommandHandler handler = handlers.get(packet.type);
    // For the six reply and query packet types, ConnectionManager runs its pending tasks keyed by
    // the packet's class name.
    if (packet instanceof ResponsePacket || packet instanceof LoginReplyPacket || packet instanceof RegisterReplyPacket || packet instanceof AuthReplyPacket || packet instanceof QueryPacket || packet instanceof ServerReplyPacket) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(StringDecoder.decode("").intern());
      stringBuilder.append(packet.getClass().getName());
      stringBuilder.append(StringDecoder.decode("").intern());
      DebugLog.log(stringBuilder.toString());
      ConnectionManager.getInstance().processTasks(packet.getClass().getName());
    } 
    // Login, register and auth replies set lastHeartbeatTime to 0 and reset the connection store.
    // The zero means a later scheduleNetworkCheck is not skipped.
    if (packet instanceof LoginReplyPacket || packet instanceof RegisterReplyPacket || packet instanceof AuthReplyPacket) {
      PushConfig.lastHeartbeatTime = 0L;
      TransportManager.getInstance().getStore().reset();
    } 
    if (handler != null)
      handler.onCommand(packet); 
    // The heartbeat task is refreshed after every non-null packet, including ones with no
    // registered handler.
    HeartbeatTask.getInstance().refresh();
    return true;
  }
  
  /**
   * Handles three kinds of event and returns false in every case. A BasePacket is queued only when
   * the dispatcher has a controller.
   */
  @Override
  public final boolean onEvent(Object event) {
    PushController pushController = MessageDispatcher.Singleton.get().pushController;
    if (event instanceof BasePacket && pushController != null) {
      PushController.enqueue((BasePacket)event);
    } else if (event instanceof PushNotice) {
      DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
      TransportManager.getInstance().getStore().open();
      ConnectionStore connectionStore = TransportManager.getInstance().getStore();
      EventDispatcher.getInstance().dispatch(EventDispatcher.EventType.CONNECTED);
      connectionStore.connect();
      if (PushController.isActive()) {
        DebugLog.log(PushController.logPrefix + StringDecoder.decode("").intern());
      } else {
        DebugLog.log(PushController.logPrefix + StringDecoder.decode("").intern());
      } 
      TaskQueue<ScheduledTask> taskQueue = TaskExecutor.getInstance().queue;
      if (taskQueue != null)
        taskQueue.removeByType(Packet.class); 
      PushController.resetConnection(false);
    } else if (event instanceof PushAck) {
      DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
      EventDispatcher.getInstance().dispatch(EventDispatcher.EventType.STOPPED);
      if (PushConfig.started) {
        PushConfig.started = false;
        DebugLog.debug(StringDecoder.decode("").intern(), new Object[0]);
        ClientNotifier.getInstance().sendOfflineState();
      } 
      AckState.selectedIndex = -1;
      if (PushConfig.offline) {
        DebugLog.log(PushController.logPrefix + StringDecoder.decode("").intern());
        LogManager.getInstance().writeLog(StringDecoder.decode("").intern());
      } else if (PushCheck.isNetworkConnected()) {
        if (PushController.isActive()) {
          PushController.scheduleHeartbeat();
        } else {
          DebugLog.log(PushController.logPrefix + StringDecoder.decode("").intern());
        } 
      } else {
        DebugLog.log(PushController.logPrefix + StringDecoder.decode("").intern());
      } 
    } 
    return false;
  }
}

/*
 * Mutable record for one push action that holds retry, caching, timing, routing and outcome state
 * next to the inherited base-action data. Its public fields are set directly or through private
 * accessors that copy values without checks; setLevel is the exception, because it clamps its
 * input. The constructor fixes the defaults, so a fresh instance allows retry and is persistent,
 * notifiable, cacheable and enabled, with a level of 3 and a fetch mode of 1.
 */
package com.igexin.push.core.bean;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class PushAction extends BaseActionBean {
    public boolean allowRetry;
    /**
     * attemptCount and retryCount are separate counters; nothing in this class links them or
     * compares either against a limit.
     */
    public int attemptCount;
    public boolean cacheable;
    public String callbackUrl;
    public String endpoint;
    public String errorText;
    public boolean executed;
    public boolean notifiable;
    public boolean persistent;
    public boolean succeeded;
    public String traceId;
    public String pushId;
    public String messageGroupId;
    /**
     * duration, interval and timeout carry no unit in this class and all start at 0.
     */
    public int duration;
    public int retryCount;
    public int interval;
    public int fetchMode;
    public String deviceTag;
    public int priority;
    public int timeout;
    public boolean enabled;
    public int level;
    public String abnormalReason;
    public String actionCode;
    public String actionName;
    public String responseBody;
    public String actionType;
    public String pushMessage;

    /**
     * The null, zero and false assignments here restate the JVM defaults, while the true and
     * non-zero ones set real defaults. retryCount, actionCode, actionName, actionType and executed
     * are not assigned, so they start as 0, null or false.
     */
    public PushAction() {
        allowRetry = true;
        persistent = true;
        callbackUrl = null;
        responseBody = null;
        priority = 0;
        // The chained assignment gives messageGroupId and deviceTag the same interned decoded
        // string, so they start equal and are even the same reference.
        messageGroupId = deviceTag = StringDecoder._se_v1("").intern();
        level = 3;
        timeout = 0;
        // pushMessage starts empty rather than null, unlike responseBody, errorText and the other
        // string fields.
        pushMessage = "";
        fetchMode = 1;
        abnormalReason = null;
        succeeded = false;
        errorText = null;
        endpoint = null;
        attemptCount = 0;
        pushId = null;
        traceId = null;
        notifiable = true;
        cacheable = true;
        duration = 0;
        interval = 0;
        enabled = true;
    }

    private String getMessageGroupId() {
        return messageGroupId;
    }

    private String getActionCode() {
        return actionCode;
    }

    private void setTraceId(String s) {
        traceId = s;
    }

    private  String getDeviceTag() {
        return deviceTag;
    }

    private int getAttemptCount() {
        return attemptCount;
    }

    private void setPriority(int v) {
        priority = v;
    }

    private  boolean isNotifiable() {
        return notifiable;
    }

    private void setDeviceTag(String s) {
        deviceTag = s;
    }

    private void setPushId(String s) {
        pushId = s;
    }

    private boolean isEnabled() {
        return enabled;
    }

    private void setPersistent(boolean z) {
        persistent = z;
    }

    private void setActionName(String s) {
        actionName = s;
    }

    private boolean isAllowRetry() {
        return allowRetry;
    }

    private boolean isPersistent() {
        return persistent;
    }

    private int getPriority() {
        return priority;
    }

    private String getEndpoint() {
        return endpoint;
    }

    private void setMessageGroupId(String s) {
        messageGroupId = s;
    }

    private void setAttemptCount(int v) {
        attemptCount = v;
    }

    private boolean isSucceeded() {
        return succeeded;
    }

    private int getTimeout() {
        return timeout;
    }

    /**
     * Accepts 0 through 4 inclusive and stores 3, the constructor default, for anything else. A
     * bad value overwrites the previous one: after setLevel(2), setLevel(7) leaves level at 3, not
     * 2. Writing the public field directly skips this range check.
     */
    public final void setLevel(int v) {
        if (v > 4 || v < 0) {
            level = 3;
        } else {
            level = v;
        }
    }

    private int getLevel() {
        return level;
    }

    private String getActionType() {
        return actionType;
    }

    private void setActionType(String s) {
        actionType = s;
    }

    private void setResponseBody(String s) {
        responseBody = s;
    }

    private void setErrorText(String s) {
        errorText = s;
    }

    private String getResponseBody() {
        return responseBody;
    }

    private void setCacheable(boolean z) {
        cacheable = z;
    }

    private String getCallbackUrl() {
        return callbackUrl;
    }

    private void setDuration(int v) {
        duration = v;
    }

    private void setNotifiable(boolean z) {
        notifiable = z;
    }

    private String getActionName() {
        return actionName;
    }

    private String getPushMessage() {
        return pushMessage;
    }

    private void setPushMessage(String s) {
        pushMessage = s;
    }

    private int getFetchMode() {
        return fetchMode;
    }

    private int getDuration() {
        return duration;
    }

    private String getPushId() {
        return pushId;
    }

    private void setActionCode(String s) {
        actionCode = s;
    }

    private String getAbnormalReason() {
        return abnormalReason;
    }

    private void setFetchMode(int v) {
        fetchMode = v;
    }

    private void setTimeout(int v) {
        timeout = v;
    }

    private void setInterval(int v) {
        interval = v;
    }

    private void setAbnormalReason(String s) {
        abnormalReason = s;
    }

    private void setCallbackUrl(String s) {
        callbackUrl = s;
    }

    private void setEndpoint(String s) {
        endpoint = s;
    }

    private boolean isCacheable() {
        return cacheable;
    }

    private void setEnabled(boolean z) {
        enabled = z;
    }

    private int getRetryCount() {
        return retryCount;
    }

    private String getTraceId() {
        return traceId;
    }

    private void setRetryCount(int v) {
        retryCount = v;
    }

    private void setAllowRetry(boolean z) {
        allowRetry = z;
    }

    /**
     * This accessor can only set the flag; nothing here clears it except a direct write to the
     * public field.
     */
    private void setActionExecuted() {
        executed = true;
    }

    private int getInterval() {
        return interval;
    }

    private String getErrorText() {
        return errorText;
    }

    private void setSucceeded(boolean z) {
        succeeded = z;
    }

    private boolean isActionExecuted() {
        return executed;
    }
}

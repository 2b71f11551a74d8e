package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The notification message's JSON form, and the app's view of it. */
public final class NotificationParser {
    private NotificationParser() {
    }

    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            return new JSONObject().put("title", item.getTitle()).put("content", item.getContent())
                    .put("skipType", item.getSkipType()).put("skipContent", item.getSkipContent())
                    .put("iconUrl", item.getIconUrl()).put("coverUrl", item.getCoverUrl())
                    .put("purePicUrl", item.getPurePicUrl())
                    .put("showBigPicOnMobileNet", item.isShowBigPicOnMobileNet())
                    .put("targetType", item.getTargetType()).put("targetContent", item.getTragetContent())
                    .put("params", new JSONObject(item.getParams())).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The item of the JSON, or null when it isn't JSON. */
    public static InsideNotificationItem parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            item.setTitle(object.optString("title", null));
            item.setContent(object.optString("content", null));
            item.setSkipType(object.optInt("skipType"));
            item.setSkipContent(object.optString("skipContent", null));
            item.setIconUrl(object.optString("iconUrl", null));
            item.setCoverUrl(object.optString("coverUrl", null));
            item.setPurePicUrl(object.optString("purePicUrl", null));
            item.setShowBigPicOnMobileNet(object.optBoolean("showBigPicOnMobileNet"));
            item.setTargetType(object.optInt("targetType"));
            item.setTragetContent(object.optString("targetContent", null));
            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    item.getParams().put(key, params.getString(key));
                }
            }
            return item;
        } catch (JSONException e) {
            Logger.error("NotificationParser", "not a notification: " + json);
            return null;
        }
    }

    /** The app's view of the item (without the delivery rules). */
    public static UPSNotificationMessage toNotificationMessage(InsideNotificationItem item) {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setMsgId(item.getMsgId());
        message.setTitle(item.getTitle());
        message.setContent(item.getContent());
        message.setSkipType(item.getSkipType());
        message.setSkipContent(item.getSkipContent());
        message.setIconUrl(item.getIconUrl());
        message.setCoverUrl(item.getCoverUrl());
        message.setPurePicUrl(item.getPurePicUrl());
        message.setParams(new HashMap<String, String>(item.getParams()));
        return message;
    }

    public static UPSNotificationMessage toMessage(InsideNotificationItem item) {
        return toNotificationMessage(item);
    }
}

package com.huawei.updatesdk.framework.client.registry.model;

import com.huawei.updatesdk.util.ReflectUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** A reply of the store server: transport state, and the reply's fields filled from its JSON. */
public class ServerResponse {
    public enum ResultCode {
        SUCCESS, TIMEOUT, UNKNOWN_ERROR, OUT_OF_RANGE, CANCELLED, IO_ERROR, NO_NETWORK, EMPTY_RESPONSE
    }

    /** Unknown error (as a request with no reply) until an outcome of the request sets its own. */
    private transient int status = 5;

    private transient ResultCode resultCode = ResultCode.SUCCESS;

    private transient String message;

    private transient int httpCode;

    public int rtnCode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getResponseCode() {
        return status == 0 ? rtnCode : httpCode;
    }

    public boolean isSuccessful() {
        return status == 0 && resultCode == ResultCode.SUCCESS && rtnCode == 0;
    }

    public void fromJson(JSONObject json) throws Exception {
        fill(this, json);
    }

    public String toJson() {
        try {
            return toJsonObject(this).toString();
        } catch (IllegalAccessException | JSONException e) {
            return null;
        }
    }

    /** Sets each JSON field of the bean (not static, not transient) from the value of the same name. */
    public static void fill(Object bean, JSONObject json) throws Exception {
        for (Field field : ReflectUtils.getAllFields(bean.getClass())) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                || !json.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (List.class.isAssignableFrom(type)) {
                JSONArray array = json.getJSONArray(field.getName());
                Class<?> element = ReflectUtils.getElementType(field);
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(element == null || element == String.class ? array.getString(i)
                        : newBean(element, array.getJSONObject(i)));
                }
                field.set(bean, list);
            } else if (type == String.class) {
                field.set(bean, json.getString(field.getName()));
            } else if (type == int.class) {
                field.setInt(bean, json.getInt(field.getName()));
            } else if (type == long.class) {
                field.setLong(bean, json.getLong(field.getName()));
            } else if (type == boolean.class) {
                field.setBoolean(bean, json.getBoolean(field.getName()));
            } else {
                field.set(bean, newBean(type, json.getJSONObject(field.getName())));
            }
        }
    }

    private static Object newBean(Class<?> type, JSONObject json) throws Exception {
        Object bean = type.getDeclaredConstructor().newInstance();
        fill(bean, json);
        return bean;
    }

    private static JSONObject toJsonObject(Object bean) throws IllegalAccessException, JSONException {
        JSONObject json = new JSONObject();
        for (Field field : ReflectUtils.getAllFields(bean.getClass())) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                json.put(field.getName(), field.get(bean));
            }
        }
        return json;
    }
}

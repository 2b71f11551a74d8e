package com.huawei.updatesdk.framework.client.registry.model;

import com.huawei.updatesdk.framework.base.network.bean.ServerConfig;
import com.huawei.updatesdk.util.ReflectUtils;
import com.huawei.updatesdk.util.StringCodec;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** A request to the store server: its method key, the server URL, and its fields as a form body. */
public abstract class TaskRequest {
    public String method;

    public String getKey() {
        return method;
    }

    public String getUrl() {
        return ServerConfig.getServerUrl();
    }

    public String getParams() throws IllegalAccessException {
        StringBuilder body = new StringBuilder();
        for (Field field : ReflectUtils.getAllFields(getClass())) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(this);
            if (value != null) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(field.getName()).append('=').append(StringCodec.urlEncode(String.valueOf(value)));
            }
        }
        return body.toString();
    }
}

/*
 * Maps fixed keys to ServerResponse subclasses and builds a fresh instance by reflection. The map
 * is filled once in the static initializer and only read afterwards.
 */
package com.huawei.updatesdk.registry;

import apkmanager.stringen.v1.H7520b0b0;

import com.huawei.updatesdk.framework.client.registry.model.ServerResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppUpgradeResponse;

import java.util.HashMap;
import java.util.Map;

public class BeanFactory {
    private static final Map<String, Class> registry = new HashMap<>();

    static {
        registry.put(H7520b0b0._se_v1("")
                .intern(), AppUpgradeResponse.class);
        registry.put(H7520b0b0._se_v1("")
                .intern(), AppInfoResponse.class);
    }

    public static ServerResponse create(String key) throws IllegalAccessException, InstantiationException {
        Class beanClass = registry.get(key);
        // An unknown or null key throws InstantiationException with the key appended to the
        // message instead of returning null.
        if (beanClass == null) {
            throw new InstantiationException(H7520b0b0._se_v1("")
                    .intern() + key);
        } else {
            // Instantiates through the class's no-argument constructor.
            return (ServerResponse) beanClass.newInstance();
        }
    }
}

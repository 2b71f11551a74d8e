/*
 * Finds module provider classes listed as meta-data on this app's ServiceDiscovery service entry
 * and orders them by priority. It then instantiates each one by reflection and collects the module
 * info each reports. getModuleInfos drives the flow: getServiceMetaData reads the manifest entry,
 * getModuleNames turns matching keys into sorted class names, and createProvider builds each
 * provider. A class that is missing, cannot be constructed or is not a ModuleProvider is logged
 * and skipped, so one bad entry does not stop the rest.
 */
package com.huawei.agconnect.core.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ModuleInfo;
import unnamed.ModuleProvider;

public class ModuleDiscovery
{
    /**
     * Used both to query the package manager and as the argument passed to each provider's
     * initialize and getModules.
     */
    public final Context context;

    public ModuleDiscovery(Context context)
    {
        this.context = context;
    }

    /**
     * Returns null instead of throwing when the class is missing, is not a ModuleProvider, or
     * cannot be built. Class.newInstance needs an accessible no-argument constructor on a concrete
     * class, so an abstract class or a hidden constructor is logged and yields null.
     */
    public final <T extends ModuleProvider> T createProvider (String classImpl)
    {
        String tag = StringDecoder._se_v1("").intern();
        String errorMsg = StringDecoder._se_v1("").intern();

        try
        {
            Class<T> clazz = (Class<T>) Class.forName(classImpl);
            // The type check runs before instantiation, so a class of the wrong type is never
            // constructed.
            if (!ModuleProvider.class.isAssignableFrom(clazz))
            {
                Log.e(tag, clazz + StringDecoder._se_v1("").intern());
                return null;
            }
            return (T) Class.forName(classImpl).newInstance();
        }
        catch (ClassNotFoundException e)
        {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
        catch (IllegalAccessException e)
        {
            Log.e(tag, errorMsg + e.getLocalizedMessage());
            return null;
        }
        catch (InstantiationException e)
        {
            Log.e(tag, errorMsg + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Each provider is initialized with the context before its modules are requested. The result
     * follows the priority order of getModuleNames, with each provider's modules kept together,
     * and a null module list adds nothing.
     */
    public List<ModuleInfo> getModuleInfos ()
    {
        String tag = StringDecoder._se_v1("").intern();
        Log.i(tag, StringDecoder._se_v1("").intern());

        List<String> moduleList = getModuleNames();
        List<ModuleInfo> modules = new ArrayList();

        for (String name : moduleList)
        {
            ModuleProvider moduleProvider = createProvider(name);
            if (moduleProvider == null)
            {
                continue;
            }
            moduleProvider.initialize(context);
            List<ModuleInfo> moduleInfos = moduleProvider.getModules(context);
            if (moduleInfos != null)
            {
                modules.addAll(moduleInfos);
            }
        }
        Log.i(tag, StringDecoder._se_v1("").intern() + modules.size());
        return modules;
    }

    // Module class names from the ServiceDiscovery meta-data, sorted by ascending priority (default 1000)
    public final List<String> getModuleNames ()
    {
        List<String> moduleNames = new ArrayList<String>();
        Bundle serviceMetaData = getServiceMetaData();
        if (serviceMetaData == null)
        {
            return moduleNames;
        }
        Map<String, Integer> moduleNamePriority = new HashMap<String, Integer>(10);
        // Only keys whose value equals the expected marker constant are used. The key itself
        // carries the class name, optionally followed by a separator and a priority.
        for (String key : serviceMetaData.keySet())
        {
            String value = serviceMetaData.getString(key);
            if (!StringDecoder._se_v1("").intern().equals(value))
            {
                continue;
            }
            String tag = StringDecoder._se_v1("").intern();

            String[] strSplit = key.split(StringDecoder._se_v1("").intern());

            // A key that splits into a name and "50" gets priority 50, one with no separator gets
            // the default 1000, and one with three or more parts is logged and skipped. If two
            // keys give the same name, the later one in the bundle's key order overwrites the
            // earlier priority.
            if (strSplit.length == 2)
            {
                try
                {
                    // A non-numeric priority throws before put, so that module is left out
                    // entirely rather than given the default.
                    moduleNamePriority.put(strSplit[0], Integer.valueOf(strSplit[1]));
                }
                catch (NumberFormatException e)
                {
                    Log.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
                }
            }
            else
            {
                if (strSplit.length == 1)
                {
                    moduleNamePriority.put(strSplit[0], 1000);
                }
                else
                {
                    Log.e(tag, StringDecoder._se_v1("").intern() + key);
                }
            }
        }
        // HashMap has no order, so the entries are copied into a list and sorted. For example,
        // A=5, B=1000 and C=20 become A, C, B. Collections.sort is stable, so equal priorities
        // keep the HashMap's iteration order.
        List<Map.Entry<String, Integer>> moduleNamePriorityList = new ArrayList<Map.Entry<String, Integer>>(moduleNamePriority.entrySet());
        Collections.sort(moduleNamePriorityList, new PriorityComparator());
        for (Map.Entry<String, Integer> mapping : moduleNamePriorityList)
        {
            moduleNames.add(mapping.getKey());
        }
        return moduleNames;
    }

    /**
     * Returns null when there is no package manager, when the component lookup throws
     * NameNotFoundException, or when no info comes back. The returned metaData can itself be null
     * when the service declares no meta-data.
     */
    public final Bundle getServiceMetaData ()
    {
        String tag = StringDecoder._se_v1("").intern();
        PackageManager packageManager = this.context.getPackageManager();
        if (packageManager == null)
        {
            return null;
        }
        ComponentName cn = new ComponentName(this.context, ServiceDiscovery.class);

        try
        {
            ServiceInfo info = packageManager.getServiceInfo(cn, PackageManager.GET_META_DATA);
            if (info != null)
            {
                return info.metaData;
            }
            Log.e(tag, StringDecoder._se_v1("").intern());
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(tag, StringDecoder._se_v1("").intern() + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Sorts ascending by priority, lower numbers first. Its private constructor means only the
     * enclosing class creates instances, as getModuleNames does.
     */
    public static class PriorityComparator implements Serializable, Comparator<Map.Entry<String, Integer>>
    {
        private PriorityComparator()
        {
        }

        public int comparePriority(Map.Entry<String, Integer> lhs, Map.Entry<String, Integer> rhs)
        {
            return lhs.getValue() - rhs.getValue();
        }

        @Override
        public int compare(Map.Entry<String, Integer> lhs, Map.Entry<String, Integer> rhs)
        {
            return comparePriority(lhs, rhs);
        }
    }
}

package com.huawei.agconnect.core.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Module providers named in the meta-data of the app's ServiceDiscovery service. */
@RunWith(RobolectricTestRunner.class)
public class ModuleDiscoveryTest {
    @Test
    public void findsTheProvidersByPriorityAndCollectsTheirModules() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        ServiceInfo service = packageManager.getServiceInfo(new ComponentName(context, ServiceDiscovery.class),
            PackageManager.GET_META_DATA);
        Bundle metaData = new Bundle();
        metaData.putString("P", "");   // priority 1000 by default
        metaData.putString("X7", "");  // no such class
        metaData.putString("R1", "");  // no such class
        metaData.putString("Q2", "not a provider marker");
        metaData.putString("S1x", ""); // malformed key
        service.metaData = metaData;
        shadowOf(packageManager).addOrUpdateService(service);

        ModuleDiscovery discovery = new ModuleDiscovery(context);
        assertEquals(Arrays.asList("R", "X", "P"), discovery.getModuleNames());
        assertEquals(1, discovery.getModuleInfos().size());
        // P (default package, so reached by name) was initialised with the context
        assertSame(context, Class.forName("P").getDeclaredField("initialized").get(null));
    }
}

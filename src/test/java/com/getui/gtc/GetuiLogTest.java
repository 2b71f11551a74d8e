package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import com.getui.gtc.base.log.controller.ConfigLogController;
import com.getui.gtc.base.log.formatter.DetailedLogFormatter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's file log: enabled by the package's properties file, lines in the detailed format. */
@RunWith(RobolectricTestRunner.class)
public class GetuiLogTest {

    @Test
    public void propertiesFileEnablesTheDetailedLogForPlainAndFlaggedPriorities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> lines = new ArrayList<>();
        DetailedLogFormatter formatter = new DetailedLogFormatter(app, (priority, tag, msg) -> lines.add(priority + msg));
        assertFalse(new ConfigLogController(app, formatter).isLoggable(3, null));

        // the properties file sits at files dir + separator + package + suffix (separator, suffix and key are "")
        try (FileOutputStream out = new FileOutputStream(app.getFilesDir().getAbsolutePath() + app.getPackageName())) {
            out.write("=true\n".getBytes());
        }
        ConfigLogController controller = new ConfigLogController(app, formatter);
        assertTrue(controller.isLoggable(3, null));
        assertTrue(controller.isLoggable(0x20 | 3, null));
        assertFalse(controller.isLoggable(0x40 | 3, null));

        controller.log(0x20 | 5, "T", "hello", null);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("5"));
        assertTrue(lines.get(0), lines.get(0).contains(String.valueOf(Process.myPid())));
        assertTrue(lines.get(0), lines.get(0).contains("hello"));
    }
}

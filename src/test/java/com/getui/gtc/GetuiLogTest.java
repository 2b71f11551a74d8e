package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Process;

import com.getui.gtc.base.log.controller.ConfigLogController;
import com.getui.gtc.base.log.destination.EncryptedLogDestination;
import com.getui.gtc.base.log.formatter.DetailedLogFormatter;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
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

    @Test
    public void aRecordThatFailsToBeWrittenIsNotPrintedInPlainText() throws Exception {
        // the cipher and file mode are hidden literals (""), so both the key record and the record fail
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new EncryptedLogDestination(RuntimeEnvironment.getApplication()).log(3, "T", "secret line");
            for (int i = 0; i < 100 && printed.toString().split(System.lineSeparator(), -1).length < 3; i++) {
                Thread.sleep(50);
            }
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().split(System.lineSeparator(), -1).length >= 3); // both failures printed
        assertFalse(printed.toString(), printed.toString().contains("secret line"));
    }
}

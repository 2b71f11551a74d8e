/*
 * A Runnable that builds a command from a quoted source and target and runs it through
 * Runtime.exec as a three-element argument array. It blocks until the process exits, then reports
 * the exit code, or the failure, to a Flutter MethodChannel.Result through resultSender.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.H7520b0b0;

import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;

public class ProcessRunnerTask implements Runnable {
    public final String source;
    public final String target;
    public final ResultSender resultSender;
    public final MethodChannel.Result result;

    public ProcessRunnerTask(String source, String target, ResultSender resultSender, MethodChannel.Result result) {
        this.source = source;
        this.target = target;
        this.resultSender = resultSender;
        this.result = result;
    }

    @Override
    public void run() {
        String TAG = H7520b0b0._se_v1("").intern();
        try {
            String cmd = H7520b0b0._se_v1("").intern() + shellQuote(source) + H7520b0b0._se_v1("").intern() + shellQuote(target);
            Log.d(TAG, String.format(H7520b0b0._se_v1("").intern(), source, target));
            long starttime = System.currentTimeMillis();
            // Run cmd - it will wait until process is ended
            // Get exitCode of process
            int exitCode = Runtime.getRuntime().exec(new String[] { H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern(), cmd }).waitFor();
            long stoptime = System.currentTimeMillis();

            // Elapsed time is logged in whole seconds because the division is on longs: 2500 ms
            // logs as 2.
            Log.d(TAG, String.format(H7520b0b0._se_v1("").intern(), source, target, exitCode, (stoptime - starttime)/1000));

            resultSender.sendExitCode(result, exitCode);
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, String.format(H7520b0b0._se_v1("").intern(), source, target), e);
            resultSender.sendError(result, H7520b0b0._se_v1("").intern(), e.getMessage());
        }
    }

    /**
     * Wraps value in single quotes and turns each embedded quote into '\'' so the shell reads it
     * as literal text: it's becomes 'it'\''s'. Null becomes an empty quoted string.
     */
    private static String shellQuote(String value) {
        if (value == null) {
            return "''";
        }
        return "'" + value.replace("'", "'\\''") + "'";
    }
}

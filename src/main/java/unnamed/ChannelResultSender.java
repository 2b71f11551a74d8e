package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Answers the Dart side: the exit code as the call's result, or the error. */
public class ChannelResultSender implements ResultSender {
    @Override
    public void sendExitCode(MethodChannel.Result result, int exitCode) {
        result.success(exitCode);
    }

    @Override
    public void sendError(MethodChannel.Result result, String code, String message) {
        result.error(code, message, null);
    }
}

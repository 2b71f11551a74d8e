package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Answers a method call with a process's exit code or an error. */
public interface ResultSender {
    void sendExitCode(MethodChannel.Result result, int exitCode);

    void sendError(MethodChannel.Result result, String code, String message);
}

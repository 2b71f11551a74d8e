package app.shell;

import io.flutter.embedding.android.FlutterActivity;

/** The launcher activity: the Flutter host creates the engine and registers the generated plugins. */
public class MainActivity extends FlutterActivity {
}

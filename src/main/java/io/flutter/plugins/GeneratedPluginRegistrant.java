/*
 * Attaches a fixed sequence of Flutter plugins to one engine when registerWith is called. Each
 * plugin is constructed and handed to the engine's plugin registry inside its own try block, so a
 * failing constructor or add call is logged and the remaining plugins still get registered. The
 * only shared state is the tag string, built once at the start of the call and reused by every log
 * call. Plugins are added strictly in the order written, and several library plugins are flanked
 * by companion entries added just before and after them, so moving a block changes which plugins
 * are already attached when the next one is added.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringDecoder;

import com.alexmiller.map_launcher.a;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin;
import com.getui.getuiflut.GetuiflutPlugin;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin;
import io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin;

import unnamed.SharedPreferencesLeadPlugin;
import unnamed.PostUrlLauncherPlugin;
import unnamed.PreVideoPlayerPlugin;
import unnamed.PathProviderTailPlugin;
import unnamed.PreCameraPlugin;
import unnamed.PrePathProviderPlugin;
import unnamed.PluginMain;
import unnamed.PreSharedPreferencesPlugin;
import unnamed.TailPlugin;
import unnamed.CameraTrailPlugin;
import unnamed.LeadPlugin;
import unnamed.PostCameraPlugin;
import unnamed.PostFilePickerPlugin;
import unnamed.PostBackgroundPlugin;
import unnamed.PostPathProviderPlugin;
import unnamed.SharedPreferencesTrailPlugin;
import unnamed.PostInAppWebViewPlugin;
import unnamed.PostMapLauncherPlugin;
import unnamed.PostSharedPreferencesPlugin;
import unnamed.PreLiveAlertPlugin;
import unnamed.MidPlugin;
import unnamed.PreInAppWebViewPlugin;
import unnamed.PreUrlLauncherPlugin;
import unnamed.FlutterChannelPlugin;
import unnamed.PostGetuiPlugin;
import unnamed.SharedPreferencesApproachPlugin;
import unnamed.PreImagePickerPlugin;
import unnamed.PathProviderTrailPlugin;
import unnamed.FilePickerLeadPlugin;
import unnamed.PreFilePickerPlugin;
import unnamed.PostImagePickerPlugin;

/**
 * Registers each plugin with the engine; a plugin that fails to register
 * is logged and skipped.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "";
  /**
   * The caller gets no return value and no signal of which registrations failed, since every
   * Exception ends up in the log. Only Exception subclasses are caught, so an Error thrown by a
   * constructor or by add escapes and skips every later plugin. If flutterEngine is null, each
   * block throws a NullPointerException from getPlugins(), and that block's catch logs it, so a
   * null engine produces one log entry per plugin rather than a crash.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // Built once per call and interned, so every log entry from this run shares one tag instance
    // and the decoder is not called again for the tag on each failure.
    String tag = StringDecoder._se_v1("").intern();
    // The constructor call sits inside the try together with add, so an exception thrown while
    // creating the plugin object is handled the same way as one thrown while attaching it.
    try {
      flutterEngine.getPlugins().add(new LeadPlugin());
    } catch(Exception e) {
      // Passing the exception as the third argument keeps its stack trace in the log entry; the
      // message text is produced by the decoder on each failure, and only on this error path.
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Added before CameraPlugin with PluginMain in between, so both are already attached by the
      // time the camera plugin is added.
      flutterEngine.getPlugins().add(new PreCameraPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PluginMain());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new CameraPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Follows CameraPlugin and precedes CameraTrailPlugin, making four entries around the camera
      // plugin; the trail entry is attempted whether or not this one succeeded, because each block
      // is independent.
      flutterEngine.getPlugins().add(new PostCameraPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new CameraTrailPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FilePickerLeadPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PreFilePickerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FilePickerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PostFilePickerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // This library plugin has only a following companion entry, with nothing of its group added
      // directly before it.
      flutterEngine.getPlugins().add(new FlutterBackgroundPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PostBackgroundPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PreInAppWebViewPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PostInAppWebViewPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterLocalNotificationsPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // The live-alert plugin gets a preceding entry, while the SDK plugin added right after it
      // has no companion entries on either side.
      flutterEngine.getPlugins().add(new PreLiveAlertPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimLiveAlertPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimSdkPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterWebRTCPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GetuiflutPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PostGetuiPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PreImagePickerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PostImagePickerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Added on its own, between the image picker group and LocalAuthPlugin, with no companion
      // entries around it.
      flutterEngine.getPlugins().add(new FlutterChannelPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new LocalAuthPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // Added at this position, between LocalAuthPlugin and PostMapLauncherPlugin; as with every
      // entry, a failure here does not stop the later ones.
      flutterEngine.getPlugins().add(new a());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PostMapLauncherPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PrePathProviderPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PostPathProviderPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // The path-provider group takes five consecutive entries in this order: Pre, library plugin,
      // Post, Trail, Tail.
      flutterEngine.getPlugins().add(new PathProviderTrailPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PathProviderTailPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // MidPlugin separates the path-provider group from the shared-preferences group, which then
      // takes six consecutive entries with the library plugin fourth.
      flutterEngine.getPlugins().add(new MidPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SharedPreferencesLeadPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SharedPreferencesApproachPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PreSharedPreferencesPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PostSharedPreferencesPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SharedPreferencesTrailPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PreUrlLauncherPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PostUrlLauncherPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PreVideoPlayerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // The video player group has only a preceding entry; TailPlugin follows directly instead of
      // a Post entry.
      flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
    try {
      // LeadPlugin at the start and TailPlugin here bracket the whole sequence, so TailPlugin is
      // attempted only after every other plugin has been tried, and an Error escaping an earlier
      // block means it is never added.
      flutterEngine.getPlugins().add(new TailPlugin());
    } catch(Exception e) {
      Log.e(tag, StringDecoder._se_v1("").intern(), e);
    }
  }
}

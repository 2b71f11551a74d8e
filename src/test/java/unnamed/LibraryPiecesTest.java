package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.camera.core.CameraX;
import androidx.camera.core.o0;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonSyntaxException;
import com.journeyapps.barcodescanner.camera.CameraSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.Protocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** The library pieces of the package whose callers sit in the third-party plugins, each on direct input. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    @Test
    public void dateAdapterParsesItsPatternThenIso8601() throws Exception {
        ValueAdapter<Date> adapter = DateTypeAdapter.DateFactory.DEFAULT.createPatternAdapter("yyyy-MM-dd").create(Date.class);

        Date day = adapter.read(new JsonInput(new StringReader("\"2020-01-02\"")));
        Date instant = adapter.read(new JsonInput(new StringReader("\"20200102T030405Z\"")));
        StringWriter written = new StringWriter();
        adapter.write(new JsonOutput(written), day);

        assertEquals("\"2020-01-02\"", written.toString());
        assertEquals(1577934245000L, instant.getTime());
        assertNull(adapter.read(new JsonInput(new StringReader("null"))));
        assertNull(DateTypeAdapter.DateFactory.DEFAULT.createPatternAdapter("yyyy").create(String.class));
        try {
            adapter.read(new JsonInput(new StringReader("\"not a date\"")));
            fail();
        } catch (JsonSyntaxException expected) {
            // neither the pattern nor ISO-8601
        }
    }

    @Test
    public void extractorWrapperRecreatesOnlyNonReusableExtractors() {
        com.google.android.exoplayer2.m format = new com.google.android.exoplayer2.m();
        ExtractorWrapper mp3 = new ExtractorWrapper(new Mp3Extractor(), format, null);

        MediaChunkExtractor recreated = mp3.recreate();

        assertTrue(mp3.isPackedAudio());
        assertTrue(((ExtractorWrapper) recreated).extractor instanceof Mp3Extractor);
        assertNotEquals(mp3.extractor, ((ExtractorWrapper) recreated).extractor);
        assertTrue(new ExtractorWrapper(new TsExtractor(), format, null).isReusable());
        try {
            new ExtractorWrapper(new TsExtractor(), format, null).recreate();
            fail();
        } catch (IllegalStateException expected) {
            // a reusable extractor is never recreated
        }
        try {
            new ExtractorWrapper(new Mp4Extractor(), format, null).recreate();
            fail();
        } catch (IllegalStateException expected) {
            // no way to recreate it
        }
    }

    @Test
    public void nalUnitsAreSplitAtTheStartCode() {
        byte[] stream = {0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68};
        byte[] header = new byte[24];
        header[9] = 2;
        header[23] = 7;

        byte[][] units = NalUtil.splitByMagic(stream);

        assertEquals(2, units.length);
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x67, 0x42}, units[0]);
        assertArrayEquals(new byte[] {0, 0, 0, 1, 0x68}, units[1]);
        assertNull(NalUtil.splitByMagic(new byte[] {1, 2, 3, 4, 5}));
        assertEquals(Pair.create(7, 2), NalUtil.parseSizes(header));
        assertArrayEquals(new byte[] {0, 0, 0, 1, 9}, NalUtil.prependMagic(new byte[] {8, 9}, 1, 1));
    }

    @Test
    public void addressEqualityAndRequestBodyRange() throws Exception {
        Dns dns = new Dns() { };
        Authenticator auth = new Authenticator() { };
        Address a = new Address("example.com", 443, dns, SocketFactory.getDefault(), null, null, null, auth, null,
            List.of(Protocol.HTTP_1_1), List.of(), ProxySelector.getDefault());
        Address same = new Address("example.com", 443, dns, SocketFactory.getDefault(), null, null, null, auth, null,
            List.of(Protocol.HTTP_1_1), List.of(), ProxySelector.getDefault());
        Address otherPort = new Address("example.com", 8443, dns, SocketFactory.getDefault(), null, null, null, auth,
            null, List.of(Protocol.HTTP_1_1), List.of(), ProxySelector.getDefault());
        ByteArrayOutputStream sink = new ByteArrayOutputStream();

        RequestBody2.createRange(null, "abcdef".getBytes(StandardCharsets.UTF_8), 2, 3).writeTo(sink::write);

        assertEquals(a, same);
        assertEquals(a.hashCode(), same.hashCode());
        assertNotEquals(a, otherPort);
        assertEquals("cde", sink.toString(StandardCharsets.UTF_8));
        try {
            RequestBody2.createRange(null, new byte[2], 1, 2);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
            // past the end of the content
        }
    }

    @Test
    public void forwardingTimeoutSharesTheDeadline() throws Exception {
        Timeout timeout = new Timeout();
        ForwardingTimeout forwarding = new ForwardingTimeout(timeout);

        forwarding.timeout(5, TimeUnit.SECONDS).deadlineNanoTime(System.nanoTime() - 1);

        assertEquals(TimeUnit.SECONDS.toNanos(5), timeout.timeoutNanos());
        assertTrue(timeout.hasDeadline());
        try {
            forwarding.throwIfReached();
            fail();
        } catch (InterruptedIOException expected) {
            // the deadline has passed
        }
        forwarding.b();
        forwarding.throwIfReached();
        assertFalse(timeout.hasDeadline());
    }

    @Test
    public void fragmentViewModelTracksFragmentsAndClearsChildren() {
        ModelStore store = new ModelStore();
        FragmentViewModel model = FragmentViewModel.getInstance(store);
        Fragment fragment = new Fragment();

        model.addFragment(fragment);
        FragmentViewModel child = model.getChildNonConfig(fragment);
        ModelStore childStore = model.getViewModelStore(fragment);
        model.removeFragment(fragment, true);

        assertSame(model, FragmentViewModel.getInstance(store));
        assertTrue(child.isDestroyed());
        assertFalse(model.childNonConfigs.containsKey(fragment.mWho));
        assertFalse(model.viewModelStores.containsValue(childStore));
        assertFalse(model.canDestroyFragment(fragment)); // retained until the model is destroyed
        model.setStateSaved(true);
        model.removeFragment(fragment);
        assertSame(fragment, model.getFragment(fragment.mWho));
        store.clear();
        assertTrue(model.canDestroyFragment(fragment));
    }

    @Test
    public void rendererCallbacksReachTheListener() {
        List<String> calls = new ArrayList<>();
        RenderProcessListener listener = new RenderProcessListener() {
            @Override
            public void onRenderProcessResponsive(android.webkit.WebView view, RenderProcess renderer) {
                calls.add("responsive");
            }

            @Override
            public void onRenderProcessUnresponsive(android.webkit.WebView view, RenderProcess renderer) {
                calls.add("unresponsive");
            }
        };
        List<Runnable> queued = new ArrayList<>();

        new RendererClientAdapter(null, listener).onRendererResponsive(null, (proxy, method, args) -> null);
        new RendererClientAdapter(queued::add, listener).onRendererUnresponsive(null, (proxy, method, args) -> null);

        assertEquals(List.of("responsive"), calls);
        queued.get(0).run();
        assertEquals(List.of("responsive", "unresponsive"), calls);
    }

    @Test
    public void arrayCollectionIsReadOnly() {
        ArrayCollection<String> items = new ArrayCollection<>(new String[] {"a", "b"}, true);

        assertTrue(items.containsAll(List.of("b", "a")));
        assertFalse(items.contains("c"));
        assertEquals(List.of("a", "b"), new ArrayList<>(items));
        assertArrayEquals(new Object[] {"a", "b"}, items.toArray());
        try {
            items.add("c");
            fail();
        } catch (UnsupportedOperationException expected) {
            // read only
        }
        assertEquals(new ItemRecord("n", "t", 1, 2, true, 5L, 48, null), new ItemRecord("n", "t", 1, 2, false, null));
    }

    @Test
    public void thumbnailFetcherOpensTheFileTheQueryNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File thumb = new File(context.getCacheDir(), "thumb.jpg");
        Files.write(thumb.toPath(), new byte[] {1, 2, 3});
        ThumbnailQuery query = uri -> {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            if ("7".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {thumb.getPath()});
            }
            return cursor;
        };
        List<Object> delivered = new ArrayList<>();
        DataFetcher.DataCallback<InputStream> callback = new DataFetcher.DataCallback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                delivered.add(data);
            }

            @Override
            public void onLoadFailed(Exception e) {
                delivered.add(e);
            }
        };

        ThumbnailStreamFetcher fetcher = ThumbnailStreamFetcher.create(context, Uri.parse("content://media/7"), query);
        fetcher.loadData(com.bumptech.glide.Priority.NORMAL, callback);
        ThumbnailStreamFetcher.create(context, Uri.parse("content://media/8"), query).loadData(null, callback);

        assertArrayEquals(new byte[] {1, 2, 3}, ((InputStream) delivered.get(0)).readAllBytes());
        assertNull(delivered.get(1));
        fetcher.cleanup();
    }

    @Test
    public void cameraConfigKeepsTheLensAndTemplates() {
        CameraConfigFactory factory = new CameraConfigFactory(lens -> "0", RuntimeEnvironment.getApplication());

        o0 config = factory.a(CameraX.LensFacing.BACK);

        assertEquals(CameraX.LensFacing.BACK, config.lensFacing);
        assertEquals(1, config.sessionConfig.templateType);
        assertEquals(1, config.captureConfig.templateType);
        assertSame(SessionOptionUnpacker.INSTANCE, config.sessionUnpacker);
    }

    @Test
    public void taggedImageNeedsAnIntegerTag() {
        List<String> closed = new ArrayList<>();
        TaggedImageHolder holder = new TaggedImageHolder(image(3, closed));

        holder.close();

        assertEquals(3, holder.tagId);
        assertEquals(List.of("closed"), closed);
        try {
            new TaggedImageHolder(image("x", closed));
            fail();
        } catch (IllegalArgumentException expected) {
            // not an Integer tag
        }
    }

    private static androidx.camera.core.d0 image(Object tag, List<String> closed) {
        return new androidx.camera.core.d0() {
            @Override
            public ImageInfo H() {
                return () -> tag;
            }

            @Override
            public void close() {
                closed.add("closed");
            }
        };
    }

    @Test
    public void audioRoutesAreReportedOncePerKind() {
        AudioDeviceInfo speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        AudioDeviceInfo wired = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        AudioManager audioManager = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        AudioDeviceMonitor monitor = new AudioDeviceMonitor(audioManager, new Handler(Looper.getMainLooper()));
        List<AudioRoute> added = new ArrayList<>();
        monitor.startListening(new AudioRouteCallbacks.AudioRouteListener() {
            @Override
            public void onRouteAdded(AudioRoute route) {
                added.add(route);
            }

            @Override
            public void onRouteRemoved(AudioRoute route) {
                added.remove(route);
            }
        });

        monitor.onAudioDevicesAdded(new AudioDeviceInfo[] {speaker, speaker, wired});

        assertEquals(List.of(new AudioRoute.SpeakerRoute(null), new AudioRoute.WiredRoute(null)), added);
        assertTrue(monitor.matchesRoute(speaker, new AudioRoute.SpeakerRoute(null)));
        assertFalse(monitor.matchesRoute(speaker, new AudioRoute.EarpieceRoute(null)));
        monitor.onAudioDevicesRemoved(new AudioDeviceInfo[] {wired});
        assertEquals(List.of(new AudioRoute.SpeakerRoute(null)), added);
    }

    @Test
    public void rankerPicksTheBestScoringCandidate() {
        Candidate near = new Candidate();
        Candidate far = new Candidate();
        CandidateRanker ranker = new CandidateRanker() {
            @Override
            public float score(Candidate candidate, Candidate other) {
                return candidate == near ? 1f : 0f;
            }

            @Override
            public android.graphics.Rect bounds(Candidate text, Candidate focused) {
                return null;
            }
        };

        assertSame(near, ranker.best(new ArrayList<>(List.of(far, near)), new Candidate()));
        assertSame(far, ranker.best(new ArrayList<>(List.of(far, near)), null)); // nothing to rank against
    }

    @Test
    public void autoFocusIsRequestedAgainAfterEachFocusUntilStopped() {
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(""); // the auto-focus mode names are hidden literals
        camera.setParameters(parameters);
        ShadowCamera shadow = Shadows.shadowOf(camera);

        AutoFocusManager manager = new AutoFocusManager(camera, new CameraSettings());
        assertTrue(shadow.hasRequestedAutoFocus());
        shadow.invokeAutoFocusCallback(true, camera);
        ShadowLooper.idleMainLooper();
        assertFalse(manager.focusing);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(manager.focusing);

        manager.stop();
        assertFalse(manager.handler.hasMessages(manager.messageId));
        CameraSettings noAutoFocus = new CameraSettings();
        noAutoFocus.autoFocusEnabled = false;
        assertFalse(new AutoFocusManager(camera, noAutoFocus).useAutoFocus);
    }
}

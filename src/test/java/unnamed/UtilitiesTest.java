package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.camera.core.CameraX;

/** The utilities of the package, each on direct input (their real callers are outside the app). */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Test
    public void urlHostsAreMatchedAgainstAllowedDomains() {
        assertEquals("shop.example.com", UrlUtils.getHost("https://shop.example.com/cart?id=1"));
        assertEquals("", UrlUtils.getHost("file:///sdcard/a"));
        assertTrue(UrlUtils.hostEqualsAny("https://example.com/a", new String[] {"https://other.org", "example.com"}));
        assertFalse(UrlUtils.hostEqualsAny("https://evil.com/example.com", new String[] {"example.com"}));
        assertTrue(UrlUtils.matchesAnyDomain("http://example.com/x", new String[] {"example.com"}));
        assertFalse(UrlUtils.matchesAnyDomain("http://example.com.evil.net/", new String[] {"example.com"}));
        assertFalse(UrlUtils.matchesAnyDomain("http://example.com/", new String[0]));
    }

    @Test
    public void cameraConfigCarriesTheLensItHasACameraFor() {
        // the window service is asked for by a hidden name (""), so no rotation is set
        CameraConfigFactory factory = new CameraConfigFactory(
            lens -> lens == CameraX.LensFacing.FRONT ? "1" : null, RuntimeEnvironment.getApplication());
        assertEquals(CameraX.LensFacing.FRONT, factory.a(CameraX.LensFacing.FRONT).getLensFacing());
        assertNull(factory.a(CameraX.LensFacing.BACK).getLensFacing());
    }

    @Test
    public void digestRejectsAlgorithmsOutsideItsList() {
        // the supported names are hidden literals: a real algorithm name is refused
        assertEquals("", DigestUtil.hashWith("abc", "SHA-256"));
        assertEquals("", DigestUtil.hash("abc"));
    }

    @Test
    public void secureRandomGivesFreshBytesAlsoFromTheCtrDrbg() {
        byte[] first = SecureRandomHelper.randomBytes(16);
        assertEquals(16, first.length);
        assertFalse(java.util.Arrays.equals(first, SecureRandomHelper.randomBytes(16)));
        assertEquals(16, SecureRandomHelper.randomHex(8).length());

        SecureRandom drbg = SecureRandomHelper.createSecureRandom();
        assertTrue(drbg.getAlgorithm().startsWith("CTR"));
        SecureRandomHelper.useCtrDrbg = true;
        try {
            assertEquals(24, SecureRandomHelper.randomBytes(24).length);
        } finally {
            SecureRandomHelper.useCtrDrbg = false;
        }
    }

    @Test
    public void compressedBlockIsReadBackWithoutTouchingWhatFollows() throws Exception {
        byte[] data = "hello hello hello hello".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtils.writeCompressed(out, data);
        StreamUtils.writeShort(out, 0xBEEF);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());

        int length = (int) StreamUtils.readUnsignedInt(in);
        int compressedLength = (int) StreamUtils.readUnsignedInt(in);
        assertArrayEquals(data, StreamUtils.inflate(in, compressedLength, length));
        assertEquals(0xBEEF, StreamUtils.readUnsignedShort(in));
        try {
            StreamUtils.readFully(in, 1);
            fail();
        } catch (IllegalStateException expected) {
            // past the end
        }
    }

    @Test
    public void stackTraceShowsTheCauseUnlessAskedNot() {
        // the formatter is handed in by the library's caller: a frame is Class.method, or the full frame with details
        StackTraces.setFormatter(new FrameFormatter() {
            @Override
            public String formatFrame(StackTraceElement element, boolean showDetails, boolean showSource) {
                return showDetails ? element.toString() : formatLocation(element);
            }

            @Override
            public String formatLocation(StackTraceElement element) {
                return element.getClassName() + "." + element.getMethodName();
            }

            @Override
            public String formatSource(StackTraceElement element) {
                return "";
            }
        });
        ThrowableProxy failure = new ThrowableProxy(new IllegalStateException("outer", new java.io.IOException("inner")));

        String withCause = StackTraces.formatThrowable(failure, "", false, false, StackTraces.includedPackages,
            new java.util.HashSet<>(), new java.util.HashSet<>(), 1, false, false, true, true);
        String withoutCause = StackTraces.formatThrowable(failure, "", false, false, StackTraces.includedPackages,
            new java.util.HashSet<>(), new java.util.HashSet<>(), 1, false, false, false, true);

        assertTrue(withCause.contains("java.io.IOException"));
        assertFalse(withoutCause.contains("java.io.IOException"));
        // without details a frame has no file and line
        assertFalse(withoutCause.contains(".java:"));
        assertTrue(StackTraces.formatThrowable(failure, "", false, false, StackTraces.includedPackages,
            new java.util.HashSet<>(), new java.util.HashSet<>(), 1, true, false, false, true).contains(".java:"));

        // the default format hides the skipped packages and collapses the collapsed ones (a group of one shows its frame)
        Throwable configured = new IllegalStateException();
        configured.setStackTrace(new StackTraceElement[] {new StackTraceElement("lib.A", "run", "A.java", 1),
            new StackTraceElement("app.B", "call", "B.java", 2)});
        StackTraces.skippedPackages.add("lib.");
        StackTraces.collapsedPackages.add("app.");
        String formatted = StackTraces.format(new ThrowableProxy(configured));
        StackTraces.skippedPackages.clear();
        StackTraces.collapsedPackages.clear();
        assertFalse(formatted.contains("lib.A"));
        assertTrue(formatted.contains("app.B.call"));
    }

    @Test
    public void stackTraceKeepsEachFrameBetweenSafeFramesOnce() {
        StackTraceElement other = new StackTraceElement("lib.A", "run", "A.java", 1);
        StackTraceElement safe = new StackTraceElement("app.B", "call", "B.java", 2);
        StackTraceElement next = new StackTraceElement("lib.C", "run", "C.java", 3);
        StackTraceElement safeAgain = new StackTraceElement("app.D", "call", "D.java", 4);
        Throwable failure = new IllegalStateException();
        failure.setStackTrace(new StackTraceElement[] {other, safe, next, safeAgain});

        assertArrayEquals(new StackTraceElement[] {other, safe, next, safeAgain}, StackTraces.filterFrames(
            new ThrowableProxy(failure), java.util.Collections.singleton("app."), new java.util.HashSet<>()));
    }

    @Test
    public void bytesBodyCarriesItsMediaType() {
        MediaType json = new MediaType() {
        };
        assertEquals(json, RequestBody.create(json, "{}".getBytes(StandardCharsets.UTF_8)).contentType());
    }
}

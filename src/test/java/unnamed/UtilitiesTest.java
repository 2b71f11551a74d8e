package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The utilities of the package, each on direct input (their real callers are outside the app). */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Test
    public void urlHostsAreMatchedAgainstAllowedDomains() {
        assertEquals("shop.example.com", UrlUtils.getHost2("https://shop.example.com/cart?id=1"));
        assertEquals("", UrlUtils.getHost2("file:///sdcard/a"));
        assertTrue(UrlUtils.hostEqualsAny("https://example.com/a", new String[] {"https://other.org", "example.com"}));
        assertFalse(UrlUtils.hostEqualsAny("https://evil.com/example.com", new String[] {"example.com"}));
        assertTrue(UrlUtils.matchesAnyDomain("http://example.com/x", new String[] {"example.com"}));
        assertFalse(UrlUtils.matchesAnyDomain("http://example.com.evil.net/", new String[] {"example.com"}));
        assertFalse(UrlUtils.matchesAnyDomain("http://example.com/", new String[0]));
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
    public void rangesCoerceAndStep() {
        List<Integer> down = new ArrayList<>();
        for (int i : RangeUtils.downTo(5, 1)) {
            down.add(i);
        }
        List<Integer> up = new ArrayList<>();
        for (int i : RangeUtils.until(0, 3)) {
            up.add(i);
        }

        assertEquals(List.of(5, 4, 3, 2, 1), down);
        assertEquals(List.of(0, 1, 2), up);
        assertTrue(RangeUtils.until(3, Integer.MIN_VALUE).isEmpty());
        assertEquals(7, new SteppedIntRange(1, 8, 3).last);
        assertEquals(4, RangeUtils.coerceIn(9, 1, 4));
        try {
            RangeUtils.coerceIn(1, 4, 1);
            fail();
        } catch (IllegalArgumentException expected) {
            // empty range
        }
    }

    @Test
    public void stackTraceShowsTheCauseUnlessAskedNot() {
        StackTraces.setFormatter(new PlainFrameFormatter());
        ThrowableProxy failure = new ThrowableProxy(new IllegalStateException("outer", new java.io.IOException("inner")));

        String withCause = StackTraces.formatThrowable(failure, "", false, false, StackTraces.includedPackages,
            new java.util.HashSet<>(), new java.util.HashSet<>(), 1, false, false, true, true);
        String withoutCause = StackTraces.formatThrowable(failure, "", false, false, StackTraces.includedPackages,
            new java.util.HashSet<>(), new java.util.HashSet<>(), 1, false, false, false, true);

        assertTrue(withCause.contains("java.io.IOException"));
        assertFalse(withoutCause.contains("java.io.IOException"));
        // without details a frame is Class.method, with details it carries the file and line
        assertFalse(withoutCause.contains(".java:"));
        assertTrue(StackTraces.formatThrowable(failure, "", false, false, StackTraces.includedPackages,
            new java.util.HashSet<>(), new java.util.HashSet<>(), 1, true, false, false, true).contains(".java:"));
    }

    @Test
    public void valueHolderRoundTripsThroughItsArguments() {
        ValueHolder holder = new ValueHolder(true);

        assertEquals(holder, ValueHolder.companion.fromArgs(holder.toArgs()));
        assertEquals(new ValueHolder(), new ValueHolder(true, 1, null));
    }

    @Test
    public void keyStreamHelpersCloseQuietly() {
        IoUtils2.closeQuietly(null);
        IoUtils3.closeQuietly(() -> {
            throw new java.io.IOException("close");
        });
        assertNotNull(ResultMap.buildMap(1, "m"));
        assertSame(kotlinx.coroutines.b.h, DispatcherProvider.getDispatcher());
    }

    @Test
    public void smallHelpersOnDirectInput() {
        ThreadLocalRandomProvider randoms = new ThreadLocalRandomProvider();
        WifiLockHolder wifi = new WifiLockHolder(org.robolectric.RuntimeEnvironment.getApplication());

        // the separators are hidden literals: the parts are joined directly
        assertEquals("/dataa.txt", PathBuilder.buildPath(new java.io.File("/data"), new java.io.File("a"), ".txt"));
        assertTrue(KeyChecker.matcher.matchesPrimary(""));
        assertFalse(KeyChecker.matcher.matchesSecondary("other"));
        assertSame(randoms.getRandom(), randoms.getRandom()); // one Random per thread
        // the Wi-Fi service name is a hidden literal: there is no manager, so no lock is requested
        wifi.setLockRequested(true);
        assertFalse(wifi.wifiLockRequested);
    }
}

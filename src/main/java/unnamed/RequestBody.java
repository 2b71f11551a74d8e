/*
 * Describes an HTTP request body by its media type, its length and a method that writes it to a
 * sink. The duplex and one-shot flags default to false. The factories wrap a slice of a byte array
 * in an anonymous subclass that reports byteCount as its length and writes the same slice on every
 * writeTo call.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.util.Objects;

import javax.annotation.Nullable;

public abstract class RequestBody {

    @Nullable
    public abstract MediaType contentType();

    public abstract long contentLength() throws IOException;

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public boolean isDuplex() {
        return false;
    }

    public boolean isOneShot() {
        return false;
    }

    public static RequestBody create(@Nullable MediaType mediaType, byte[] content) {
        return createRange(mediaType, content, 0, content.length);
    }

    public static RequestBody createRange(@Nullable final MediaType mediaType, final byte[] content,
    final int offset, final int byteCount) {
        Objects.requireNonNull(content, StringDecoder.decode("").intern());
        // The offset and count are checked against the array length here, before any body is
        // built.
        HttpUtil.checkOffsetAndCount(content.length, offset, byteCount);

        return new RequestBody() {
            @Override
            public @Nullable MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return byteCount;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(content, offset, byteCount);
            }
        };
    }
}

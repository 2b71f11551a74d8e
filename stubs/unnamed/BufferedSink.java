package unnamed;

import java.io.IOException;

/** Stand-in for Okio's BufferedSink (renamed into this package): the write that RequestBody calls. */
public interface BufferedSink {
    void write(byte[] source, int offset, int byteCount) throws IOException;
}

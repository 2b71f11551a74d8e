package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/** Stand-in for Glide's ExifOrientationStream (renamed into this package): the bytes pass as they are. */
public class ExifOrientationStream extends FilterInputStream {
    public ExifOrientationStream(InputStream in, int orientation) {
        super(in);
    }
}

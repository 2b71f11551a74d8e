/*
 * Pairs a camera image with the Integer tag read from its image info, and checks when built that
 * the info and the tag exist and that the tag is an Integer; close passes through to the wrapped
 * image.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

/**
 * Tagged image proxy.
 */
public final class TaggedImageHolder implements Releasable {
    public final int tagId;
    public final androidx.camera.core.d0 imageProxy;

    public TaggedImageHolder(androidx.camera.core.d0 image) {
        ImageInfo imageInfo = image.H();
        // The three checks run in this order so each later access is safe; any failure throws
        // IllegalArgumentException and no holder is made.
        if (imageInfo == null) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        Object tag = imageInfo.getTag();
        if (tag == null) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        if (!(tag instanceof Integer)) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        // Unboxing cannot fail here because null and non-Integer tags were rejected above.
        this.tagId = (Integer) tag;
        this.imageProxy = image;
    }

    /** Close the underlying image proxy */
    @Override
    public void close() {
        // No closed state is kept, so every close call reaches the wrapped image.
        imageProxy.close();
    }
}

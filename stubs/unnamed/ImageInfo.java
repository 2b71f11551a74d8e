package unnamed;

/** Stand-in for CameraX's ImageInfo (renamed into this package): the tag of an image. */
public interface ImageInfo {
    Object getTag();
}

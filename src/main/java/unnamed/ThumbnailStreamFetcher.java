/*
 * Supplies a MediaStore thumbnail as an InputStream through the DataFetcher callbacks. The factory
 * methods pair a ThumbnailStreamOpener with either an image or a video thumbnail query. loadData
 * opens the stream through that opener, wraps it with an orientation when one is found, and hands
 * it to the callback. It also keeps the stream in a field so cleanup can close it later, while
 * cancel has no effect.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fetcher to get an InputStream to the thumbnail data associated with an image or video in the
 * {@link MediaStore}.
 */
public class ThumbnailStreamFetcher implements DataFetcher<InputStream> {
    /**
     * Null until loadData opens a stream, and closed by cleanup.
     */
    public InputStream stream;
    public final Uri uri;
    public final ThumbnailStreamOpener fetcher;

    public ThumbnailStreamFetcher(Uri uri, ThumbnailStreamOpener fetcher) {
      this.uri = uri;
      this.fetcher = fetcher;
}

    public static ThumbnailStreamFetcher create(Context context, Uri uri, ThumbnailQuery query) {
        // The opener is built from values taken from the Glide instance for this context, together
        // with the chosen query and the content resolver.
        ArrayPool bitmapPool = com.bumptech.glide.a.d(context).f();
        ThumbnailStreamOpener fetcher = new ThumbnailStreamOpener(
                com.bumptech.glide.a.d(context).k().g(), query, bitmapPool, context.getContentResolver());

        return new ThumbnailStreamFetcher(uri, fetcher);
    }

    public static ThumbnailStreamFetcher createForImage(Context context, Uri uri) {
        return create(context, uri, new ImageThumbnailQuery(context.getContentResolver()));
    }

    public static ThumbnailStreamFetcher createForVideo(Context context, Uri uri) {
        return create(context, uri, new VideoThumbnailQuery(context.getContentResolver()));
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        InputStream stream = this.stream;
        // A null stream means nothing was opened, and any failure while closing is swallowed.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                //Ignored
            }
        }
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    public DataSource getDataSource() {
        // Reported as local because the data comes from the device's MediaStore.
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        try {
            stream = openStream();
            callback.onDataReady(stream);
        } catch (FileNotFoundException e) {
            String tag = StringDecoder._se_v1("").intern();
            if (Log.isLoggable(tag, Log.DEBUG)) {
                Log.d(tag, StringDecoder._se_v1("").intern(), e);
            }
            callback.onLoadFailed(e);
        }
    }

    // Wraps the stream only when an orientation could be read for it.
    public final InputStream openStream() throws FileNotFoundException {
        InputStream inputStream = fetcher.open(uri);
        // The orientation is looked up only when a stream was opened, and -1 means none. In that
        // case the raw stream, possibly null, is returned unchanged, while an orientation of 90
        // yields an ExifOrientationStream over the opened stream.
        int orientation = inputStream != null ? fetcher.getOrientation(uri) : -1;
        return orientation != -1 ? new ExifOrientationStream(inputStream, orientation) : inputStream;
    }

    public static class ImageThumbnailQuery implements ThumbnailQuery {
        public static final String[] PROJECTION = new String[] { StringDecoder._se_v1("").intern() };
        public final ContentResolver resolver;

        public ImageThumbnailQuery(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public Cursor query(Uri uri) {
            // The uri's last path segment becomes the id bound into the selection, so a uri ending
            // in /media/42 queries with 42.
            String imageId = uri.getLastPathSegment();
            return
                    resolver.query(
                            MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                            PROJECTION,
                            StringDecoder._se_v1("").intern(),
                            new String[] {
                                    imageId
                            },
                            /*sortOrder=*/ null);
        }
    }

    public static class VideoThumbnailQuery implements ThumbnailQuery {
        public static final String[] PROJECTION = new String[] { StringDecoder._se_v1("").intern() };
        public final ContentResolver resolver;

        public VideoThumbnailQuery(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public Cursor query(Uri uri) {
            // Same lookup as the image query, but against the video thumbnails table.
            String videoId = uri.getLastPathSegment();
            return
                    resolver.query(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            PROJECTION,
                            StringDecoder._se_v1("").intern(),
                            new String[] {
                                    videoId
                            },
                            /*sortOrder=*/ null);
        }
    }
}

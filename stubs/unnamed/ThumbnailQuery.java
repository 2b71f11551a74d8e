package unnamed;

import android.database.Cursor;
import android.net.Uri;

/** Stand-in for Glide's ThumbnailQuery (renamed into this package): the thumbnail rows of a media uri. */
public interface ThumbnailQuery {
    Cursor query(Uri uri);
}

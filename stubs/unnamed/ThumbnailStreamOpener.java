package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * Stand-in for Glide's ThumbnailStreamOpener (renamed into this package): opens the thumbnail file
 * that the query names (first column of the first row). No header parser reads an orientation: -1.
 */
public class ThumbnailStreamOpener {
    public final ThumbnailQuery query;
    public final ContentResolver contentResolver;

    public ThumbnailStreamOpener(List<?> parsers, ThumbnailQuery query, ArrayPool byteArrayPool,
                                 ContentResolver contentResolver) {
        this.query = query;
        this.contentResolver = contentResolver;
    }

    public InputStream open(Uri uri) throws FileNotFoundException {
        String path = null;
        Cursor cursor = query.query(uri);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists() || file.length() <= 0) {
            return null;
        }
        return contentResolver.openInputStream(Uri.fromFile(file));
    }

    public int getOrientation(Uri uri) {
        return -1;
    }
}

// Stand-in for the phone's media store (authority "media"), for Robolectric, whose own media store
// throws on a delete that matches no row and refuses an insert that carries _data, where a phone's
// does neither. It keeps the rows it is given, deletes by "_data=?", answers an insert with
// content://media/.../N, and answers getType with that row's mime_type.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.put(++lastId, new ContentValues(values));
        return ContentUris.withAppendedId(uri, lastId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!MediaStore.MediaColumns.DATA.concat("=?").equals(selection.replace(" ", ""))) {
            throw new UnsupportedOperationException("only " + MediaStore.MediaColumns.DATA + " = ? is kept: " + selection);
        }
        int count = 0;
        for (Iterator<ContentValues> it = rows.values().iterator(); it.hasNext(); ) {
            if (selectionArgs[0].equals(it.next().getAsString(MediaStore.MediaColumns.DATA))) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    /** The rows as they are kept, oldest first. */
    public List<ContentValues> rows() {
        return new ArrayList<>(rows.values());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

// Stand-in for Matisse (com.zhihu.matisse), which no registry serves: one album (media bucket) read from a MediaStore cursor.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public class Album {
    private static final String ALBUM_ID_ALL = String.valueOf(-1);

    private final String id;
    private final String coverPath;
    private final String displayName;
    private final long count;

    private Album(String id, String coverPath, String displayName, long count) {
        this.id = id;
        this.coverPath = coverPath;
        this.displayName = displayName;
        this.count = count;
    }

    /** Reads the row at the cursor's position: bucket_id, _data, bucket_display_name, count. */
    public static Album valueOf(Cursor cursor) {
        return new Album(string(cursor, "bucket_id"), string(cursor, "_data"),
                string(cursor, "bucket_display_name"), cursor.getColumnIndex("count") < 0 ? 0
                : cursor.getLong(cursor.getColumnIndex("count")));
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /** The number of media in the album. */
    public long getCount() {
        return count;
    }

    /** The cover image (the album's newest file), or null. */
    public Uri getCoverUri() {
        return coverPath == null ? null : Uri.fromFile(new File(coverPath));
    }

    public String getDisplayName(Context context) {
        return ALBUM_ID_ALL.equals(id) ? "All" : displayName;
    }
}

/*
 * Turns content and file Uris into filesystem path strings. Document Uris are told apart by
 * authority: an external-storage id "primary:rel" maps under the external storage directory; a
 * downloads id is numeric and is queried again under public downloads; a media id "type:id"
 * queries the matching MediaStore table by _id. Other content Uris query their own _data column,
 * file Uris return their path, and anything else gives null.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathResolver {
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // Single-column projection; getColumnIndexOrThrow throws IllegalArgumentException if the
        // provider has no such column.
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                String string = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                cursor.close();
                return string;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    @TargetApi(19)
    public static String getPath(Context context, Uri uri) {
        Uri contentUri = null;
        // Document Uris are handled only when hasDocumentsSupport returns true; otherwise a
        // content Uri falls through to a direct _data query.
        boolean documentsSupported = PickerPlatform.hasDocumentsSupport();
        String path = null;
        if (documentsSupported && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // Limit -1 keeps trailing empty parts; "primary:DCIM/a.jpg" gives the external
                // storage directory plus "/DCIM/a.jpg", and any other volume leaves null.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":", -1);
                if ("primary".equalsIgnoreCase(parts[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // Long.valueOf throws NumberFormatException when the document id is not numeric.
                contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue());
                path = getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                // For example "image:42" selects the images table and queries it with _id=42.
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                String type = parts[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An unknown media type leaves the result null
                path = contentUri == null ? null : getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri needs no query; its path component is the result.
            path = uri.getPath();
        }
        return path;
    }
}

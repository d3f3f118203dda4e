/*
 * Stores rows of t_syncresource, each keyed by an external type and external id and holding a
 * resource URL. insertRecord is the upsert entry point: it looks a row up with findResource and
 * then writes through removeRecord, which inserts a new row, or updateResource, which rewrites the
 * URL of the matching rows. queryRecords lists every row of one type.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SyncResourceDao extends SqlQueryHelper implements SyncResourceStore {
    public SyncResourceDao(SQLiteManager.OpenOptions openOptions) {
        super(openOptions);
    }

    public final SyncResource readResource(Cursor cursor) {
        SyncResource syncResource = new SyncResource();
        syncResource.setExternalPoid(cursor.getLong(cursor.getColumnIndex("externalPOID")));
        syncResource.setExternalType(cursor.getString(cursor.getColumnIndex("externalType")));
        syncResource.setResourceUrl(cursor.getString(cursor.getColumnIndex("resourceURL")));
        return syncResource;
    }

    @Override
    public void insertRecord(String externalType, long externalPoid, String fileSystemUrl) {
        // Only URLs that are non-empty and start with 'group' are stored; any other value is
        // ignored without error.
        if (!TextUtils.isEmpty(fileSystemUrl) && fileSystemUrl.startsWith("group")) {
            SyncResource resource = findResource(externalPoid, externalType);
            if (resource == null) {
                resource = new SyncResource();
                resource.setExternalPoid(externalPoid);
                resource.setFileSystemUrl(fileSystemUrl);
                resource.setExternalType(externalType);
                // removeRecord writes this as a new row.
                removeRecord(resource);
            } else {
                resource.setFileSystemUrl(fileSystemUrl);
                resource.setExternalType(externalType);
                // An existing row keeps its key and only its URL is rewritten.
                updateResource(resource);
            }
        }
    }

    @Override
    public List<SyncResource> queryRecords(String externalType) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_syncresource where externalType= ?", new String[]{
                    externalType
            });
            // moveToNext starts before the first row, so every matching row is read; no match
            // gives an empty list.
            while (cursor.moveToNext()) {
                arrayList.add(readResource(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return arrayList;
    }

    @Override
    public boolean removeRecord(SyncResource resource) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("externalPOID", Long.valueOf(resource.getExternalPoid()));
        contentValues.put("externalType", resource.getExternalType());
        contentValues.put("resourceURL", resource.getResourceUrl());
        // Returns true only when the insert reports a row id above zero.
        return this.insert("t_syncresource", null, contentValues) > 0;
    }

    public SyncResource findResource(long externalPoid, String externalType) {
        Cursor cursor = null;
        try {
            cursor = rawQuery("select * from t_syncresource where externalType= ? and externalPOID = ?",
                    new String[]{
                            externalType, String.valueOf(externalPoid)
                    }
            );
            // Only the first matching row is read; no match returns null.
            return cursor.moveToFirst() ? readResource(cursor) : null;
        } finally {
            closeCursor(cursor);
        }
    }

    public void updateResource(SyncResource resource) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("resourceURL", resource.getResourceUrl());
        // The update result is not checked, so a key with no row changes nothing without notice.
        update("t_syncresource", contentValues, "externalType= ? and externalPOID = ?", new String[]{
                resource.getExternalType(), String.valueOf(resource.getExternalPoid())
        });
    }
}

/*
 * Reads and writes rows of t_acl_link_role_permission through the SqlQueryHelper methods. Each
 * delete method first copies the rows it is about to remove into t_acl_link_role_permission_delete
 * with backupToDeleteTable, then deletes them, so the copy must come first while the rows still
 * exist. New rows take one generated id as both FID and clientId, and readEntity maps a full row
 * back into a RolePermissionEntity.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class RolePermissionDao extends SqlQueryHelper implements RolePermissionApi {

    public RolePermissionDao(SQLiteManager.OpenOptions sqLiteManagerHolder) {
        super(sqLiteManagerHolder);
    }

    @Override
    public boolean delete(long globalId) {
        backupToDeleteTable(globalId);

        // Returns true only when at least one row with that FID was removed.
        return delete(
                "t_acl_link_role_permission",
                "FID = ? ",
                new String[] { String.valueOf(globalId) }
        ) > 0;
    }

    @Override
    public boolean deleteByRoleUniqueName(String roleUniqueName) {
        List<Long> fids = null;
        Cursor cursor = null;
        try {
            // FIDs are collected and the cursor closed before backing up, since
            // backupToDeleteTable runs its own query for each id.
            cursor = rawQuery(
                    " SELECT FID FROM t_acl_link_role_permission WHERE roleUniqueName = ? ",
                    new String[] { roleUniqueName });
            final int size = cursor.getCount();
            // With no matching rows fids stays null, nothing is backed up and the delete below
            // reports false.
            if (size > 0) {
                fids = new ArrayList<>(size);
                while (cursor.moveToNext()) {
                    fids.add(cursor.getLong(cursor.getColumnIndex("FID")));
                }
            }
        } finally {
            closeCursor(cursor);
        }

        if (fids != null) {
            for (long id : fids) {
                backupToDeleteTable(id);
            }
        }

        return delete("t_acl_link_role_permission",
                "roleUniqueName = ? ",
                new String[]{ roleUniqueName }) > 0;
    }

    @Override
    public long insertRolePermission(RolePermissionEntity entity) {
        long id = generateNextId("t_acl_link_role_permission");

        // The entity passed in is updated with the new id, client id and creation time, so callers
        // can read them after the call.
        entity.setId(id);
        entity.setClientId(id);
        entity.setCreateTime(getCurrentTime());

        ContentValues values = new ContentValues();
        values.put("FID", id);
        values.put("roleUniqueName", entity.getRoleUniqueName());
        values.put("permissionCode", entity.getPermissionCode());
        values.put("FCreateTime", entity.getCreateTime());
        // A positive last-modify time from the entity is kept; zero or negative is replaced by the
        // current time.
        values.put("FLastModifyTime", entity.getLastModifyTime() > 0
                    ? entity.getLastModifyTime() : getCurrentTime());
        values.put("clientId", id);
        insert("t_acl_link_role_permission", null, values);

        // Returns the generated id, not the row id that insert reports.
        return id;
    }

    /**
     * Copies the row with the given FID into the delete table.
     */
    public final void backupToDeleteTable(long fid) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(
                    " SELECT * FROM t_acl_link_role_permission WHERE FID = ? ",
                    new String[]{ String.valueOf(fid) });

            // Copies every row the query returns, and an FID with no row writes nothing;
            // FLastModifyTime in the copy is the time of the backup, not the original value.
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("FID", fid);
                values.put("roleUniqueName",
                        cursor.getString(cursor.getColumnIndex("roleUniqueName")));
                values.put("permissionCode",
                        cursor.getString(cursor.getColumnIndex("permissionCode")));
                values.put("FCreateTime", cursor.getLong(cursor.getColumnIndex("FCreateTime")));
                values.put("FLastModifyTime", getCurrentTime());
                values.put("clientId", cursor.getLong(cursor.getColumnIndex("clientId")));
                insert("t_acl_link_role_permission_delete", null, values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean updateRoleUniqueName(String newRoleUniqueName, String oldRoleUniqueName) {
        ContentValues values = new ContentValues();
        values.put("roleUniqueName", newRoleUniqueName);
        // Renames every row of the old role name at once and bumps their modify time; no copy goes
        // to the delete table here.
        values.put("FLastModifyTime", getCurrentTime());

        return update(
                "t_acl_link_role_permission",
                values,
                "roleUniqueName = ? ",
                new String[] { oldRoleUniqueName }) > 0;
    }

    /**
     * Expects the cursor to be positioned on a row that includes all six columns, as the SELECT *
     * queries provide.
     */
    public final RolePermissionEntity readEntity(Cursor cursor) {
        RolePermissionEntity entity = new RolePermissionEntity();
        entity.setId(cursor.getLong(cursor.getColumnIndex("FID")));
        entity.setRoleUniqueName(cursor.getString(cursor.getColumnIndex("roleUniqueName")));
        entity.setPermissionCode(cursor.getString(cursor.getColumnIndex("permissionCode")));
        entity.setCreateTime(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        entity.setLastModifyTime(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        entity.setClientId(cursor.getLong(cursor.getColumnIndex("clientId")));

        return entity;
    }

    @Override
    public List<RolePermissionEntity> queryByRoleUniqueName(String roleUniqueName) {
        List<RolePermissionEntity> entities;

        Cursor cursor = null;
        try {
            cursor = rawQuery(
                    " SELECT * FROM t_acl_link_role_permission WHERE roleUniqueName = ? ",
                    new String[]{ roleUniqueName });

            // Sized from the row count; no matching rows yields an empty list rather than null.
            entities = new ArrayList<RolePermissionEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                entities.add(readEntity(cursor));
            }
        } finally {
            closeCursor(cursor);
        }

        return entities;
    }

    @Override
    public boolean delete(RolePermissionEntity entity) {
        // Same collect, back up, then delete sequence as deleteByRoleUniqueName, narrowed to rows
        // matching both role name and permission code.
        List<Long> fids = null;

        String roleUniqueName = entity.getRoleUniqueName();
        String permissionCode = entity.getPermissionCode();

        Cursor cursor = null;
        try {
            cursor = rawQuery(" SELECT FID FROM t_acl_link_role_permission WHERE roleUniqueName = ? AND permissionCode = ? ",
                    new String[] { roleUniqueName, permissionCode });
            final int size = cursor.getCount();
            if (size > 0) {
                fids = new ArrayList<>(size);
                while (cursor.moveToNext()) {
                    fids.add(cursor.getLong(cursor.getColumnIndex("FID")));
                }
            }
        } finally {
            closeCursor(cursor);
        }

        if (fids != null) {
            for (long fid : fids) {
                backupToDeleteTable(fid);
            }
        }

        return delete("t_acl_link_role_permission",
                "roleUniqueName = ? AND permissionCode = ? ",
                new String[] { roleUniqueName, permissionCode }) > 0;
    }
}

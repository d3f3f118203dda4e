/*
 * Reads and writes role rows in the t_acl_role table through the BaseDao helpers, using
 * cursorToRole to turn each row into an AclRoleRecord. Record fields map to columns as follows:
 * title to roleName, status to createdSource, remark to uniqueName, createdTime to ordered,
 * updatedTime to FCreateTime, amount to FLastModifyTime, and lastOffset to clientId. Each query
 * closes its cursor in a finally block. Deleting a role first copies its row into
 * t_acl_role_delete and calls two companion stores, obtained from DaoManager2 in the constructor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class RoleDao extends BaseDao implements AclRoleStore {
    /**
     * Both stores come from DaoManager2 for the same open options. delete calls hasName on each,
     * passing the role's remark.
     */
    public FileRecordStore roleWriter;
    public RolePermissionApi roleArchiver;

    public RoleDao(SQLiteManager.OpenOptions openHelper) {
        super(openHelper);
        DaoManager2 daoManager = DaoManager2.getInstance(openHelper);
        this.roleWriter = daoManager.getAclLinkUserRoleDao();
        this.roleArchiver = daoManager.getAclLinkRolePermissionDao();
    }

    @Override // RoleRepository
    public AclRoleRecord findByName(String roleName) {
        Cursor cursor = null;
        AclRoleRecord role = null;
        try {
            String sql = " SELECT * FROM t_acl_role WHERE uniqueName = ? ";
            cursor = rawQuery(sql, new String[]{roleName});

            if (cursor.moveToNext()) {
                role = cursorToRole(cursor);
            }
        } finally {
            closeCursor(cursor);
        }

        return role;
    }

    @Override // RoleRepository
    public boolean existsByName(String roleName) {
        int count = 0;
        Cursor cursor = null;

        try {
            String sql = " SELECT COUNT(*) AS count FROM t_acl_role WHERE roleName = ? ";
            cursor = rawQuery(sql, new String[]{roleName});

            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } finally {
            closeCursor(cursor);
        }

        return count > 0;
    }

    @Override // RoleRepository
    public boolean contains(AclRoleRecord role) {
        ContentValues values = new ContentValues();
        values.put("roleName", role.getTitle());
        values.put("ordered", Long.valueOf(role.getCreatedTime()));
        values.put("FLastModifyTime", role.getAmount() > 0 ? role.getAmount() : getCurrentTime());

        String where = "FID = ? ";
        String[] whereArgs = new String[]{String.valueOf(role.getId())};
        int result = update("t_acl_role", values, where, whereArgs);

        return result > 0;
    }

    @Override // RoleRepository
    public AclRoleRecord findById(long id) {
        AclRoleRecord role = null;
        Cursor cursor = null;

        try {
            String sql = " SELECT * FROM t_acl_role WHERE FID = ? ";
            cursor = rawQuery(sql, new String[]{String.valueOf(id)});

            if (cursor.moveToNext()) {
                role = cursorToRole(cursor);
            }
        } finally {
            closeCursor(cursor);
        }

        return role;
    }

    @Override // RoleRepository
    public List<AclRoleRecord> findAll() {
        Cursor cursor = null;
        List<AclRoleRecord> roles;

        try {
            String sql = " SELECT * FROM t_acl_role ORDER BY ordered";
            cursor = rawQuery(sql, null);
            // The list is sized up front from the cursor's row count.
            roles = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AclRoleRecord role = cursorToRole(cursor);
                roles.add(role);
            }
        } finally {
            closeCursor(cursor);
        }

        return roles;
    }

    @Override // RoleRepository
    public boolean delete(AclRoleRecord role) {
        roleWriter.hasName(role.getRemark());
        roleArchiver.hasName(role.getRemark());
        String tableName = "t_acl_role";
        String whereClause = "FID = ? ";
        String[] whereArgs = new String[]{String.valueOf(role.getId())};

        this.archiveRole(role.getId());
        return delete(tableName, whereClause, whereArgs) > 0;
    }

    @Override // RoleRepository
    public int getCount() {
        Cursor cursor = null;
        int count = 0;

        try {
            String sql = " SELECT COUNT(*) AS count FROM t_acl_role";

            cursor = rawQuery(sql, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
        } finally {
            closeCursor(cursor);
        }

        return count;
    }

    // 删除前将角色记录复制到 t_acl_role_delete
    public final void archiveRole(long id) {
        // Both FID and clientId of the archived copy are set to the role id, not to the stored
        // clientId. FLastModifyTime becomes the time of deletion.
        Cursor cursor = null;

        try {
            String sql = " SELECT * FROM t_acl_role WHERE FID = ? ";
            cursor = rawQuery(sql, new String[]{String.valueOf(id)});

            while (cursor.moveToNext()) {
                String roleName = cursor.getString(cursor.getColumnIndex("roleName"));
                int createdSource = cursor.getInt(cursor.getColumnIndex("createdSource"));
                String uniqueName = cursor.getString(cursor.getColumnIndex("uniqueName"));
                long orderKey = cursor.getLong(cursor.getColumnIndex("ordered"));
                long createdTime = cursor.getLong(cursor.getColumnIndex("FCreateTime"));

                ContentValues values = new ContentValues();
                values.put("FID", Long.valueOf(id));
                values.put("roleName", roleName);
                values.put("createdSource", Integer.valueOf(createdSource));
                values.put("uniqueName", uniqueName);
                values.put("ordered", orderKey);
                values.put("FCreateTime", createdTime);
                values.put("FLastModifyTime", getCurrentTime());
                values.put("clientId", id);
                insert("t_acl_role_delete", null, values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    @Override // RoleRepository
    public boolean update(AclRoleRecord role) {
        ContentValues values = new ContentValues();
        values.put("roleName", role.getTitle());
        values.put("uniqueName", role.getRemark());
        values.put("ordered", Long.valueOf(role.getCreatedTime()));
        values.put("FLastModifyTime", role.getAmount() > 0 ? role.getAmount() : getCurrentTime());

        String where = "FID = ? ";
        String[] whereArgs = new String[]{String.valueOf(role.getId())};
        int result = update("t_acl_role", values, where, whereArgs);

        return result > 0;
    }

    /**
     * The cursor must sit on a row that has all eight columns read here. The odd field pairings,
     * such as FCreateTime into updatedTime, are reversed by the writing methods.
     */
    public final AclRoleRecord cursorToRole(Cursor cursor) {
        AclRoleRecord role = new AclRoleRecord();
        long id = cursor.getLong(cursor.getColumnIndex("FID"));
        String roleName = cursor.getString(cursor.getColumnIndex("roleName"));
        int createdSource = cursor.getInt(cursor.getColumnIndex("createdSource"));
        String uniqueName = cursor.getString(cursor.getColumnIndex("uniqueName"));
        long orderKey = cursor.getLong(cursor.getColumnIndex("ordered"));
        long createdTime = cursor.getLong(cursor.getColumnIndex("FCreateTime"));
        long lastModifyTime = cursor.getLong(cursor.getColumnIndex("FLastModifyTime"));
        long clientId = cursor.getLong(cursor.getColumnIndex("clientId"));
        role.setId(id);
        role.setTitle(roleName);
        role.setStatus(createdSource);
        role.setRemark(uniqueName);
        role.setCreatedTime(orderKey);
        role.setUpdatedTime(createdTime);
        role.setAmount(lastModifyTime);
        role.setLastOffset(clientId);
        return role;
    }

    @Override // RoleRepository
    public long insert9(AclRoleRecord role) {
        long id = generateNextId("t_acl_role");
        role.setId(id);
        role.setLastOffset(id);
        role.setUpdatedTime(getCurrentTime());
        ContentValues values = new ContentValues();
        values.put("FID", Long.valueOf(id));
        values.put("roleName", role.getTitle());
        values.put("createdSource", Integer.valueOf(role.getStatus()));
        values.put("uniqueName", role.getRemark());
        values.put("ordered", Long.valueOf(role.getCreatedTime()));
        values.put("FCreateTime", Long.valueOf(role.getUpdatedTime()));
        values.put("FLastModifyTime", role.getAmount() > 0 ? role.getAmount() : getCurrentTime());
        values.put("clientId", Long.valueOf(id));
        insert("t_acl_role", null, values);
        return id;
    }
}

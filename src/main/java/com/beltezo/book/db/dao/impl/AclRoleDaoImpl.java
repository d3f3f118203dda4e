/*
 * Manages roles in t_acl_role as AclRole objects. It cascades deletes to the user-role and
 * role-permission DAOs, which the constructor obtains from DaoFactory. delete works in a fixed
 * order: it removes user links that carry the role's unique name, then the role's permissions,
 * then archives the role row to t_acl_role_delete, and finally deletes it. insertRole takes its id
 * from nextId and reuses it as clientId. All reads map rows through readRole.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.AclLinkRolePermissionDao;
import com.beltezo.book.db.dao.AclLinkUserRoleDao;
import com.beltezo.book.db.dao.AclRoleDao;
import com.beltezo.book.db.dao.DaoFactory;
import com.beltezo.book.db.model.AclRole;
import unnamed.SqlQueryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 角色DAO实现类
 *
 */
public class AclRoleDaoImpl extends SqlQueryHelper implements AclRoleDao {
    /**
     * Both fields are set once in the constructor, and delete relies on them to cascade removals.
     */
    public AclLinkUserRoleDao userRoleDao;
    public AclLinkRolePermissionDao rolePermissionDao;

    public AclRoleDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
        // The factory is created from the same open options as this DAO.
        DaoFactory factory = DaoFactory.h(sqLiteParams);
        userRoleDao = factory.d();
        rolePermissionDao = factory.c();
    }

    /* (non-Javadoc)
     * @see com.beltezo.book.db.dao.AclRoleDao#insertRole(com.beltezo.book.db.model.AclRole)
     */
    @Override
    public long insertRole(AclRole role) {
        //生成/校验id
        long id = nextId("t_acl_role");
        // The generated id goes into the model through k (FID in readRole) and h (clientId in
        // readRole), and the creation time is set through i.
        role.k(id);
        role.h(id);
        role.i(getCurrentTime());

        //入库
        ContentValues values = null;
        values = new ContentValues();
        values.put("FID", id);
        values.put("roleName", role.f());
        values.put("createdSource", role.b());
        values.put("uniqueName", role.g());
        values.put("ordered", role.e());
        values.put("FCreateTime", role.a());
        // A last-modify time of zero or less is replaced with the current time, the same rule used
        // in both update methods.
        values.put("FLastModifyTime", role.d() > 0 ? role.d() : getCurrentTime());
        values.put("clientId", id);               //默认clientId为本次新增的id
        insert("t_acl_role", null, values);

        return id;
    }

    @Override
    public AclRole getRoleById(long roleId) {
        Cursor cursor = null;
        try {
            AclRole role = null;
            // Returns null when no row has this FID.
            cursor = rawQuery(" SELECT * FROM t_acl_role WHERE FID = ? ", new String[]{String.valueOf(roleId)});
            if (cursor.moveToNext()) {
                role = readRole(cursor);
            }
            return role;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public AclRole getRoleByName(String roleId) {
        Cursor cursor = null;
        try {
            AclRole role = null;
            // The argument is compared against uniqueName, not roleName. If several rows match,
            // the first one returned is used.
            cursor = rawQuery(" SELECT * FROM t_acl_role WHERE uniqueName = ? ", new String[]{roleId});
            if (cursor.moveToNext()) {
                role = readRole(cursor);
            }
            return role;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<AclRole> getAllRoles() {
        Cursor cursor = null;
        try {
            List<AclRole> result = null;
            // Sorted by the ordered column ascending. The list is empty when there are no roles.
            cursor = rawQuery(" SELECT * FROM t_acl_role ORDER BY ordered", null);
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readRole(cursor));
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public boolean hasRoleNamed(String roleName) {
        Cursor cursor = null;
        try {
            int count = 0;
            // Checks the roleName column, unlike getRoleByName, which looks up uniqueName.
            // COUNT(*) always yields one row, so count reflects the real total.
            cursor = rawQuery(" SELECT COUNT(*) AS count FROM t_acl_role WHERE roleName = ? ", new String[]{roleName});
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("count"));
            }
            return count > 0;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public int getCount() {
        Cursor cursor = null;
        try {
            int totalCount = 0;
            cursor = rawQuery(" SELECT COUNT(*) AS count FROM t_acl_role", null);
            if (cursor.moveToNext()) {
                totalCount = cursor.getInt(cursor.getColumnIndex("count"));
            }
            // Returns 0 if the count row cannot be read.
            return totalCount;
        } finally {
            closeCursor(cursor);
        }
    }

    // 仅更新角色名称、排序和修改时间
    @Override
    public boolean updateRoleNameAndOrder(AclRole role) {
        ContentValues values = new ContentValues();
        values.put("roleName", role.f());
        values.put("ordered", role.e());
        values.put("FLastModifyTime", role.d() > 0 ? role.d() : getCurrentTime());

        // The row is selected by role.c() against FID. A role whose FID is not in the table
        // changes nothing, and the method returns false.
        int affectedRowCount = update("t_acl_role", values, "FID = ? ", new String[]{String.valueOf(role.c())});

        return affectedRowCount > 0;
    }

    /**
     * Rewrites name, unique name, order and modify time. createdSource, FCreateTime and clientId
     * are left unchanged.
     */
    @Override
    public boolean update(AclRole role) {
        //入库
        ContentValues values = null;
        values = new ContentValues();
        values.put("roleName", role.f());
        values.put("uniqueName", role.g());
        values.put("ordered", role.e());
        values.put("FLastModifyTime", role.d() > 0 ? role.d() : getCurrentTime());

        int affectedRowCount = update("t_acl_role", values, "FID = ? ", new String[]{String.valueOf(role.c())});

        return affectedRowCount > 0;
    }

    @Override
    public boolean delete(AclRole role) {
        String roleUniqueName = role.g();
        //被删除角色已授予的用户，由于该角色被删除，属于这些角色的用户的角色都变更为空。
        userRoleDao.deleteByUserId(roleUniqueName);
        // Both cascades key on role.g(), the value stored as uniqueName, because link and
        // permission rows refer to roles by unique name.
        rolePermissionDao.deleteByRoleId(role.g());

        long roleId = role.c();
        // Archiving reads the live row, so it has to happen before the delete. Called the other
        // way round, nothing would be archived.
        archiveRow(roleId);
        int affectedRowCount = delete("t_acl_role", "FID = ? ", new String[]{String.valueOf(roleId)});
        return affectedRowCount > 0;
    }

    /**
     * Copies the role row into t_acl_role_delete with a fresh FLastModifyTime. If no row matches,
     * nothing is inserted.
     */
    public final void archiveRow(long rowId) {
        //被删除前，保存到备份表
        Cursor cursor = null;
        try {
            cursor = rawQuery(" SELECT * FROM t_acl_role WHERE FID = ? ", new String[]{String.valueOf(rowId)});
            while (cursor.moveToNext()) {
                long id = rowId;
                String roleName = cursor.getString(cursor.getColumnIndex("roleName"));
                int createdSource = cursor.getInt(cursor.getColumnIndex("createdSource"));
                String uniqueName = cursor.getString(cursor.getColumnIndex("uniqueName"));
                long order = cursor.getLong(cursor.getColumnIndex("ordered"));
                long createdTime = cursor.getLong(cursor.getColumnIndex("FCreateTime"));
                long lastModifiedTime = getCurrentTime();

                ContentValues values = new ContentValues();
                values.put("FID", id);
                values.put("roleName", roleName);
                values.put("createdSource", createdSource);
                values.put("uniqueName", uniqueName);
                values.put("ordered", order);
                values.put("FCreateTime", createdTime);
                values.put("FLastModifyTime", lastModifiedTime);
                // The archive's clientId is written from the FID, not from the stored clientId
                // column.
                values.put("clientId", id);
                insert("t_acl_role_delete", null, values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * The cursor must be positioned on a row from a SELECT * over t_acl_role so that every named
     * column is present.
     */
    public final AclRole readRole(Cursor cursor) {
        AclRole role = new AclRole();
        role.k(cursor.getLong(cursor.getColumnIndex("FID")));
        role.n(cursor.getString(cursor.getColumnIndex("roleName")));
        role.j(cursor.getInt(cursor.getColumnIndex("createdSource")));
        role.o(cursor.getString(cursor.getColumnIndex("uniqueName")));
        role.m(cursor.getLong(cursor.getColumnIndex("ordered")));
        role.i(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        role.l(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        role.h(cursor.getLong(cursor.getColumnIndex("clientId")));
        return role;
    }
}

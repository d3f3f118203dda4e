/*
 * Stores links between user ids and role unique names in t_acl_link_user_role. Rows are read into
 * AclLinkUserRole through readRole and written with the SqlQueryHelper insert, update and delete
 * calls. Every method that removes rows first copies each affected row into
 * t_acl_link_user_role_delete through archiveRow, while the row still exists, and only then
 * deletes it. clearUserRoles and getUserRoleByUserId use the same ordering (newest
 * FLastModifyTime, then highest FID), so the row that clearUserRoles keeps for a uid is the one
 * getUserRoleByUserId returns. The class holds no state of its own; everything lives in the
 * database.
 */
package com.beltezo.book.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.AclLinkUserRoleDao;
import com.beltezo.book.db.model.AclLinkUserRole;
import unnamed.SqlQueryHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户角色关系DAO实现类
 *
 */
public class AclLinkUserRoleDaoImpl extends SqlQueryHelper implements AclLinkUserRoleDao {

    public AclLinkUserRoleDaoImpl(SQLiteManager.OpenOptions sqLiteParams) {
        super(sqLiteParams);
    }

    /* (non-Javadoc)
     * @see com.beltezo.book.db.dao.AclLinkUserRoleDao#insertUserRole(com.beltezo.book.db.model.AclLinkUserRole)
     */
    @Override
    public long insertUserRole(AclLinkUserRole userRole) {
        //生成/校验id
        long id = nextId("t_acl_link_user_role");
        // The new id is written back into the model twice, through g (FID in readRole) and e
        // (clientId in readRole), and the creation time is set through f, so the caller's object
        // matches the stored row.
        userRole.g(id);
        userRole.e(id);
        userRole.f(getCurrentTime());

        //入库
        ContentValues values = null;
        values = new ContentValues();
        values.put("FID", id);
        values.put("uid", userRole.d());
        values.put("roleUniqueName", userRole.c());
        values.put("FCreateTime",userRole.a());
        // A last-modify time of zero or less falls back to now. For example, a fresh object with
        // b() == 0 is stored with the current time.
        values.put("FLastModifyTime", userRole.b() > 0 ? userRole.b() : getCurrentTime());
        values.put("clientId", id);               //默认clientId为本次新增的id
        insert("t_acl_link_user_role", null, values);

        // The same generated id is returned to the caller and also stored as clientId.
        return id;
    }

    /**
     * The argument is matched against the roleUniqueName column, not uid. AclRoleDaoImpl.delete
     * passes a role's unique name here to drop every link to that role. Returns true when at least
     * one row was removed.
     */
    @Override
    public boolean deleteByUserId(String userId) {
        //先将按roleUniqueName匹配的记录备份到后备表t_acl_link_user_role_delete中
        List<Long> ids = null;
        Cursor cursor = null;
        try {
            // Ids are collected and the cursor is closed before any archiving, so archiveRow's own
            // query runs after this cursor has been released.
            cursor = rawQuery(" SELECT FID FROM t_acl_link_user_role WHERE roleUniqueName = ? ", new String[]{userId});
            int totalCount = cursor.getCount();
            // With no matching rows, ids stays null and the archive loop is skipped.
            if (totalCount > 0) {
                ids = new ArrayList<>(totalCount);
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex("FID")));
                }
            }
        } finally {
            closeCursor(cursor);
        }
        if (ids != null) {
            for (long id : ids) {
                //逻辑删除
                archiveRow(id);
            }
        }

        // One statement removes all rows with the same roleUniqueName that were archived above.
        int affectedRowCount = delete("t_acl_link_user_role", "roleUniqueName = ? ", new String[]{userId});
        return affectedRowCount > 0;
    }

    @Override
    public boolean delete(long userRoleId) {
        //先将记录备份到删除后备表
        archiveRow(userRoleId);
        int affectedRowCount = delete("t_acl_link_user_role", "FID = ? ", new String[]{String.valueOf(userRoleId)});
        return affectedRowCount > 0;
    }

    /**
     * Archives and then deletes the rows that match both roleUniqueName and uid. Returns true only
     * if at least one row was deleted, so a second call with the same pair returns false.
     */
    @Override
    public boolean hasUserRole(String roleId, String userId) {
        List<Long> ids = null;
        Cursor cursor = null;
        try {
            // The parameters are in placeholder order: the role first, then the user.
            cursor = rawQuery(" SELECT FID FROM t_acl_link_user_role WHERE roleUniqueName = ? AND uid = ? ", new String[]{roleId, userId});
            int totalCount = cursor.getCount();
            if (totalCount > 0) {
                ids = new ArrayList<>(totalCount);
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex("FID")));
                }
            }
        } finally {
            closeCursor(cursor);
        }
        if (ids != null) {
            for (long id : ids) {
                //逻辑删除
                archiveRow(id);
            }
        }

        int affectedRowCount = delete("t_acl_link_user_role", "roleUniqueName = ? AND uid = ? ", new String[]{roleId, userId});
        return affectedRowCount > 0;
    }

    /**
     * Archives and then deletes every link row for this uid. Returns true if any row was removed.
     */
    @Override
    public boolean isUserRoleAssigned(String userId) {
        List<Long> ids = null;
        Cursor cursor = null;
        try {
            cursor = rawQuery(" SELECT FID FROM t_acl_link_user_role WHERE uid = ? ", new String[]{userId});
            int totalCount = cursor.getCount();
            if (totalCount > 0) {
                ids = new ArrayList<>(totalCount);
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex("FID")));
                }
            }
        } finally {
            closeCursor(cursor);
        }
        if (ids != null) {
            for (long id : ids) {
                //逻辑删除
                archiveRow(id);
            }
        }

        int affectedRowCount = delete("t_acl_link_user_role", "uid = ? ", new String[]{userId});
        return affectedRowCount > 0;
    }

    /**
     * Keeps one link per uid and removes the rest. Rows are sorted by uid, then newest first, so
     * the first row seen for a uid survives. Example: uid u1 has FID 5 (modified 200) and FID 7
     * (modified 100). FID 5 comes first and is kept, and FID 7 is removed.
     */
    @Override
    public void clearUserRoles() {
        List<Long> deleteIds = null;
        //每个用户都仅有最后一次赋予的角色生效
        Cursor cursor = null;
        try {
            cursor = rawQuery(" SELECT * FROM t_acl_link_user_role ORDER BY uid DESC, FLastModifyTime DESC, FID DESC ", null);
            if (cursor.getCount() > 0) {
                //已过掉的userId
                Set<String> filteredUserIds = new HashSet<>();
                deleteIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String userId = cursor.getString(cursor.getColumnIndex("uid"));
                    // A HashSet accepts null, so rows with a null uid are grouped together like
                    // any other uid.
                    if (!filteredUserIds.contains(userId)) {
                        filteredUserIds.add(userId);
                    } else {
                        //待清理的数据id
                        deleteIds.add(cursor.getLong(cursor.getColumnIndex("FID")));
                    }
                }
            }
        } finally {
            closeCursor(cursor);
        }
        if (deleteIds != null) {
            for (long id : deleteIds) {
                // Each surplus row goes through delete(long), which archives and removes one row
                // per call.
                delete(id);     //内部会先备份该记录到备份表，然后删除记录
            }
        }
    }

    /**
     * Moves every link from deletedRoleId to roleId by rewriting roleUniqueName and refreshing
     * FLastModifyTime. Nothing is archived here. Returns true if at least one row changed.
     */
    @Override
    public boolean hasUserRoleOfRole(String roleId, String deletedRoleId) {
        ContentValues values = null;
        values = new ContentValues();
        values.put("roleUniqueName", roleId);
        values.put("FLastModifyTime", getCurrentTime());
        int affectedRowCount = update("t_acl_link_user_role", values, "roleUniqueName = ? ", new String[]{deletedRoleId});
        return affectedRowCount > 0;
    }

    @Override
    public List<AclLinkUserRole> getUserRolesByRole(String roleId) {
        Cursor cursor = null;
        try {
            List<AclLinkUserRole> result = null;
            cursor = rawQuery(" SELECT * FROM t_acl_link_user_role WHERE roleUniqueName = ? ", new String[]{roleId});
            // The list is sized from the row count and is returned empty, not null, when the role
            // has no links.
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
    public AclLinkUserRole getUserRoleByUserId(String userId) {
        Cursor cursor = null;
        try {
            //每个用户都仅有最后一次赋予的角色生效
            cursor = rawQuery(" SELECT * FROM t_acl_link_user_role WHERE uid = ? ORDER BY FLastModifyTime DESC, FID DESC ", new String[]{String.valueOf(userId)});
            AclLinkUserRole userRole = null;
            if (cursor.moveToNext()) {
                userRole = readRole(cursor);
            }
            return userRole;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public List<String> getUserIds() {
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Yields one entry per distinct uid. The list stays empty when the table has no rows.
            cursor = rawQuery(" SELECT DISTINCT UID FROM t_acl_link_user_role ", null);
            int totalCount = cursor.getCount();
            if (totalCount > 0) {
                result = new ArrayList<>(totalCount);
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(cursor.getColumnIndex("uid")));
                }
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    @Override
    public List<AclLinkUserRole> getAllUserRoles() {
        Cursor cursor = null;
        try {
            List<AclLinkUserRole> result = null;
            // Sorted by FID ascending, which is insertion order for ids taken from nextId.
            cursor = rawQuery(" SELECT * FROM t_acl_link_user_role ORDER BY FID", null);
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(readRole(cursor));
            }
            return result;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Copies the live row with this FID into t_acl_link_user_role_delete, keeping FID, uid, role,
     * creation time and clientId. FLastModifyTime is stamped with the archiving time. If no row
     * matches, nothing is written, so this must run before the row is deleted.
     */
    public final void archiveRow(long rowId) {
        //被删除前，保存到备份表
        Cursor cursor = null;
        try {
            cursor = rawQuery(" SELECT * FROM t_acl_link_user_role WHERE FID = ? ", new String[]{String.valueOf(rowId)});
            while (cursor.moveToNext()) {
                long id = rowId;
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String roleName = cursor.getString(cursor.getColumnIndex("roleUniqueName"));
                long createdTime = cursor.getLong(cursor.getColumnIndex("FCreateTime"));
                long lastModifiedTime = getCurrentTime();
                long clientId = cursor.getLong(cursor.getColumnIndex("clientId"));

                ContentValues values = new ContentValues();
                values.put("FID", id);
                values.put("uid", uid);
                values.put("roleUniqueName", roleName);
                values.put("FCreateTime", createdTime);
                values.put("FLastModifyTime", lastModifiedTime);
                values.put("clientId", clientId);
                insert("t_acl_link_user_role_delete", null, values);
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Expects the cursor to sit on a row from a SELECT * query, so that all six columns exist.
     * Each column goes to the setter that insertUserRole uses for the same field.
     */
    public final AclLinkUserRole readRole(Cursor cursor) {
        AclLinkUserRole userRole = new AclLinkUserRole();
        userRole.g(cursor.getLong(cursor.getColumnIndex("FID")));
        userRole.j(cursor.getString(cursor.getColumnIndex("uid")));
        userRole.i(cursor.getString(cursor.getColumnIndex("roleUniqueName")));
        userRole.f(cursor.getLong(cursor.getColumnIndex("FCreateTime")));
        userRole.h(cursor.getLong(cursor.getColumnIndex("FLastModifyTime")));
        userRole.e(cursor.getLong(cursor.getColumnIndex("clientId")));
        return userRole;
    }
}

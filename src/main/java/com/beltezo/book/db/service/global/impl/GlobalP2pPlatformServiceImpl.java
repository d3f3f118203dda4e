/*
 * Keeps the global P2P platform table in step with lists of P2pPlatformVo objects. Each write
 * converts the value objects to P2pPlatform rows and runs inside one transaction from the base
 * class. The transaction is marked successful only when the DAO reports every row inserted;
 * failures are logged under TAG and reported as false. Reads convert rows back through the
 * matching six-field constructor.
 */
package com.beltezo.book.db.service.global.impl;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.global.GlobalDaoFactory;
import com.beltezo.book.db.dao.global.GlobalP2pPlatformDao;
import com.beltezo.book.db.model.invest.P2pPlatform;
import com.beltezo.book.db.model.invest.P2pPlatformVo;
import com.beltezo.book.db.service.global.GlobalP2pPlatformService;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GlobalP2pPlatformServiceImpl extends GlobalBaseServiceImpl implements GlobalP2pPlatformService {
    public static final String TAG = "GlobalP2pPlatformServiceImpl";
    public GlobalP2pPlatformDao p2pPlatformDao;

    public GlobalP2pPlatformServiceImpl(SQLiteManager.OpenOptions dbParams) {
        super(dbParams);
        this.p2pPlatformDao = GlobalDaoFactory.getInstance(dbParams).getP2pPlatformDao();
    }

    @Override
    public boolean replaceAllPlatforms(List<P2pPlatformVo> list) {
        boolean isSuccess = false;
        // A null or empty list returns false here, while appendPlatforms treats the same input as
        // success.
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        try {
            beginTransaction();
            // deleteAll is attempted only when rows exist; a failed delete returns before the
            // success mark, so the inserts never run.
            if (this.p2pPlatformDao.count() > 0 && !this.p2pPlatformDao.deleteAll()) {
                return false;
            }
            List<P2pPlatform> platformList = new ArrayList();
            for (P2pPlatformVo vo : list) {
                platformList.add(toP2pPlatform(vo));
            }
            // The DAO's inserted count must match the list size; with 5 platforms and 4 rows
            // inserted, the method returns false.
            if (this.p2pPlatformDao.insertPlatforms(platformList) != platformList.size()) {
                return false;
            }
            isSuccess = true;
            setTransactionSuccessful();
        } catch (Exception e) {
            TLog.logException("", "book", TAG, e);
            return isSuccess;
        } finally {
            endTransaction();
        }
        return true;
    }

    @Override
    public List<P2pPlatformVo> getAllPlatforms() {
        // Rows are fetched before the transaction opens; only the conversion runs inside it.
        List<P2pPlatform> platformList = this.p2pPlatformDao.getAllPlatforms();
        List<P2pPlatformVo> vos = new ArrayList();
        try {
            beginTransaction();
            for (P2pPlatform platform : platformList) {
                vos.add(toP2pPlatformVo(platform));
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
        return vos;
    }

    @Override
    public int countPlatforms() {
        return this.p2pPlatformDao.count();
    }

    @Override
    public boolean appendPlatforms(List<P2pPlatformVo> list) {
        boolean isSuccess = false;
        // Having nothing to append counts as success, and no transaction is opened.
        if (CollectionUtils.isEmpty(list)) {
            return true;
        }
        try {
            beginTransaction();
            List<P2pPlatform> platformList = new ArrayList();
            for (P2pPlatformVo vo : list) {
                platformList.add(toP2pPlatform(vo));
            }
            // Success requires every converted platform to be inserted; any shortfall returns
            // false before setTransactionSuccessful.
            if (this.p2pPlatformDao.insertPlatforms(platformList) == platformList.size()) {
                isSuccess = true;
            }
            if (!isSuccess) {
                return isSuccess;
            }
            setTransactionSuccessful();
            return isSuccess;
        } catch (Exception e) {
            TLog.logException("", "book", TAG, e);
            return isSuccess;
        } finally {
            endTransaction();
        }
    }

    @Override
    public P2pPlatformVo get(String key) {
        P2pPlatformVo vo = null;
        // Null or empty keys return null without touching the database.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            beginTransaction();
            // The key is matched against platform names; a miss yields null.
            P2pPlatform blankPlatform = this.p2pPlatformDao.getPlatformByName(key);
            if (blankPlatform != null) {
                vo = toP2pPlatformVo(blankPlatform);
            }
            setTransactionSuccessful();
            return vo;
        } finally {
            endTransaction();
        }
    }

    /**
     * vo must be non-null, since its getters are called directly. The six fields go to the
     * constructor in this order: id, name, code, icon URL, website, description.
     */
    public final P2pPlatform toP2pPlatform(P2pPlatformVo vo) {
        return new P2pPlatform(vo.getId(), vo.getName(), vo.getCode(), vo.getIconUrl(), vo.getWebsite(), vo.getDescription());
    }

    public final P2pPlatformVo toP2pPlatformVo(P2pPlatform p2pPlatform) {
        return new P2pPlatformVo(p2pPlatform.getId(), p2pPlatform.getName(), p2pPlatform.getCode(), p2pPlatform.getIconUrl(), p2pPlatform.getWebsite(), p2pPlatform.getDescription());
    }
}

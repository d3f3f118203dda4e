/*
 * Declares the corporation contract: checks by name, code and alias, CorporationVo lookups,
 * ordering and moves, bulk removal, CorpWrapper lists and amount figures. The interface holds no
 * state, so any ordering between calls rests with the implementation.
 */
package com.beltezo.book.db.service;

import androidx.collection.LongSparseArray;

import com.beltezo.book.db.model.CorpWrapper;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.TradingEntityDebtVo;

import java.util.List;

public interface CorporationService {
    boolean isCorporationNameUsed(String name);

    List<CorporationVo> listCorporations(boolean accurate);

    long insertCorporation(CorporationVo corporationVo);

    boolean isCorporationInUse(long corpId, int corp);

    long getCorporationIdByName(String corpName,int period);

    /**
     * Returns a TradingEntityDebtVo rather than a CorporationVo, so debt figures travel in their
     * own value type.
     */
    TradingEntityDebtVo getCorporationDebt(long corpId);

    CorporationVo findCorporationByName(String name);

    boolean updateCorporation(long corpId, String name, String residStr, int parentId, boolean min);

    CorporationVo findCorporationByCode(String corpCode);

    /**
     * LongSparseArray maps primitive long keys to Integer values, so many new orders arrive
     * together in one call, along with the int and boolean arguments.
     */
    void updateCorporationOrder(LongSparseArray<Integer> orders, int earliest_time, boolean historicProject);

    List<CorporationVo> listActiveCorporations(boolean asc);

    boolean isCorporationDeleted(long pId);

    long countCorporationChildren(long pId);

    boolean updateCorporationBalance(long corporationId, String status, long firstTime, long lastTime);

    /**
     * Returns a raw double array, and this signature fixes neither its length nor the meaning of
     * each slot, so callers must follow the layout the implementation produces.
     */
    double[] getCorporationAmounts(int type, boolean has);

    String getCorporationName(long id);

    List<CorpWrapper> listCorpWrappers(int parentId, boolean isVIP);

    CorporationVo getCorporation(long id);

    CorporationVo findCorporationByTitle(String currentTime);

    /**
     * Offers one of two bulk removal entry points: this one takes a List<Long>, while
     * removeCorporations takes a primitive long[] that needs no boxing.
     */
    void deleteCorporations(List<Long> deleteIds);

    boolean isCorporationCodeUsed(String code);

    void moveCorporation(long corpId, int type, int historicProject, boolean ascending);

    List<CorporationVo> listCorporationsSorted(boolean replicationIds);

    void removeCorporations(long[] sortOrder);

    long saveCorporation(CorporationVo corporation);

    boolean isCorporationEnabled(long corpId);

    boolean isCorporationAliasUsed(String alias);
}

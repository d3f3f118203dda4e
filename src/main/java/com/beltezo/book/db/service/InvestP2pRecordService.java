/*
 * Declares P2pRecordVo operations in which find, delete and the existence check are keyed by a
 * long named time. It also offers insert, merge, update, a count, a latest-record read and a list
 * by holding id.
 */
package com.beltezo.book.db.service;

import com.beltezo.book.db.model.invest.P2pRecordVo;

import java.util.List;

public interface InvestP2pRecordService {
    P2pRecordVo findP2pRecord(long time);

    long insertP2pRecord(P2pRecordVo record);

    /**
     * Merge p2p record.
     *
     * @param recordFrom the record from
     * @param recordTo   the record to
     */
    long mergeP2pRecords(P2pRecordVo recordFrom, P2pRecordVo recordTo);

    boolean deleteP2pRecord(long time);


    /**
     * Returns an int count, while the insert and merge methods return a long.
     */
    int countP2pRecords(long familyId);

    P2pRecordVo getLatestP2pRecord();

    List<P2pRecordVo> listP2pRecordsByHolding(long id);

    boolean isP2pRecordExists(long time);

    boolean updateP2pRecordInfo(P2pRecordVo p2pRecord);
}

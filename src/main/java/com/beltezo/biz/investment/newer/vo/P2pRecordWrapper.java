/*
 * Adapts a BookRecordVo to the display fields of InvestmentDetailWrapper. Setting a record copies
 * its note and formatted start time into name and date, maps its type and status pair to a display
 * type code, and computes the whole days left until its end time.
 */
package com.beltezo.biz.investment.newer.vo;

import com.beltezo.biz.investment.model.InvestmentDetailWrapper;

import unnamed.BookRecordVo;
import unnamed.DateUtil;

public class P2pRecordWrapper extends InvestmentDetailWrapper {
    private BookRecordVo mP2pRecordVo;//p2p
    private boolean isLastDate;//是否为最后日期
    private int remainingDay;

    public BookRecordVo getP2pRecordVo() {
        return mP2pRecordVo;
    }

    public int getRemainingDay() {
        return remainingDay;
    }

    public final void updateDisplayInfo() {
        setName(mP2pRecordVo.getNote());
        setDate(DateUtil.formatDate(mP2pRecordVo.getStartTime()));

        // Mapping: type 1 gives 5 for status 1 and 6 for status 2 or 3. Type 2 gives 7 and 8 the
        // same way. Any other combination gives -1.
        int pageType = mP2pRecordVo.getType();
        int state = mP2pRecordVo.getStatus();

        if (pageType == 1) {
            if (state == 1) {
                setType(5);
            } else if (state == 2 || state == 3) {
                setType(6);
            } else {
                setType(-1);
            }
        } else if (pageType == 2) {
            if (state == 1) {
                setType(7);
            } else if (state == 2 || state == 3) {
                setType(8);
            } else {
                setType(-1);
            }
        } else {
            setType(-1);
        }
    }

    public void setLastDate(boolean isLastDate) {
        this.isLastDate = isLastDate;
    }

    public void setP2pRecordVo(BookRecordVo p2pRecordVo){
        this.mP2pRecordVo = p2pRecordVo;
        // A null record is stored, but the derived fields keep their previous values.
        if (mP2pRecordVo != null){
            updateDisplayInfo();
            // Integer division by 86,400,000 ms truncates toward zero. An end time 2.5 days after
            // today's start gives 2, and one 1.5 days before it gives -1.
            remainingDay = (int) ((mP2pRecordVo.getEndTime()-DateUtil.getTodayStartMillis())/(1000*60*60*24));
        }
    }
}

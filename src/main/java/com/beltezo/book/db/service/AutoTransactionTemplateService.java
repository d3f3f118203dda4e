package com.beltezo.book.db.service;

import com.beltezo.book.db.model.TransactionTemplateVo;

import java.util.ArrayList;

public interface AutoTransactionTemplateService {
    /**
     * Takes the same argument types in the same order as countAutoTransactions: int, long, long,
     * double.
     */
    boolean isAutoTransactionDue(int type, long nextTime, long nextAmount, double nextUpdateTime);

    ArrayList<TransactionTemplateVo> listAutoTemplates();

    /**
     * 获得自动记录下次生成日期当日早晨到现在，一共要生成多少笔记录
     *
     * @param periodType    周期时长的单位类型
     * @param nextTime      下次生成的日期
     * @param periodAmount  周期事件单位数量
     * @param nowTime       当前日期
     */
    int countAutoTransactions(int periodType, long nextTime, long periodAmount, double nowTime);
}

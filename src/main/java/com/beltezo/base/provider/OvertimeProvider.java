/*
 * Declares overtime-book services: a SQLiteDatabase per account book, salary, duration and income
 * values as doubles, a group-navigation call and moving the current database file with a finish
 * listener.
 */
package com.beltezo.base.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.beltezo.model.AccountBookVo;

import java.io.IOException;

import unnamed.ContextInitializer;
import unnamed.SQLiteManager;

public interface OvertimeProvider extends ContextInitializer {

    @Override
    void init(Context context);

    SQLiteDatabase getSqliteDatabase(AccountBookVo accountBook);

    double getOvertimeSalary();

    double getOvertimeDuration();

    double getOvertimeIncome();

    void navQQGroup(Context mContext);

    /**
     * Declares IOException, so file-move failures reach the caller as checked exceptions.
     */
    void moveCurrDatabaseFile(AccountBookVo fromAccBookVo, String name, SQLiteManager.FinishListener finishListener) throws IOException;
}

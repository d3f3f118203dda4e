package com.beltezo.book;

import unnamed.BookStorage;
import com.beltezo.biz.manager.AccountBookManager;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;

/**
 * 本地账本的登记信息：更新、删除、移除账本并通知 AccountBookManager 的监听者。
 * Every book is kept in the BookStorage of its owner (see AccountBookManager.getConfig).
 */
public class MyMoneyAccountBookManager {

    private static final MyMoneyAccountBookManager INSTANCE = new MyMoneyAccountBookManager();

    public static MyMoneyAccountBookManager getInstance() {
        return INSTANCE;
    }

    private MyMoneyAccountBookManager() {
    }

    private static BookStorage configOf(AccountBookVo book) throws AccountBookException {
        try {
            return AccountBookManager.getConfig(book);
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
    }

    /** 保存账本信息（名称、封面等）并通知监听者。 */
    public void updateAccountBook(AccountBookVo book) throws AccountBookException {
        updateAccountBook(book, true);
    }

    public void updateAccountBook(AccountBookVo book, boolean notify) throws AccountBookException {
        try {
            configOf(book).updateAccountBook(book);
        } catch (AccountBookException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
        if (notify) {
            AccountBookManager.notifyListeners(book);
        }
    }

    public void updateBook(AccountBookVo book) throws AccountBookException {
        updateAccountBook(book);
    }

    /** 把账本当前的信息写回登记文件，可选通知监听者刷新。 */
    public void refreshAccountBook(AccountBookVo book) throws AccountBookException {
        refreshAccountBook(book, false);
    }

    public void refreshAccountBook(AccountBookVo book, boolean notify) throws AccountBookException {
        updateAccountBook(book, notify);
    }

    /** 封面改变后刷新依赖账本信息的界面。 */
    public void notifyCoverChanged(AccountBookVo book) throws AccountBookException {
        AccountBookManager.notifyListeners(book);
    }

    /** 删除账本登记及其照片。 */
    public void deleteAccountBook(AccountBookVo book) throws AccountBookException {
        removeAccountBook(book, true);
    }

    /** 移除账本登记；deletePhotoFile 为 true 时一并删除照片。 */
    public void removeAccountBook(AccountBookVo book, boolean deletePhotoFile) throws AccountBookException {
        try {
            configOf(book).removeBook(book, deletePhotoFile);
        } catch (AccountBookException e) {
            throw e;
        } catch (Exception e) {
            throw new AccountBookException(e.getMessage());
        }
        AccountBookManager.notifyListeners(book);
    }

    public void removeBook(AccountBookVo book) throws AccountBookException {
        removeAccountBook(book, true);
    }

    /** 账本在其登记文件中的 key。 */
    public String getBookKey(AccountBookVo book) throws AccountBookException {
        return configOf(book).getKey(book);
    }
}

package unnamed;

import android.os.Bundle;

import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Each call looks up the manager by the current book's database name, so setAccountBook retargets
 * later calls.
 */
public class DataManagerBridge {

    public ServiceContext accountBook;

    public DataManagerBridge(ServiceContext accountBook) {
        this.accountBook = accountBook;
    }

    /**
     * Begins a transaction that compactDatabase marks successful and optimizeDatabase ends.
     */
    public final void postMessage() {
        SQLiteManager manager = SQLiteManager.getInstance(this.accountBook.getDatabaseName());
        manager.beginTransaction2();
    }


    /**
     * Copies this book's database out to destFile through backupTo.
     */
    public final void importDatabase(File destFile) throws IOException, SQLiteNotCloseException {
        SQLiteManager.getInstance(this.accountBook.getDatabaseName()).backupTo(destFile);

    }

    // The services open their transactions with closeDatabase, mark them with compactDatabase and end them
    // with optimizeDatabase (in a finally block).
    public final void closeDatabase() {
        postMessage();
    }

    public final void optimizeDatabase() {
        SQLiteManager manager = SQLiteManager.getInstance(this.accountBook.getDatabaseName());
        manager.endTransaction2();
    }

    // The same three steps under the names other services call.
    public final void beginTransaction() {
        postMessage();
    }

    public final void setTransactionSuccessful() {
        compactDatabase();
    }

    public final void endTransaction() {
        optimizeDatabase();
    }

    public final void compactDatabase() {
        SQLiteManager manager = SQLiteManager.getInstance(this.accountBook.getDatabaseName());
        manager.setTransactionSuccessful2();
    }


    /**
     * 向账本所在分组发送消息
     * @param eventName 消息名称
     * @param params 消息参数
     */
    public final void postMessageToTab(String eventName, Bundle params) {
        EventBus.dispatch(accountBook.getGroup(), eventName, params);
    }

    /**
     * Without params, the event goes through postToGroup instead of dispatch.
     */
    public final void postMessageToTab(String eventName) {
        EventBus.postToGroup(accountBook.getGroup(), eventName);
    }

    // The forms the services call to raise an event to the book's group.
    public final void logEvent(String eventName) {
        postMessageToTab(eventName);
    }

    public final void sendEvent(String eventName) {
        postMessageToTab(eventName);
    }

    public final void notifyEvent(String eventName) {
        postMessageToTab(eventName);
    }

    public final void notifyDataChanged(String eventName) {
        postMessageToTab(eventName);
    }

    /**
     * 恢复数据库
     * @param sourceInput 原 账本 db
     * @throws IOException
     * @throws SQLiteNotCloseException
     */
    public final void restoreDatabase(InputStream sourceInput) throws IOException, SQLiteNotCloseException {
        SQLiteManager.getInstance(this.accountBook.getDatabaseName()).importStream(sourceInput);
    }

    public void setAccountBook(ServiceContext accountBook) {
        this.accountBook = accountBook;
    }

    // The forms the service factories call when they hand a cached service a newer context.
    public void setContext(ServiceContext context) {
        setAccountBook(context);
    }

    public void setBusinessBridge(ServiceContext bridge) {
        setAccountBook(bridge);
    }
}

/*
 * Wires each StringCallback event to one delegate method: first to received, second to removed,
 * third to updated, last to failed, and array to arrayHandled. The delegate is the icon DAO
 * obtained in the constructor from the helper's open options.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.text.TextUtils;

/**
 * Forwards non-empty string events to the book's icon DAO (IconCleaner).
 */
public class TextTagForwarder extends DataManagerBridge
        implements StringCallback {

    public StringEventListener delegate;

    public TextTagForwarder(ServiceContext helper) {
        super(helper);
        delegate = TransDaoFactory.getInstance(helper.getOpenOptions()).getBasicDataIconDao();
    }

    @Override
    public void onFirst(String str) {
        // TextUtils.isEmpty treats null and "" the same, so both are dropped without reaching the
        // delegate.
        if (!TextUtils.isEmpty(str)) {
            delegate.onStringReceived(str);
        }
    }

    @Override
    public void onSecond(String str) {
        if (!TextUtils.isEmpty(str)) {
            delegate.onStringRemoved(str);
        }
    }

    @Override
    public void onThird(String str) {
        if (!TextUtils.isEmpty(str)) {
            delegate.onStringUpdated(str);
        }
    }

    @Override
    public boolean onArray(String[] strArr) {
        // A null or empty array returns false without calling the delegate. Otherwise the
        // delegate's result is returned, and empty elements inside the array are passed on
        // unchecked.
        if (strArr == null || strArr.length == 0) {
            return false;
        }
        return delegate.onArrayHandled(strArr);
    }

    @Override
    public void onLast(String str) {
        if (!TextUtils.isEmpty(str)) {
            delegate.onStringFailed(str);
        }
    }
}

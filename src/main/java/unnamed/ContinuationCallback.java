/*
 * Reports either an interruption with its Throwable, or continuation with a Postcard.
 */
package unnamed;


import com.alibaba.android.arouter.facade.Postcard;
public interface ContinuationCallback {
    void onInterrupt(Throwable th);

    void onContinue(Postcard mostRecent);
}

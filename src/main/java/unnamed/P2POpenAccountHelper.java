/*
 * Caches an open-account status in AccountInfoPrefs and refreshes it from the wallet entrance
 * fetched with the fixed argument "QBNONE". The status is 1 when the fetched entrance reports
 * p2pAccountActive, 0 when not, and -1 after a failed fetch; only 1 counts as enabled.
 */
package unnamed;

import io.reactivex.Observable;
import com.beltezo.base.WalletEntrance;
import com.beltezo.finance.biz.wallet.entrance.WalletEntranceHelper;

public final class P2POpenAccountHelper {

    public static Observable<WalletEntrance> getWalletEntrance() {
        return WalletEntranceHelper.getInstance().fetchWalletEntrance("QBNONE");
    }

    public static int getOpenAccountStatus() {
        return AccountInfoPrefs.getP2pOpenAccountStatus();
    }

    public static boolean isOpenAccountEnabled() {
        return 1 == getOpenAccountStatus();
    }

    public static void setOpenAccountStatus(int state) {
        AccountInfoPrefs.setP2pOpenAccountStatus(state);
    }

    /**
     * 更新开户状态
     */
    public static void refreshEntrance() {
        // Returns at once: the fetch runs on the io scheduler and the status is written later on
        // the main scheduler; the subscription is not kept, so it cannot be cancelled here.
        getWalletEntrance()
                .subscribeOn(Schedulers.getIo())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<WalletEntrance>() {
                    @Override
                    public void accept(WalletEntrance walletEntrance) throws Exception {
                        setOpenAccountStatus(walletEntrance.p2pAccountActive ? 1 : 0);
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        LogHelper.logCaught("投资", "base", "P2POpenAccountHelper", t);
                        setOpenAccountStatus(-1);
                    }
                });
    }
}

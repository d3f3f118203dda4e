package unnamed;

import android.app.Activity;
import android.content.Context;

import com.beltezo.model.AccountBookVo;

/**
 * The screen behind AccountBookInvitePresenter: its messages and progress, and what each invite
 * way does when it is done (copy link, SMS, QQ, WeChat) or hands over (QR code, account invite).
 */
public interface AccountBookInviteView {
    Context getContext();

    Activity getHostActivity();

    void showMessage(String message);

    void showProgress(String message);

    void dismissProgress();

    void finishView();

    void finishSms();

    void finishQqInvite();

    void finishWeixinInvite();

    void showQrInvite(AccountBookVo accountBookVo);

    void showRandomInvite(AccountBookVo accountBookVo);
}

/*
 * Builds the finance wallet's two popup dialogs from custom layouts. createDialog picks a builder
 * by type and casts the bean to match. Each builder inflates its layout, fills the text views and
 * creates the dialog. Only then does it attach click listeners, which log the click through
 * BehaviourLogger and dismiss that same dialog. Dialogs are returned without being shown, so the
 * caller shows them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltezo.finance.R;

public final class FinanceDialogFactory {

    /**
     * Type 1 needs a PageInfo and type 2 a FinanceNoticeContent; a bean of another class makes the
     * cast throw ClassCastException. Any other type returns null, so callers must check the result
     * before showing it.
     */
    public static AlertDialog createDialog(int dialogType, Context context, FinanceUrlLauncher bean) {
        switch (dialogType) {
            case 1:
                return createNoticeDialog((PageInfo) bean, context);
            case 2:
                return createAlertDialog((FinanceNoticeContent) bean, context);
            default:
                return null;
        }
    }

    public static AlertDialog createAlertDialog(FinanceNoticeContent pageInfo, Context context) {
        AlertDialog.Builder noticeAlertDialogBuilder = new AlertDialog.Builder(context);
        View noticeAlertDialogLayout = LayoutInflater.from(context).inflate(R.layout.finance_alert_dialog_layout, null);
        TextView alertTitleTv = noticeAlertDialogLayout.findViewById(R.id.title_tv);
        ImageView closeIv = noticeAlertDialogLayout.findViewById(R.id.close_iv);
        TextView alertText1Tv = noticeAlertDialogLayout.findViewById(R.id.text1_tv);
        TextView alertText2Tv = noticeAlertDialogLayout.findViewById(R.id.text2_tv);
        Button alertKnowMoreBtn = noticeAlertDialogLayout.findViewById(R.id.know_more_btn);
        alertText1Tv.setText(pageInfo.getText1());
        alertText2Tv.setText(pageInfo.getText2());
        alertTitleTv.setText(pageInfo.getTitle());

        noticeAlertDialogBuilder.setView(noticeAlertDialogLayout);
        // The dialog is created before the listeners are attached, because both listeners capture
        // this instance and dismiss it.
        AlertDialog alertDialog = noticeAlertDialogBuilder.create();

        // Both buttons log the same event name and the same first appended part. They differ only
        // in the last appended part, so the two clicks stay distinguishable in the log.
        alertKnowMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 埋点
                BehaviourLogger.newClickBuilder("finance_wallet", "\u7406\u8d22\u94b1\u5305-\u8054\u7cfb\u5ba2\u670d")
                        .appendParts("\u63d0\u9192", "\u6211\u77e5\u9053\u4e86").upload();
                alertDialog.dismiss();
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 埋点
                BehaviourLogger.newClickBuilder("finance_wallet", "\u7406\u8d22\u94b1\u5305-\u8054\u7cfb\u5ba2\u670d")
                        .appendParts("\u63d0\u9192", "\u5173\u95ed").upload();
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }

    public static AlertDialog createNoticeDialog(PageInfo pageInfo, Context context) {
        AlertDialog.Builder noticeDialogBuilder = new AlertDialog.Builder(context);
        View noticeDialogLayout = LayoutInflater.from(context).inflate(R.layout.finance_wallet_notice_three_layout, null);
        ImageView closeIv = noticeDialogLayout.findViewById(R.id.close_iv);
        TextView noticeContentTv = noticeDialogLayout.findViewById(R.id.content_tv);
        noticeContentTv.setText(pageInfo.getMessage());
        Button knowMoreBtn = noticeDialogLayout.findViewById(R.id.know_more_btn);
        noticeDialogBuilder.setView(noticeDialogLayout);
        AlertDialog noticeDialog = noticeDialogBuilder.create();

        // Closing records the notice id through AccountInfoPrefs just as the know-more button
        // does, so both paths store the same id before dismissing.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInfoPrefs.setWalletPopNoticeId(pageInfo.getNoticeId());
                // 埋点
                BehaviourLogger.newClickBuilder("finance_wallet", "\u516c\u544a")
                        .appendParts("\u7d27\u6025\u516c\u544a", "\u5173\u95ed").upload();
                noticeDialog.dismiss();
            }
        });
        knowMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInfoPrefs.setWalletPopNoticeId(pageInfo.getNoticeId());
                // 埋点
                BehaviourLogger.newClickBuilder("finance_wallet", "\u516c\u544a")
                        .appendParts("\u7d27\u6025\u516c\u544a", "\u4e86\u89e3\u66f4\u591a").upload();
                // The link opens with the page title through the context passed to
                // createNoticeDialog, before the dialog is dismissed.
                NoticeNavigator.open(context, pageInfo.getLink(), pageInfo.getTitle());
                noticeDialog.dismiss();
            }
        });

        return noticeDialog;
    }
}

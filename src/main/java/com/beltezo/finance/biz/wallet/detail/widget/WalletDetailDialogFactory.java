/*
 * Builds, without showing, alert dialogs for the wallet detail page from model objects.
 * createDialog chooses a builder by type code, and each builder inflates its own layout, fills
 * texts from the model and wires buttons that log an analytics event and dismiss the dialog. The
 * caller must show the returned dialog.
 */
package com.beltezo.finance.biz.wallet.detail.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltezo.biz.analytis.FinanceLogEvents;
import com.beltezo.data.preference.AccountInfoPreferences;
import com.beltezo.finance.R;
import com.beltezo.finance.biz.wallet.detail.model.BaseType;
import com.beltezo.finance.biz.wallet.detail.model.PopNotice;
import com.beltezo.finance.biz.wallet.detail.model.ServiceCall;
import com.beltezo.finance.helper.FinanceJumpHelper;

/**
 * 理财钱包dialog工厂类
 */
public final class WalletDetailDialogFactory {

    /**
     * Type 1 builds the notice dialog and type 2 the service-call dialog; any other code returns
     * null. baseType must match the chosen type, or the cast throws ClassCastException.
     */
    public static AlertDialog createDialog(int dialogType, final Context context, BaseType baseType) {

        // 工厂方法模式：1 为紧急公告，2 为联系客服
        switch (dialogType) {
            case 1:
                return createPopNoticeDialog((PopNotice) baseType, context);
            case 2:
                return createServiceCallDialog((ServiceCall) baseType, context);
            default:
                return null;
        }
    }

    /**
     * Both buttons only log and dismiss: there is no navigation and no read state is stored, so
     * the same call can be shown again.
     */
    public static AlertDialog createServiceCallDialog(final ServiceCall serviceCall, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.finance_alert_dialog_layout, null);
        final TextView title = (TextView) dialogView.findViewById(R.id.title_tv);
        final ImageView close = (ImageView) dialogView.findViewById(R.id.close_iv);
        TextView text1 = (TextView) dialogView.findViewById(R.id.text1_tv);
        TextView text2 = (TextView) dialogView.findViewById(R.id.text2_tv);
        final Button knowMore = (Button) dialogView.findViewById(R.id.know_more_btn);

        text1.setText(serviceCall.getText1());
        text2.setText(serviceCall.getText2());
        title.setText(serviceCall.getTitle());

        builder.setView(dialogView);
        // The dialog is created before the listeners so that they can capture it in order to
        // dismiss it.
        final AlertDialog dialog = builder.create();

        knowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinanceLogEvents.newEvent("finance_wallet", "理财钱包-联系客服")
                        .clickButton("提醒", "我知道了")
                        .send();
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinanceLogEvents.newEvent("finance_wallet", "理财钱包-联系客服")
                        .click("提醒", "关闭")
                        .send();
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Close and "know more" both store the notice id as read before dismissing, so either path
     * marks it read. Only "know more" also navigates, using the notice's link title and URL.
     */
    public static AlertDialog createPopNoticeDialog(final PopNotice popNotice, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context)
                .inflate(R.layout.finance_wallet_notice_three_layout, null);
        final ImageView close = (ImageView) dialogView.findViewById(R.id.close_iv);
        TextView content = (TextView) dialogView.findViewById(R.id.content_tv);
        content.setText(popNotice.getContent());
        final Button knowMore = (Button) dialogView.findViewById(R.id.know_more_btn);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInfoPreferences.setReadPopNoticeId(popNotice.getId());
                FinanceLogEvents.newEvent("finance_wallet", "公告")
                        .click("紧急公告", "关闭")
                        .send();
                dialog.dismiss();
            }
        });

        knowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountInfoPreferences.setReadPopNoticeId(popNotice.getId());
                FinanceLogEvents.newEvent("finance_wallet", "公告")
                        .click("紧急公告", "了解更多")
                        .send();
                FinanceJumpHelper.jump(context, popNotice.getLinkTitle(), popNotice.getUrl());
                dialog.dismiss();
            }
        });

        return dialog;
    }
}

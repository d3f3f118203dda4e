package com.beltezo.finance.biz.wallet.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.finance.R;

import unnamed.AccountInfoPrefs;
import unnamed.BaseApplication;
import unnamed.DrawableUtils;
import unnamed.StatusInfo2;

public class WalletDetailTradeRecordUi extends FrameLayout {
    public ImageView iconView;
    public ImageView pointView;
    public TextView numView;

    /**
     * Unlike the two-argument constructor, this one does not call initView, so the view fields
     * stay null.
     */
    public WalletDetailTradeRecordUi(Context context) {
        super(context, null);
    }

    public WalletDetailTradeRecordUi(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, then added explicitly below.
        View view = inflater.inflate(R.layout.wallet_trade_record_layout, this, false);
        iconView = (ImageView) view.findViewById(R.id.wallet_trade_record_iv);
        // Replaces the layout's icon with a copy that has a pressed effect.
        iconView.setImageDrawable(DrawableUtils.applyPressedEffect(BaseApplication.application, iconView.getDrawable()));
        pointView = (ImageView) view.findViewById(R.id.wallet_trade_record_point_iv);
        numView = (TextView) view.findViewById(R.id.wallet_trade_record_num_tv);
        addView(view);
    }

    /**
     * 设置点和数字是否显示
     */
    public void showNum(boolean isShowNum) {
        // INVISIBLE keeps the badge's space, so the icon does not shift.
        numView.setVisibility(isShowNum ? View.VISIBLE : View.INVISIBLE);
        pointView.setVisibility(isShowNum ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 根据记录数设置数字和点的显示
     */
    public void setRecordNum(StatusInfo2 statusInfo) {
        // Hides the whole widget. Later calls only make the icon visible, not the widget itself.
        if (statusInfo == null || TextUtils.isEmpty(statusInfo.getMessage())) {
            setVisibility(INVISIBLE);
            return;
        }
        iconView.setVisibility(VISIBLE);

        int recordNum = AccountInfoPrefs.getWalletTradeRecordNum();
        int remoteNum = statusInfo.getCode();
        // The badge is hidden when the stored count equals the remote code. Codes 1–99 show as
        // they are, 100 or more shows "99", and zero or less hides it.
        if (recordNum == remoteNum) {
            showNum(false);
        } else if (remoteNum > 0 && remoteNum < 100){
            numView.setText(String.format("%s", remoteNum));
            showNum(true);
        } else if (remoteNum >= 100){
            numView.setText("99");
            showNum(true);
        } else {
            showNum(false);
        }
    }
}

package com.beltezo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.HeadsUpManager;

/**
 * The floating message card HeadsUpManager adds to the window: one child (the card that
 * SwipeDismissTouchListener slides) with the notify icon, title, text and the posting time.
 * update(item) shows an item; its priority field carries the icon resource
 * (MessageNotificationManager sets NotificationHelper.getNotifyIconRes() there).
 */
public class HeadsUpNotificationView extends FrameLayout {

    public final ImageView iconView;
    public final TextView titleView;
    public final TextView textView;
    public final TextView subTextView;

    public HeadsUpNotificationView(Context context) {
        super(context);
        int pad = dp(12);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        card.setBackground(background);

        iconView = new ImageView(context);
        card.addView(iconView, new LinearLayout.LayoutParams(dp(36), dp(36)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        titleView = newText(context, 15, Color.parseColor("#333333"));
        textView = newText(context, 13, Color.parseColor("#666666"));
        texts.addView(titleView);
        texts.addView(textView);
        card.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        subTextView = newText(context, 12, Color.parseColor("#999999"));
        card.addView(subTextView);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(8), dp(8), dp(8), dp(8));
        addView(card, params);
    }

    public void update(HeadsUpManager.HeadsUpItem item) {
        if (item.getPriority() != 0) {
            iconView.setImageResource(item.getPriority());
        }
        titleView.setText(item.getTitle());
        textView.setText(item.getText());
        subTextView.setText(item.getSubText());
    }

    private TextView newText(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

/*
 * Shows a title and an HTML-formatted explanation in a centered, fixed-size dialog. newInstance
 * stores a KeyValuePair's key and value as the "TITLE" and "CONTENT" arguments, and onCreateDialog
 * reads them back, inflates the layout, sizes the window, binds the three text views and fills
 * them. Before Html.fromHtml renders the content, its span color styles are rewritten as font
 * tags. show and dismiss wrap the fragment calls and log any exception instead of letting it
 * propagate.
 */
package com.beltezo.finance.biz.wallet.detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.beltezo.finance.R;

import unnamed.ContextDimensionsKt;
import unnamed.KeyValuePair;
import unnamed.LogHelper;

public class IndicatorExplainDialog extends AppCompatDialogFragment {

    public TextView titleView;
    public TextView contentView;
    public TextView okView;

    /**
     * Returns null for a null pair, so callers must check before calling show; the key becomes the
     * title and the value the body.
     */
    @Nullable
    public static IndicatorExplainDialog newInstance(KeyValuePair explain) {
        IndicatorExplainDialog explainInfo = new IndicatorExplainDialog();
        Bundle bundle = new Bundle();
        if (explain == null) return null;
        bundle.putString("TITLE", explain.key);
        bundle.putString("CONTENT", explain.value);
        explainInfo.setArguments(bundle);

        return explainInfo;
    }

    /**
     * The three fields stay null until this runs on the inflated layout, so onCreateDialog calls
     * it before setting any text.
     */
    public final void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.finance_wallet_explain_title_tv);
        contentView = (TextView) view.findViewById(R.id.finance_wallet_explain_tips_content_tv);
        okView = (TextView) view.findViewById(R.id.finance_wallet_explain_ok_tv);
    }

    @Override
    public void dismiss() {
        // An exception from the fragment's own dismissal is logged and dropped, so the OK button
        // can't crash the screen through it.
        try {
            super.dismiss();
        } catch (Exception e) {
            LogHelper.logCaught("\u6295\u8d44", "finance", "IndicatorExplainDialog",  e);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("TITLE");
        String content = getArguments().getString("CONTENT");
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.finance_wallet_explain_dialog, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        Dialog explainDialog = builder.create();
        // dialog布局
        explainDialog.setCanceledOnTouchOutside(true);
        Window window = explainDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The window is 270 by 360 after dimensionToPx conversion; the attributes are written back
        // with setAttributes so the size takes effect.
        wlp.width = ContextDimensionsKt.dimensionToPx(getContext(), 270.0F);
        wlp.height = ContextDimensionsKt.dimensionToPx(getContext(), 360.0F);
        window.setAttributes(wlp);
        window.setGravity(Gravity.CENTER);

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews(view);
        titleView.setText(title);
        if (content != null) {
            try {
                // Example: <span style="color:#f00;">x</span> becomes <font
                // color='#f00;">x</span>, then <font color='#f00'>x</span>, then <font
                // color='#f00'>x</font>. The second replace changes every ;" in the content, not
                // only inside color styles.
                content = content.replace("span style=\"color:", "font color='");
                content = content.replace(";\"", "'");
                content = content.replace("</span>", "</font>");
                contentView.setText(Html.fromHtml(content));
            } catch (Exception e) {
                // If rewriting or rendering fails, the body keeps whatever text the layout gave
                // it.
                LogHelper.logCaught("\u6295\u8d44", "finance", "IndicatorExplainDialog",  e);
            }
        }
        // Support scrolling.
        contentView.setMovementMethod(new ScrollingMovementMethod());

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss so a failure is only logged.
                IndicatorExplainDialog.this.dismiss();
            }
        });
        return explainDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same guard as dismiss: a failed show is logged, and no dialog appears.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            LogHelper.logCaught("\u6295\u8d44", "finance", "IndicatorExplainDialog",  e);
        }
    }
}

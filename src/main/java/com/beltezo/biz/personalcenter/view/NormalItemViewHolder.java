/*
 * Default row holder that adds a right-side text rendered from HTML to the base title binding, and
 * leaves click handling to the base class.
 */
package com.beltezo.biz.personalcenter.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

public class NormalItemViewHolder extends PersonalItemViewHolder {

    public NormalItemViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void bindContent() {
        super.bindContent();

        // The text is cleared explicitly so a recycled row does not keep a previous item's value.
        if (TextUtils.isEmpty(itemInfo.getRightText())) {
            rightTextView.setText("");
        } else {
            rightTextView.setText(Html.fromHtml(itemInfo.getRightText()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}

/*
 * Shows the template recommendation intro text and makes one slice of it a tappable link. Tapping
 * the link opens a forum detail page through the app router.
 */
package com.beltezo.biz.addtrans.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.vendor.router.MRouter;

/**
 * 添加模板推荐。
 */
public class RecommendTransTemplateIntroActivity extends BaseToolBarActivity {

    private TextView goBbsTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_trans_template_intro_activity);
        goBbsTextView = findViewById(R.id.go_bbs_tv);

        String goBbsStr = getString(R.string.trans_common_res_id_363);
        SpannableString spannableString = new SpannableString(goBbsStr);
        // 文案中下标 8~15 的文字作为论坛链接
        spannableString.setSpan(new ForumLinkSpan("http://bbs.example/m/detail.php?tid=329147"), 8, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        goBbsTextView.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps.
        goBbsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Link span that opens the "/forum/detail" route and passes its URL as the "url" extra.
     */
    public static class ForumLinkSpan extends ClickableSpan {

        private final String url;

        public ForumLinkSpan(String url) {
            this.url = url;

        }

        @Override
        public void onClick(@NonNull View widget) {
            Context context = widget.getContext();
            MRouter.get().build("/forum/detail")
                    .withString("url", url)
                    .navigation(context);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Draws the linked text blue and underlined, whatever link colour the theme sets.
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(true);
        }
    }
}

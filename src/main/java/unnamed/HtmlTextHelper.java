/*
 * Converts the html field into styled text and sets it on a TextView. Image tags and custom tags
 * go through HtmlImageGetter and HtmlTagHandler; the markup is rewritten before parsing. Each
 * image then gets an ImageLinkSpan that knows its index into one shared URL list, and each
 * remaining URLSpan is swapped for a LinkSpan.
 */
package unnamed;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders html into a TextView. Each image gets a ImageLinkSpan indexed into the shared image list,
 * and each URL span is replaced by a LinkSpan.
 */
public class HtmlTextHelper {

    /**
     * setHtmlText replaces this with the rewritten markup, so a second call starts from already
     * rewritten html.
     */
    public String html;

    public HtmlTextHelper(String html) {
        this.html = html;
    }

    public static HtmlTextHelper of(String html) {
        return new HtmlTextHelper(html);
    }

    public void setHtmlText(TextView textView) {
        // Null or empty html clears the view and skips parsing.
        if (TextUtils.isEmpty(html)) {
            textView.setText("");
            return;
        }

        HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter();

        List<String> imgUrls = new ArrayList<>();

        htmlTagHandler.setTextView(textView);
        htmlTagHandler.setImageGetter(null);
        htmlTagHandler.setHtml(html);
        htmlImageGetter.setTextView(textView);
        // Rewriting happens after the tag handler got the raw html, so the two see different
        // markup.
        html = htmlImageGetter.rewriteHtml(html);
        Spanned spanned = Html.fromHtml(html, htmlImageGetter, htmlTagHandler);

        SpannableStringBuilder ssb;
        // Reuses the parsed result when it is already mutable; otherwise copies it so spans can be
        // removed and added.
        if (spanned instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) spanned;
        } else {
            ssb = new SpannableStringBuilder(spanned);
        }


        imgUrls.clear();
        ImageSpan[] imgSpans = ssb.getSpans(0, ssb.length(), ImageSpan.class);

        for (int i = 0; i < imgSpans.length; i++) {
            ImageSpan imgSpan = imgSpans[i];
            String imgUrl = imgSpan.getSource();
            int imgStart = ssb.getSpanStart(imgSpan);
            int imgEnd = ssb.getSpanEnd(imgSpan);

            imgUrls.add(imgUrl);

            // All ImageLinkSpan objects share one list; each holds its own index i.
            ImageLinkSpan linkSpan = new ImageLinkSpan(textView.getContext(), imgUrls, i);
            linkSpan.onSelected(null);

            // remove all clickable spans
            ClickableSpan[] clickSpans = ssb.getSpans(imgStart, imgEnd, ClickableSpan.class);
            // Clickable spans covering the image, including a URLSpan from an enclosing link, are
            // removed so the image tap reaches only the ImageLinkSpan and the URL loop below no
            // longer sees them.
            if (null != clickSpans) {
                for (ClickableSpan clickSpan : clickSpans) {
                    ssb.removeSpan(clickSpan);
                }
            }
            ssb.setSpan(linkSpan, imgStart, imgEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Only URLSpans still present after the image pass are replaced.
        URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
        if (null != spans) {
            for (URLSpan span : spans) {
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);

                ssb.removeSpan(span);

                LinkSpan linkSpan = new LinkSpan(textView.getContext(), span.getURL());
                linkSpan.setHandler(null);
                // EXCLUSIVE_INCLUSIVE lets text inserted at the end of a link join the link span.
                ssb.setSpan(linkSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        textView.setText(ssb);
    }
}

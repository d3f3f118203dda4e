package unnamed;

import android.text.Html;
import android.widget.TextView;

/**
 * HtmlTextHelper's tag handler: the span styles of SpanTagHandler (color, font-size in a span's
 * style attribute), bound to the text view, image getter and markup it renders.
 */
public class HtmlTagHandler extends SpanTagHandler {

    public TextView textView;
    public Html.ImageGetter imageGetter;
    public String html;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setImageGetter(Html.ImageGetter imageGetter) {
        this.imageGetter = imageGetter;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}

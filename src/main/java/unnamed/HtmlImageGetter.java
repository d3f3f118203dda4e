package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import coil.request.ImageRequest;
import coil.target.Target;

/**
 * HtmlTextHelper's image getter: each img source is loaded with the app's image loader into a
 * placeholder drawable that is sized to the text view's width once loaded, and the text is set
 * again so the image shows.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    public TextView textView;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /** Protocol-relative sources ("//host/a.png") get https, so the loader can fetch them. */
    public String rewriteHtml(String html) {
        if (html == null) {
            return null;
        }
        return html.replace("src=\"//", "src=\"https://").replace("src='//", "src='https://");
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        holder.setBounds(0, 0, 0, 0);
        final TextView view = textView;
        if (view == null || source == null) {
            return holder;
        }
        ImageRequest request = new ImageRequest.Builder(view.getContext())
                .data(source)
                .target(new Target() {
                    @Override
                    public void onStart(Drawable placeholder) {
                    }

                    @Override
                    public void onError(Drawable error) {
                    }

                    @Override
                    public void onSuccess(Drawable result) {
                        int width = result.getIntrinsicWidth();
                        int height = result.getIntrinsicHeight();
                        int maxWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                        if (maxWidth > 0 && width > maxWidth) {
                            height = height * maxWidth / width;
                            width = maxWidth;
                        }
                        holder.addLevel(1, 1, result);
                        holder.setBounds(0, 0, width, height);
                        holder.setLevel(1);
                        view.setText(view.getText());
                    }
                })
                .build();
        ImageLoaderProvider.get(view.getContext()).enqueue(request);
        return holder;
    }
}

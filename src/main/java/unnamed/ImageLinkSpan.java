package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.List;

/**
 * Drawn in the paint's link color without an underline. Clicks do nothing here, and onSelected is
 * an empty hook.
 */
public class ImageLinkSpan extends ClickableSpan {

    public int position;
    public Context context;
    public List<String> items;

    public ImageLinkSpan(Context ctx, List<String> items, int position) {
        this.context = ctx;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    public void onSelected(LinkEvent event){}

}

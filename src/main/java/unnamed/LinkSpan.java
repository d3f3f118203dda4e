/*
 * Clickable text span that keeps the Context and text given to its constructor in public fields.
 */
package unnamed;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    public Context context;
    public String text;

    public LinkSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    /**
     * The body is empty, so a click on the span runs no action here.
     */
    @Override
    public void onClick(View widget) {
    }

    public void setHandler(LinkEvent linkEvent) {
    }
}

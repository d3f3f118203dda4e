/*
 * Mutable holder for a label, title, tag, category and Handler, set through setters. The
 * constructor gives category a fixed default string.
 */
package unnamed;

import android.os.Handler;

public class TitledEntry {
    public String label;
    public String title;
    public Handler handler;
    public String tag;
    public String category;

    public TitledEntry() {
        // Every new entry starts in this default category until setCategory replaces it.
        this.category = "其他";
    }

    public String getTitle() {
        return this.title;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public String getCategory() {
        return this.category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}

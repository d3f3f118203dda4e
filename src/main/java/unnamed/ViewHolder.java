/*
 * Inflates an item layout once per new row and stores itself as that view's tag, so later
 * getHolder calls with the recycled view reuse it. Child views are looked up by id and cached in a
 * SparseArray, and the setters return this so calls can be chained.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A ViewHolder for adapter item views that caches looked-up child views.
 *
 */
public class ViewHolder {
    public int position;
    public SparseArray<View> views;
    public View convertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        views = new SparseArray<>();
        convertView.setTag(this);
    }

    public static ViewHolder getHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView must have been created by this class, since its tag is cast to
        // ViewHolder; only the position is updated for the new row.
        if (convertView == null) return new ViewHolder(context, parent, layoutId, position);
        else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    public View getItemView() {
        return convertView;
    }

    public <T extends View> T findView(int id) {
        // A null result from findViewById is stored, but because get then returns null again, the
        // lookup is retried on every call for that id.
        View rtView = views.get(id);
        if (rtView == null) {
            rtView = convertView.findViewById(id);
            views.put(id, rtView);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) rtView;
    }

    public ViewHolder setText2(int id, CharSequence sequence) {
        TextView tv = findView(id);
        tv.setText(sequence);
        return this;
    }

    public ViewHolder setVisibility(int id, int visibility) {
        View view = findView(id);
        // Visibility is set only when it differs, which skips redundant calls.
        if (view.getVisibility() != visibility)
            view.setVisibility(visibility);
        return this;
    }
}

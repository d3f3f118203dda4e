/*
 * Binds help items to list rows. Each row inflates the help item layout once and stores a
 * ViewHolder with its name TextView as the view tag. A reused row only has its text rewritten from
 * the item's name.
 */
package com.beltezo.bbs.biz.forum.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.adapter.ArrayAdapter;
import com.beltezo.bbs.R;
import com.beltezo.bbs.biz.forum.model.ForumHelpItem;

/**
 * 帮助适配器
 */

public class ForumHelpAdapter extends ArrayAdapter<ForumHelpItem> {

    /**
     * Must be assigned before the first createView call, because the constructor does not set it
     * and new rows are inflated through it.
     */
    public LayoutInflater inflater;

    protected ForumHelpAdapter() {
        super(null, 0);
    }

    public static class ViewHolder {
        public TextView nameText;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.forum_help_item, parent, false);
            holder = new ViewHolder();

            holder.nameText = convertView.findViewById(R.id.help_item_name_tv);

            convertView.setTag(holder);
        } else {
            // A reused row already carries the holder set at inflation, so no view lookup is
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        final ForumHelpItem item = getItem(position);
        if (item != null) {
            holder.nameText.setText(item.getName());
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever the list order changes.
        return position;
    }

}

/*
 * Binds backup list items to two row layouts: items with any flag set become header rows, and the
 * rest become backup file rows showing a date and a size. getItemViewType and getViewTypeCount
 * keep the two layouts in separate recycle pools, so a recycled view's ViewHolder carries the
 * fields its row type needs. isEnabled stops header rows from acting as clickable entries.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.bookop.R;

import java.text.SimpleDateFormat;

/**
 * 备份列表的适配器
 */
public class BackupFileListAdapter extends BaseListAdapter<ResourceItem> {

    public LayoutInflater inflater5;
    /**
     * Uses the pattern yyyy-MM-dd HH:mm; it is built once per adapter and reused for every backup
     * row.
     */
    public final SimpleDateFormat dateFormat;

    public BackupFileListAdapter(Context mContext, int pageSize) {
        super(mContext, pageSize);
        inflater5 = LayoutInflater.from(mContext);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }
    @Override
    public View createView(int i, View convertView, ViewGroup viewGroup, int viewType) {
        final ResourceItem detail = getItem(i);
        ViewHolder viewHolder;
        // The layout is picked from the item only when inflating; reuse depends on getItemViewType
        // sending header and backup rows to different convertViews.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (detail.hasFlags()) {
                convertView = inflater5.inflate(R.layout.backup_file_list_title_item, viewGroup, false);
                viewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
                viewHolder.displayUsernameTv = (TextView) convertView.findViewById(R.id.display_username_tv);
                viewHolder.descriptionTv = (TextView) convertView.findViewById(R.id.description_tv);
                viewHolder.loginTipsFl = convertView.findViewById(R.id.login_tips_fl);
                viewHolder.loginTipsTv = (TextView) convertView.findViewById(R.id.login_tips_tv);
            } else {
                convertView = inflater5.inflate(R.layout.backup_file_list_normal_item, viewGroup, false);
                viewHolder.backupDateTv = (TextView) convertView.findViewById(R.id.backup_date_tv);
                viewHolder.fileSizeTv = (TextView) convertView.findViewById(R.id.file_size_tv);
                viewHolder.longDivider = convertView.findViewById(R.id.long_divider);
                viewHolder.shortDivider = convertView.findViewById(R.id.short_divider);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (detail.hasFlags()) {
            // When hidden is set, the login tips bar is shown, and its text depends on whether a
            // user account exists.
            if (detail.hidden) {
                viewHolder.loginTipsFl.setVisibility(View.VISIBLE);
                if (AccountManager.hasUserAccount()) {
                    viewHolder.loginTipsTv.setText(BaseApplication.application.getString(R.string.BackupFilesAdapter_res_id_0));
                } else {
                    viewHolder.loginTipsTv.setText(BaseApplication.application.getString(R.string.BackupFilesAdapter_res_id_1));
                }
            } else {
                viewHolder.loginTipsFl.setVisibility(View.GONE);
            }

            viewHolder.titleTv.setText(detail.path);
            // Each flag bit is tested on its own: 1 shows the description, and 2, or else 8, fills
            // the username line. With both 2 and 8 set, 2 wins and mimeType is shown.
            if (detail.hasFlag(1)) {
                viewHolder.descriptionTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.descriptionTv.setVisibility(View.GONE);
            }

            if (detail.hasFlag(2)) {
                viewHolder.displayUsernameTv.setText(detail.mimeType);
                viewHolder.displayUsernameTv.setVisibility(View.VISIBLE);
            } else if (detail.hasFlag(8)) {
                if (AccountManager.hasUserAccount()) {
                    viewHolder.displayUsernameTv.setText(BaseApplication.application.getString(R.string.BackupFilesAdapter_res_id_2));
                } else {
                    viewHolder.displayUsernameTv.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_90));
                }
                viewHolder.displayUsernameTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.displayUsernameTv.setVisibility(View.GONE);
            }
        } else {
            // sortTime is boxed because SimpleDateFormat.format(Object) takes a Number as epoch
            // milliseconds.
            viewHolder.backupDateTv.setText(dateFormat.format(Long.valueOf(detail.sortTime)));
            viewHolder.fileSizeTv.setText(FileSizeKt.formatFileSize(detail.size));
            // Both dividers are set on every bind, as are the GONE branches above, because a
            // recycled view may come from a row in the other state.
            if (detail.selected) {
                viewHolder.longDivider.setVisibility(View.VISIBLE);
                viewHolder.shortDivider.setVisibility(View.GONE);
            } else {
                viewHolder.longDivider.setVisibility(View.GONE);
                viewHolder.shortDivider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows, meaning any item with a flag, return false.
        return !getItem(position).hasFlags();
    }

    /**
     * Holds both groups of views, but only the group matching the inflated layout is filled; the
     * other group stays null.
     */
    public static class ViewHolder {
        // for header
        public TextView titleTv;
        public TextView displayUsernameTv;
        public TextView descriptionTv;
        public View loginTipsFl;
        public TextView loginTipsTv;

        // for normal
        public TextView backupDateTv;
        public TextView fileSizeTv;
        public View longDivider;
        public View shortDivider;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for header rows and 1 for backup rows; both values must stay below
        // getViewTypeCount.
        return getItem(position).hasFlags() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}

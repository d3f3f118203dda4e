/*
 * Lists backups as a mix of group title rows and backup file rows, using BackupWrapper.isTitle to
 * pick the layout, the view type and whether a row is enabled. Title rows show a title, an
 * optional description, an optional user name and an optional login tip whose text depends on
 * whether an account is signed in. File rows show the backup time, the formatted file size and a
 * divider that marks the end of a group. One HoldView class serves both layouts.
 */
package com.beltezo.biz.setting.datasecurity.localbackup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltezo.BaseApplication;
import com.beltezo.adapter.ArrayAdapter;
import unnamed.AccountManager;
import com.beltezo.book.helper.BackupWrapper;
import com.beltezo.bookop.R;
import com.ixterio.android.extensions.format.FormatUtils;

import java.text.SimpleDateFormat;

public class BackupFilesAdapter extends ArrayAdapter<BackupWrapper> {
    // 时间格式化
    public final SimpleDateFormat dateFormat;
    // LayoutInflater
    public LayoutInflater inflater;

    public BackupFilesAdapter(Context context, int resource) {
        super(context, resource);
        this.inflater = LayoutInflater.from(context);
        // The pattern gives year-first timestamps to the minute in the default locale; the
        // formatter is built once and reused for every file row.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, int viewType) {
        BackupWrapper backupWrapper = getItem(position);
        View rootView = null;
        HoldView holdView = null;

        // inflate view
        if (convertView == null) {
            holdView = new HoldView();
            // The title layout and the file layout fill separate fields of the same holder, so a
            // holder built for one kind keeps null views for the other.
            if (backupWrapper.isTitle()) {
                // 标题项
                rootView = inflater.inflate(R.layout.backup_file_list_title_item, parent, false);
                holdView.titleView = (TextView) rootView.findViewById(R.id.title_tv);
                holdView.usernameView = (TextView) rootView.findViewById(R.id.display_username_tv);
                holdView.descriptionView = (TextView) rootView.findViewById(R.id.description_tv);
                holdView.loginTipsLayout = rootView.findViewById(R.id.login_tips_fl);
                holdView.loginTipsView = (TextView) rootView.findViewById(R.id.login_tips_tv);
            } else {
                rootView = inflater.inflate(R.layout.backup_file_list_normal_item, parent, false);
                holdView.dateView = (TextView) rootView.findViewById(R.id.backup_date_tv);
                holdView.sizeView = (TextView) rootView.findViewById(R.id.file_size_tv);
                holdView.longDivider = rootView.findViewById(R.id.long_divider);
                holdView.shortDivider = rootView.findViewById(R.id.short_divider);
            }
            rootView.setTag(holdView);
        } else {
            // Reusing convertView works because getItemViewType keeps title and file rows in
            // separate recycle pools, so the tagged holder always matches the current row's kind.
            rootView = convertView;
            holdView = (HoldView) convertView.getTag();
        }
        if (backupWrapper.isTitle()) {
            // The login tip text differs by sign-in state and is chosen again on every bind.
            if (backupWrapper.showLoginTips) {
                holdView.loginTipsLayout.setVisibility(View.VISIBLE);
                if (AccountManager.isLoggedIn()) {
                    holdView.loginTipsView.setText(BaseApplication.context.getString(R.string.BackupFilesAdapter_res_id_0));
                } else {
                    holdView.loginTipsView.setText(BaseApplication.context.getString(R.string.BackupFilesAdapter_res_id_1));
                }
            } else {
                holdView.loginTipsLayout.setVisibility(View.GONE);
            }
            holdView.titleView.setText(backupWrapper.title);
            // Flag 1 toggles the description. For the user name line, flag 2 shows the wrapper's
            // own userName and wins over flag 8, which shows a string chosen by sign-in state;
            // with neither flag the line is hidden.
            if (backupWrapper.hasFlag(1)) {
                holdView.descriptionView.setVisibility(View.VISIBLE);
            } else {
                holdView.descriptionView.setVisibility(View.GONE);
            }

            if (backupWrapper.hasFlag(2)) {
                holdView.usernameView.setText(backupWrapper.userName);
                holdView.usernameView.setVisibility(View.VISIBLE);
            } else if (backupWrapper.hasFlag(8)) {
                if (AccountManager.isLoggedIn()) {
                    holdView.usernameView.setText(BaseApplication.context.getString(R.string.BackupFilesAdapter_res_id_2));
                } else {
                    holdView.usernameView.setText(BaseApplication.context.getString(R.string.mymoney_common_res_id_90));
                }
                holdView.usernameView.setVisibility(View.VISIBLE);
            } else {
                holdView.usernameView.setVisibility(View.GONE);
            }
        } else {
            holdView.dateView.setText(dateFormat.format(backupWrapper.backupTime));
            holdView.sizeView.setText(FormatUtils.formatFileSize(backupWrapper.fileSize));
            // The last file of a group gets the long divider and the others get the short one;
            // both are set on each bind so recycled rows stay correct.
            if (backupWrapper.lastInGroup) {
                holdView.longDivider.setVisibility(View.VISIBLE);
                holdView.shortDivider.setVisibility(View.GONE);
            } else {
                holdView.longDivider.setVisibility(View.GONE);
                holdView.shortDivider.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // This count has to cover the values 0 and 1 returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        BackupWrapper backupWrapper = getItem(position);
        return backupWrapper.isTitle() ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        BackupWrapper backupWrapper = getItem(position);
        // Title rows report themselves disabled, so the list treats them as headers that cannot be
        // clicked.
        return !backupWrapper.isTitle();
    }

    public static class HoldView {
        // 标题分组
        public TextView titleView;
        public TextView usernameView;
        public TextView descriptionView;
        public View loginTipsLayout;
        public TextView loginTipsView;
        // 备份文件
        public TextView dateView;
        public TextView sizeView;
        public View longDivider;
        public View shortDivider;
    }
}

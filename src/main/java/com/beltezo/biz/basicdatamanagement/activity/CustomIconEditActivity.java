/*
 * Shows every regular file in PhotoFileManager.PHOTO_DIR as an icon in a four-column grid, newest
 * first, and lets the user select and delete them. Item taps toggle selection, and
 * refreshSelectAll then recomputes the select-all label and the delete icon state. Delete collects
 * the selected file names and asks the icon service (iconStore) through onArray. The result
 * chooses the confirmation text and decides, inside IconDeleteTask, whether the four store calls
 * run for each name. After deletion the task removes files from both the current book's icon
 * directory and PHOTO_DIR, posts "basicDataIconDelete" to the current group, and finishes.
 */
package com.beltezo.biz.basicdatamanagement.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.adapter.CustomIconEditAdapter;
import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.StringCallback;
import unnamed.EmptyViewConfig;
import unnamed.EventBus;
import unnamed.PhotoFileManager;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 自定义图标编辑列表界面
 */
public class CustomIconEditActivity extends BaseToolBarActivity {
    /**
     * The whole bottom bar works as the delete button; onClick routes its id to delete().
     */
    public LinearLayout bottomLayout;
    public ImageView deleteImage;

    public TextView backText;
    public TextView selectAllText;
    public TextView countText;

    public RecyclerView iconRecyclerView;
    public CustomIconEditAdapter iconAdapter;

    // 是否全选标志
    public boolean allSelected;
    /**
     * Assigned in delete() just before the confirmation dialog appears; IconDeleteTask reads it
     * when deleteRecords is true.
     */
    public StringCallback iconStore;

    @Override
    public int getContentLayoutResId() {
        // Supplies the custom toolbar layout whose views are bound in onCustomLayoutInflated.
        return R.layout.custom_icon_edit_toolbar_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_icon_edit_activity);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout_container_ly);
        deleteImage = (ImageView) findViewById(R.id.operation_delete_iv);
        iconRecyclerView = (RecyclerView) findViewById(R.id.icon_recycle_view);

        iconAdapter = new CustomIconEditAdapter(activity);
        iconAdapter.setItemClickListener(new CustomIconEditAdapter.OnIconClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // After each toggle the header is recomputed from the items, so allSelected
                // follows manual selection as well.
                iconAdapter.toggleItem(position);
                refreshSelectAll();
            }
        });
        iconRecyclerView.setAdapter(iconAdapter);
        iconRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        iconRecyclerView.setItemAnimator(new DefaultItemAnimator());
        iconRecyclerView.setHasFixedSize(false);

        // backText and selectAllText are assigned in onCustomLayoutInflated, so that callback must
        // already have run by this point or these calls throw NullPointerException.
        backText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        loadIcons();
    }

    @Override
    public void onCustomLayoutInflated(View customLayout) {
        backText = (TextView) customLayout.findViewById(R.id.back_tv);
        selectAllText = (TextView) customLayout.findViewById(R.id.select_all_tv);
        countText = (TextView) customLayout.findViewById(R.id.count_tv);

        backText.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_a));
        selectAllText.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_a));
        countText.setTextColor(getResources().getColor(com.beltezo.widget.R.color.color_a));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.select_all_tv) {
            toggleSelectAll();
        } else if (viewId == R.id.back_tv) {
            onBackClick();
        } else if (viewId == R.id.bottom_layout_container_ly) {
            delete();
        } else {
            super.onClick(v);
        }
    }

    /**
     * 返回按钮事件
     */
    public final void onBackClick() {
        finish();
    }

    /**
     * 全选/全不选
     */
    public final void toggleSelectAll() {
        // The flag is flipped without reading the items. It stays consistent because every item
        // tap runs refreshSelectAll.
        allSelected = !allSelected;
        iconAdapter.selectAll(allSelected);

        if (allSelected) {
            selectAllText.setText(this.getString(R.string.trans_common_res_id_424));
            deleteImage.setImageResource(R.drawable.nav_delete_enable);
        } else {
            selectAllText.setText(this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
            deleteImage.setImageResource(R.drawable.nav_delete_disable);
        }

    }

    /**
     * 根据列表项的情况，刷新“全选/全不选”按钮
     */
    public final boolean refreshSelectAll() {
        boolean allSelect = true;
        boolean isAnySelected = false;

        // isClickable is used as the per-item selected flag. With three items of which two are
        // selected, allSelected becomes false and delete is enabled. An empty list leaves
        // allSelect true and isAnySelected false.
        List<EmptyViewConfig> stringItems = iconAdapter.getItems();
        for (EmptyViewConfig item : stringItems) {
            if (item.isClickable()) {
                isAnySelected = true;
            } else {
                allSelect = false;
            }
        }

        allSelected = allSelect;
        if (allSelected) {
            selectAllText.setText(this.getString(R.string.trans_common_res_id_424));
        } else {
            selectAllText.setText(this.getString(com.beltezo.book.R.string.trans_common_res_id_460));
        }

        if (isAnySelected) {
            deleteImage.setImageResource(R.drawable.nav_delete_enable);
        } else {
            deleteImage.setImageResource(R.drawable.nav_delete_disable);
        }

        return allSelected;
    }

    /**
     * 加载图标
     */
    public final void loadIcons() {
        new IconLoadTask().execute();
    }

    /**
     * 删除图标
     */
    private void delete() {
        List<EmptyViewConfig> selected = iconAdapter.getSelectedItems();
        int selectedCount = selected.size();
        if (selectedCount > 0) {
            iconStore = ServiceRegistry.getDefault().getBasicDataIconService();
            // Item keys are icon file names, so the array holds one file name per selected icon in
            // adapter order.
            String[] selectedIds = new String[selectedCount];
            int position = 0;
            for (EmptyViewConfig item : selected) {
                selectedIds[position] = item.getKey();
                position += 1;
            }

            // The boolean from onArray chooses one of two messages and is passed to
            // IconDeleteTask, which calls the four store methods only when it is true.
            final boolean deleteRecords = iconStore.onArray(selectedIds);
            String content;
            if (deleteRecords) {
                content = getString(R.string.CustomIconEditActivity_res_id_4);
            } else {
                content = getString(R.string.CustomIconEditActivity_res_id_5);
            }

            new TextContentDialog.Builder(activity)
                    .setTitle(getString(R.string.trans_common_res_id_252))
                    .setContent(content)
                    .setPositiveButton(getString(R.string.CustomIconEditActivity_res_id_7), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion starts only on confirm; cancel leaves files and selection
                            // untouched.
                            new IconDeleteTask(deleteRecords).execute();
                        }
                    })
                    .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                    .build()
                    .show();
        } else {
            // Nothing is selected, so no dialog is shown and only a toast appears.
            ToastUtils.showToast(getString(R.string.CustomIconEditActivity_res_id_8));
        }
    }

    /**
     * 图标加载任务
     */
    public class IconLoadTask extends SimpleAsyncTask {
        public List<EmptyViewConfig> icons;

        @Override
        public void doWork() {
            // A fresh list is built on every run, so reloading replaces the adapter contents
            // instead of appending.
            icons = new ArrayList<>();

            // 获取图标目录下的文件
            File emptyDir = new File(PhotoFileManager.PHOTO_DIR);
            // Only regular files pass the filter, so subdirectories never appear. listFiles
            // returns null if the directory is missing or unreadable, which yields an empty list.
            File[] emptyFiles = emptyDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (pathname.isFile()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // 根据最后一次编辑设置由高到低重新排序
            if (emptyFiles != null && emptyFiles.length > 0) {
                // Sorted in descending lastModified order, so a file stamped 200 comes before one
                // stamped 100. Equal stamps return 0.
                Arrays.sort(emptyFiles, new Comparator<File>() {
                    @Override
                    public int compare(File objectOne, File objectTwo) {
                        if (objectOne.lastModified() < objectTwo.lastModified()) {
                            return 1;
                        } else if (objectOne.lastModified() > objectTwo.lastModified()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });

                for (int i = 0; i < emptyFiles.length; i++) {
                    String fileName = emptyFiles[i].getName();
                    if (!TextUtils.isEmpty(fileName)) {
                        EmptyViewConfig item = new EmptyViewConfig();
                        item.setKey(fileName);
                        // Every item starts keyed by its file name and marked with
                        // setLoading(true).
                        item.setLoading(true);
                        icons.add(item);
                    }
                }
            }
        }

        @Override
        public void onFinished() {
            iconAdapter.setItems(icons);
        }
    }

    /**
     * 图标删除任务
     */
    public class IconDeleteTask extends SimpleAsyncTask {
        public ProgressDialog2 progressDialog;
        public boolean deleteRecords;

        public IconDeleteTask(boolean deleteRecords) {
            this.deleteRecords = deleteRecords;
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.CustomIconEditActivity_res_id_9));
        }

        @Override
        public void doWork() {
            // The current book decides which book-specific icon directory is cleaned.
            AccountBookVo bookVo = AccountBookManager.getInstance().getCurrentBook();
            // Selection is read from the adapter when the task runs, so the names match those sent
            // to onArray only if the selection has not changed since.
            List<EmptyViewConfig> selected = iconAdapter.getSelectedItems();
            for (EmptyViewConfig item : selected) {
                String iconFileName = item.getKey();
                if (!TextUtils.isEmpty(iconFileName)) {
                    // 删除账本图标目录下的文件
                    String thumbPath = PhotoFileManager.getInstance(bookVo).getBasicIconDirPath() + iconFileName;
                    File whichFile = new File(thumbPath);
                    if (whichFile.exists()) {
                        whichFile.delete();
                    }

                    // 删除图标
                    String iconPath = PhotoFileManager.PHOTO_DIR + File.separator + iconFileName;
                    whichFile = new File(iconPath);
                    if (whichFile.exists()) {
                        whichFile.delete();
                    }

                    // 删除数据
                    if (deleteRecords) {
                        // The four store calls run per file name, in this order, only when onArray
                        // returned true.
                        iconStore.onThird(iconFileName);
                        iconStore.onFirst(iconFileName);
                        iconStore.onLast(iconFileName);
                        iconStore.onSecond(iconFileName);
                    }
                }
            }
        }

        @Override
        public void onFinished() {
            if (progressDialog != null && progressDialog.isShowing() && !CustomIconEditActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }

            // Posted before finish so listeners of the current account group get
            // "basicDataIconDelete".
            EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "basicDataIconDelete");
            finish();
        }
    }

}

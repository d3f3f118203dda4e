/*
 * Shows a two-tab screen for manual and automatic backups, with a sliding indicator under the tab
 * labels. onCreate must run initViews first, because setClickListeners and initViewPager use the
 * views it finds. Two BackupAndRestoreFragment pages differ only by the "backup_type" argument, 0
 * or 1. Each page reports its count back through onBackupChanged, which rewrites the matching tab
 * label. Tapping a label changes the pager page; a page change recolours the labels and slides the
 * indicator. The menu opens the automatic-backup settings screen.
 */
package com.beltezo.biz.setting.datasecurity.localbackup;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.datasecurity.SettingAutoBackUpActivity;
import com.beltezo.bookop.R;
import com.beltezo.widget.InterceptViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackupHelper;
import unnamed.ContextDimensionsKt;
import unnamed.EventTracker6;
import unnamed.StoragePermissions;
import unnamed.ToastParams;

public class BackupAndRestoreActivity extends BaseToolBarActivity implements BackupAndRestoreFragment.OnBackupChangeListener {
    public TextView manualBackupTv;
    public TextView autoBackupTv;
    public View indicatorView;
    public InterceptViewPager viewPager;
    public BackupAndRestoreFragment manualFragment;
    public BackupAndRestoreFragment autoFragment;
    public List<BackupAndRestoreFragment> fragments;
    /**
     * Computed once in initViews from the screen's short side; moveIndicator adds 60dp to it to
     * get the slide distance.
     */
    public int indicatorWidth = 0;
    public Resources resources;
    public TextView backupImportTipTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_and_restore_activity);
        resources = getResources();

        setBackTitle2(getString(R.string.BackupAndRestoreActivity_res_id_0));
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_setting));

        initViews();
        setClickListeners();
        initViewPager();

        // 判断是否从备份广播跳转
        if(getIntent() != null && getIntent().getBooleanExtra("is_from_backup_broadcast", false)) {
            // 记录从本地推送跳转的事件
            String extra = "本地推送";
            // Only when the launching intent carries the "is_from_backup_broadcast" flag set to
            // true; otherwise no event is logged.
            EventTracker6.logViewWithExtra("随手记_启动", extra);
        }

        // Requested on every onCreate, after the tabs are built, so the screen is shown whether or
        // not permission is granted.
        StoragePermissions.requestWriteStorage(BackupAndRestoreActivity.this);

    }

    public final void initViewPager() {
        Bundle bundle = new Bundle();
        // The value 0 marks the manual page and 1 the automatic page, matching the branches in
        // onBackupChanged and onPageSelected.
        bundle.putInt("backup_type", 0);
        manualFragment = new BackupAndRestoreFragment();
        manualFragment.setArguments(bundle);

        bundle = new Bundle();
        bundle.putInt("backup_type", 1);
        autoFragment = new BackupAndRestoreFragment();
        autoFragment.setArguments(bundle);

        fragments = new ArrayList<>();
        fragments.add(manualFragment);
        fragments.add(autoFragment);

        // Both pages are kept alive, so switching tabs does not recreate either fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pre-built instances are returned; instantiateItem attaches the listener.
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                // Attached here for every page, including fragments restored from saved state,
                // which are not the pre-built instances.
                ((BackupAndRestoreFragment) item).setOnBackupChangeListener(BackupAndRestoreActivity.this);
                return item;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the automatic tab.
                if (position == 0) {
                    manualBackupTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));
                    autoBackupTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c7));
                    moveIndicator(0);
                } else {
                    manualBackupTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c7));
                    autoBackupTv.setTextColor(resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c10));
                    moveIndicator(1);
                }
            }
        });
    }

    public final void moveIndicator(int position) {
        Animation animation;
        int duration = 250;// 动画持续时间
        // Example: short side 1080px at density 3 gives indicatorWidth (1080 - 360) / 2 = 360, so
        // width = 360 + 180 = 540px.
        int width = this.indicatorWidth + ContextDimensionsKt.dipToPx(activity, 60.0F);
        if (position == 1) {   // 点击"自动备份"需要向右移动
            animation = new TranslateAnimation(0, width, 0, 0);
        } else {    // 点击"手动备份"需要向左移动
            // Starts from width, assuming the indicator is currently shown on the right.
            // setFillAfter only holds the drawn position and leaves the layout position unchanged.
            animation = new TranslateAnimation(width, 0, 0, 0);
        }
        animation.setDuration(duration);// 动画持续时间
        animation.setFillAfter(true);// 动画终止时停留在最后一帧
        indicatorView.startAnimation(animation);
    }

    public final void setClickListeners() {
        // The activity itself is the listener; onClick maps each view id to a pager page.
        manualBackupTv.setOnClickListener(this);
        autoBackupTv.setOnClickListener(this);
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        // The base handling runs first, then the automatic-backup settings screen opens.
        launch2(SettingAutoBackUpActivity.class);
    }

    public final void initViews() {
        manualBackupTv = (TextView) findViewById(R.id.manual_backup_tv);
        autoBackupTv = (TextView) findViewById(R.id.auto_backup_tv);
        indicatorView = findViewById(R.id.indicator_v);
        viewPager = (InterceptViewPager) findViewById(R.id.pager);
        backupImportTipTv = (TextView) findViewById(R.id.backup_import_tip_tv);

        // Example: short side 1080px at density 3 gives (1080 - 360) / 2 = 360px per indicator.
        indicatorWidth = (ContextDimensionsKt.getScreenShortSide(activity) - ContextDimensionsKt.dipToPx(activity, 120.0F)) / 2; // 因为有两个TextView，所以这里要除以2
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
        layoutParams.width = indicatorWidth;
        indicatorView.setLayoutParams(layoutParams);

        // Only on API 30 or later is the tip made visible and filled in with the backup directory
        // under Download; earlier versions keep the layout's own state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            backupImportTipTv.setVisibility(View.VISIBLE);

            String backupRootDir = BackupHelper.getBackupRootDir();
            backupImportTipTv.setText("提示：由于Android 11及以上权限限制，历史的备份目录需要手动选择并授权导入：Download/" + backupRootDir);
        }
    }

    @Override
    public void onBackupChanged(int backupType, int backupCount) {
        if (backupType == 0) {
            // The label becomes the resource text followed by the count and a closing parenthesis,
            // so the resource text holds the opening part.
            manualBackupTv.setText(getString(R.string.BackupAndRestoreActivity_res_id_2) + backupCount + ")");
        } else {
            autoBackupTv.setText(getString(R.string.BackupAndRestoreActivity_res_id_3) + backupCount + ")");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.manual_backup_tv) {
            // setCurrentItem on the page already shown does not fire onPageSelected, so the
            // indicator is not animated again.
            viewPager.setCurrentItem(0);
        } else if (id == R.id.auto_backup_tv) {
            viewPager.setCurrentItem(1);
        }
    }
}

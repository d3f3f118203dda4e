/*
 * Opens a single existing record for editing: the overtime_trans_type extra chooses the fragment,
 * and the overtime_trans_id extra is passed to it as key_id. The bottom save and delete buttons
 * and the toolbar menu dispatch to the fragment's EditableRecord save() or delete(). The fragment
 * reports back through the StatusCallback methods, which show, hide, enable or disable the two
 * buttons. start6 builds the launch intent with both extras.
 */
package com.beltezo.overtimebook.biz.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.overtimebook.R;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiWarnButton;

import unnamed.EditableRecord;
import unnamed.ToastParams;
import unnamed.StatusCallback;

/**
 * 编辑加班记录页面
 */
public class OvertimeEditActivity extends BaseToolBarActivity implements StatusCallback {
    public SuiMainButton saveButton;
    public SuiWarnButton deleteButton;
    /**
     * Set once by initFragment and left null for an unknown type; the activity then finishes, and
     * the instanceof checks below turn any click into a no-op.
     */
    public Fragment currentFragment;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(false);
    }

    @Override
    public void onStart4() {
        saveButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        saveButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
    }

    @Override
    public void onResult(boolean isBusy) {
        // The flag is applied directly to the enabled state of both buttons.
        saveButton.setEnabled(isBusy);
        deleteButton.setEnabled(isBusy);
    }

    @Override
    public void onClick(View v) {
        // Both bottom buttons share this listener and are told apart by view id.
        int id = v.getId();
        if (id == R.id.save_btn) {
            if (currentFragment instanceof EditableRecord) {
                ((EditableRecord) currentFragment).save();
            }
        } else if (id == R.id.delete_btn) {
            if (currentFragment instanceof EditableRecord) {
                ((EditableRecord) currentFragment).delete();
            }
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        // The toolbar menu saves, the same as the bottom save button.
        if (currentFragment instanceof EditableRecord) {
            ((EditableRecord) currentFragment).save();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtime_edit);
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
        saveButton = (SuiMainButton) findViewById(R.id.save_btn);
        deleteButton = (SuiWarnButton) findViewById(R.id.delete_btn);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        initFragment();
    }

    public final void initFragment() {
        String title = "";
        // Missing extras default to type 0 (overtime) and id 0. Types 0 to 3 map to overtime,
        // absence, deduction and subsidy. The deduction page gets no transaction_type argument,
        // while subsidy gets transaction_type 1.
        int type = getIntent().getIntExtra("overtime_trans_type", 0);
        long id = getIntent().getLongExtra("overtime_trans_id", 0);
        if (type == 0) {
            title = getString(R.string.overtime_edit_overtime);
            Bundle bundle = new Bundle();
            bundle.putLong("key_id", id);
            AddOvertimeFragment fragment = new AddOvertimeFragment();
            fragment.setArguments(bundle);
            fragment.setListener(this);
            currentFragment = fragment;
        } else if (type == 1) {
            title = getString(R.string.overtime_edit_absence);
            Bundle bundle = new Bundle();
            bundle.putLong("key_id", id);
            AddAbsenceFragment fragment = new AddAbsenceFragment();
            fragment.setArguments(bundle);
            fragment.setListener(this);
            currentFragment = fragment;
        } else if (type == 2) {
            title = getString(R.string.overtime_edit_deduction);
            Bundle bundle = new Bundle();
            bundle.putLong("key_id", id);
            AddDeductionFragment fragment = new AddDeductionFragment();
            fragment.setArguments(bundle);
            fragment.setPanelListener(this);
            currentFragment = fragment;
        } else if (type == 3) {
            title = getString(R.string.overtime_edit_subsidy);
            Bundle bundle = new Bundle();
            bundle.putLong("key_id", id);
            bundle.putInt("transaction_type", 1);
            AddDeductionFragment fragment = new AddDeductionFragment();
            fragment.setArguments(bundle);
            fragment.setPanelListener(this);
            currentFragment = fragment;
        } else {
            // Any other type closes the screen and returns before a title is set or a fragment is
            // committed.
            finish();
            return;
        }
        setBackTitle2(title);
        // Puts the chosen fragment into the fragment container, replacing anything already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, currentFragment).commit();
    }

    /**
     * Launch helper: type selects the fragment as in initFragment (0 overtime, 1 absence, 2
     * deduction, 3 subsidy), and id is the record handed to it as key_id.
     */
    public static void start6(Context context, int type, long id) {
        Intent intent = new Intent(context, OvertimeEditActivity.class);
        intent.putExtra("overtime_trans_type", type);
        intent.putExtra("overtime_trans_id", id);
        context.startActivity(intent);
    }
}

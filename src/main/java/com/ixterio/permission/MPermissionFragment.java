/*
 * Drives a permission flow from a fragment whose layout explains the permission currently being
 * asked. requestNextPermission takes items from permissionQueue one at a time; when the queue runs
 * dry, the system state is rechecked and markGranted moves each granted item from
 * pendingPermissions to grantedPermissions. checkResult reports success when nothing is pending.
 * If a required item with a rationale remains, it shows a dialog that can open the app's settings
 * page, and the return from settings rechecks and evaluates again. Both outcomes remove the
 * fragment when the manager allows it, then notify the listener with permission names.
 */
package com.ixterio.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import unnamed.PermissionCallback;

@Deprecated
class MPermissionFragment extends Fragment {
    /**
     * Cleared in onCreate after recreation; finishWithSuccess and finishWithFailure skip the
     * callback when it is null.
     */
    public PermissionCallback listener;
    public List<MPermissionRequest.Item> grantedPermissions = new ArrayList<>();
    /**
     * Items not yet granted; markGranted moves entries out of here, and whatever remains is
     * reported on failure.
     */
    public List<MPermissionRequest.Item> pendingPermissions = new ArrayList<>();
    /**
     * Items still to be requested one at a time by requestNextPermission.
     */
    public Queue<MPermissionRequest.Item> permissionQueue = new LinkedList<>();
    public LinearLayout contentLayout;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;

    public MPermissionFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建后不再回调旧的监听器
        if (savedInstanceState != null) {
            listener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentLayout = (LinearLayout) inflater.inflate(R.layout.sui_permission_screen, container, false);
        initViews();
        return contentLayout;
    }

    private void initViews() {
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iconView = contentLayout.findViewById(R.id.permission_icon);
        titleView = contentLayout.findViewById(R.id.permission_title);
        descView = contentLayout.findViewById(R.id.permission_desc);
        // The weight-based Typeface.create overload exists only from API 28; 600 gives a semibold
        // title and 400 a regular description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            titleView.setTypeface(Typeface.create((Typeface) null, 600, false));
            descView.setTypeface(Typeface.create((Typeface) null, 400, false));
        }
    }

    /**
     * Returns false without requesting anything when the queue is empty, which the result handler
     * treats as the end of the sequence.
     */
    public boolean requestNextPermission() {
        if (permissionQueue.size() > 0) {
            MPermissionRequest.Item p = permissionQueue.poll();
            // One permission per system request, so each answer comes back separately under code
            // 0x100.
            requestPermissions(new String[]{p.getName()}, 0x100);
            showPermissionInfo(p.getName());
        } else {
            return false;
        }
        return true;
    }

    /**
     * Camera and the storage permissions get an explanatory panel and return true; for any other
     * permission the panel is hidden and false is returned.
     */
    public final boolean showPermissionInfo(String permission) {
        if (Objects.equals(permission, Manifest.permission.CAMERA)) {
            contentLayout.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.ic_permission_camera);
            titleView.setText(R.string.permission_camera_title);
            descView.setText(R.string.permission_camera_desc);
            return true;
        } else if (Objects.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || Objects.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)
                || Objects.equals(permission, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            contentLayout.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.ic_permission_storage);
            titleView.setText(R.string.permission_storage_title);
            descView.setText(R.string.permission_storage_desc);
            return true;
        } else {
            contentLayout.setVisibility(View.GONE);
            return false;
        }
    }

    public final void showRationaleDialog(String ration) {
        new MPermissionDialog.Builder(getActivity())
                .setThemeResId(R.style.PermissionDialog)
                .setTitle("权限申请")
                .setMessage(ration)
                .setNegativeButton(new MPermissionDialog.NegativeClickListener() {
                    @Override
                    public void onClick() {
                        // Cancel fails with every pending item, optional ones included.
                        finishWithFailure(pendingPermissions);
                    }
                }, "取消")
                .setPositiveButton(new MPermissionDialog.PositiveClickListener() {
                    @Override
                    public void onClick() {
                        openAppSettings();
                    }
                }, "去设置")
                .build()
                .show();
    }

    public final void openAppSettings() {
        if (getActivity() != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            // Starting an intent nothing handles would throw ActivityNotFoundException; when none
            // resolves, nothing is started and no result comes back to onActivityResult.
            if (isActivityAvailable(intent)) {
                startActivityForResult(intent, 16);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统设置页返回后重新检查权限
        if (requestCode == 16 && pendingPermissions.size() > 0) {
            boolean granted = false;
            // Iterates a copied name array, so markGranted removing items from pendingPermissions
            // can't disturb the loop.
            for (String p : toNames(pendingPermissions)) {
                if (ContextCompat.checkSelfPermission(getActivity(), p) == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                    markGranted(p);
                }
            }
            // Any new grant re-runs checkResult, which may show the rationale dialog again if a
            // required item is still pending; no new grant fails with everything pending.
            if (granted) {
                checkResult();
            } else {
                finishWithFailure(pendingPermissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (17 == requestCode) {
            for (int i = 0; i < permissions.length; i++) {
                // grantResults is index-aligned with permissions.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) markGranted(permissions[i]);
            }
            checkResult();
        } else if (requestCode == 0x100 && !requestNextPermission()) {
            // A copy is iterated because markGranted removes items from pendingPermissions.
            List<MPermissionRequest.Item> denied = new ArrayList<>(pendingPermissions);
            for (int i = 0; i < denied.size(); i++) {
                if (ContextCompat.checkSelfPermission(getActivity(), denied.get(i).getName()) == PackageManager.PERMISSION_GRANTED) {
                    markGranted(denied.get(i).getName());
                }
            }
            checkResult();
        }

    }

    /**
     * Moves the first pending item with this name; names not pending are ignored, and duplicate
     * entries need one call each.
     */
    public final void markGranted(String p) {
        MPermissionRequest.Item target = null;
        for (MPermissionRequest.Item permission : pendingPermissions) {
            if (p.equals(permission.getName())) {
                target = permission;
                break;
            }
        }
        // Added only after a successful removal, so an item never sits in both lists.
        if (target != null && pendingPermissions.remove(target)) {
            grantedPermissions.add(target);
        }
    }

    /**
     * Succeeds when nothing is pending. Otherwise only the first required pending item decides:
     * with pending [A optional, B required with rationale "r"] the dialog shows "r"; with [A
     * optional] alone, or when B has no rationale, the request fails with the whole pending list.
     */
    public final void checkResult() {
        if (pendingPermissions.size() == 0) {
            finishWithSuccess(grantedPermissions);
        } else {
            MPermissionRequest.Item target = null;
            for (MPermissionRequest.Item permission : pendingPermissions) {
                if (permission.isRequired()) {
                    target = permission;
                    break;
                }
            }
            if (target != null && !TextUtils.isEmpty(target.getRationale())) {
                showRationaleDialog(target.getRationale());
            } else {
                finishWithFailure(pendingPermissions);
            }
        }
    }

    public final String[] toNames(List<MPermissionRequest.Item> permissions) {
        String[] result = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            result[i] = permissions.get(i).getName();
        }
        return result;
    }

    public final boolean isActivityAvailable(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the query to activities that an implicit startActivity can
        // launch.
        return getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }

    public final void finishWithFailure(List<MPermissionRequest.Item> permissions) {
        // Removal is skipped when the fragment is detached or its manager is destroyed or has
        // saved state, since commitNow would throw after state is saved; the listener is called
        // either way.
        if (isAdded()) {
            FragmentManager fragmentManager = getParentFragmentManager();
            if (!fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
                getParentFragmentManager().beginTransaction().remove(this).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitNow();
            }
        }
        if (listener != null) {
            listener.onFailed(toNames(permissions));
        }
    }

    public final void finishWithSuccess(List<MPermissionRequest.Item> permissions) {
        // Same teardown as finishWithFailure, reporting the granted names instead.
        if (isAdded()) {
            FragmentManager fragmentManager = getParentFragmentManager();
            if (!fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
                getParentFragmentManager().beginTransaction().remove(this).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitNow();
            }
        }
        if (listener != null) {
            listener.onSucceed(toNames(permissions));
        }
    }

}

package com.beltezo.widget.dialog.core;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * An abstract DialogBuilder. Not intended for direct use, please use one of the subclasses or create your own.
 *
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    public final Context context;
    public final FragmentManager fragmentManager;
    public final Class<? extends BaseDialogFragment> fragmentClass;
    public Fragment targetFragment;
    public String tag = "simple_dialog";
    /**
     * -10 is the default when no code is set. It reaches listeners as-is unless setRequestCode()
     * changes it.
     */
    public int requestCode = -10;
    public boolean cancelable = true;
    // 是否可以点击对话框以外的区域隐藏
    public boolean cancelableOnTouchOutside = true;

    /**
     * Sets the request code that will be relayed to the target. If a request
     * code was set previously, the value will be overwritten. Use it in case
     * you have multiple types of callers to differentiate between them.
     * Default value is -10.
     */
    public T setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return self();
    }

    /**
     * Allows for a dialog to be cancelable. Defaults to true, if false, then dialogs cannot be cancelled
     * by the user
     * @param cancelable boolean value if the dialog should be cancelable
     */
    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public abstract T self();

    public abstract Bundle buildArguments();

    /**
     * Constructor
     *
     * @param context The {@link Context} to use.
     * @param fragmentManager The {@link FragmentManager} to use.
     * @param fragmentClass The class implementing {@code BaseDialogFragment}
     */
    public BaseDialogBuilder(Context context,FragmentManager fragmentManager,
                             Class<? extends BaseDialogFragment> fragmentClass) {
        this.fragmentManager = fragmentManager;
        // Only the application context is kept, so the builder never holds on to an Activity.
        this.context = context.getApplicationContext();
        this.fragmentClass = fragmentClass;
    }

    /**
     * Builds the dialog.
     * @return BaseDialogFragment
     */
    public final BaseDialogFragment build() {
        // buildArguments() must return a non-null Bundle, because build() writes extra keys into
        // it.
        Bundle args = buildArguments();
        BaseDialogFragment fragment = (BaseDialogFragment) Fragment.instantiate(context,
                fragmentClass.getName(), args);
        // Read back by BaseDialogFragment.onCreateDialog(). A missing key there reads as false.
        args.putBoolean("cancelable_oto",cancelableOnTouchOutside);
        // With a target fragment, the code travels through setTargetFragment(). Otherwise it is
        // stored under "request_code". BaseDialogFragment.onActivityCreated() reads it back from
        // the same source.
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, requestCode);
        } else {
            args.putInt("request_code",requestCode);
        }

        // Cancelable is set on the fragment, not on the dialog. DialogFragment then applies it to
        // the dialog it shows.
        fragment.setCancelable(cancelable);
        return fragment;
    }


    /**
     * Builds and shows the dialog.
     * @return the shown dialog fragment
     */
    public DialogFragment show() {
        final DialogFragment fragment = build();
        // Shown under the tag "simple_dialog" unless the tag field is changed first.
        fragment.show(fragmentManager, tag);
        return fragment;
    }
}

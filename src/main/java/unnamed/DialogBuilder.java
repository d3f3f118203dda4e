/*
 * Base for fluent dialog builders: the self-typed generic parameter lets setters return the
 * concrete subclass through self(). show() calls create3(), which instantiates the dialog fragment
 * class with the subclass's arguments, adds the outside-touch and request-code settings, and
 * applies cancelability before the dialog is shown under the tag.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.beltezo.widget.dialog.core.BaseDialogFragment;

public abstract class DialogBuilder<T extends DialogBuilder<T>> {
    public final FragmentManager fragmentManager;
    public final Context context;
    public final Class<? extends BaseDialogFragment> fragmentClass;

    public Fragment targetFragment;

    public String tag = "simple_dialog";
    public int requestCode = -10;
    public boolean cancelable = true;
    public boolean cancelOnTouchOutside = true;

    public DialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> fragmentClass) {
        this.fragmentManager = fragmentManager;
        // Only the application context is kept, so a null context throws here and the builder does
        // not hold on to the passed Activity.
        this.context = context.getApplicationContext();
        this.fragmentClass = fragmentClass;
    }

    // arguments
    public abstract Bundle createArguments();

    public final BaseDialogFragment create3() {
        Bundle args = createArguments();
        BaseDialogFragment dialogFragment = (BaseDialogFragment) Fragment.instantiate(context, fragmentClass.getName(), args);

        args.putBoolean("cancelable_oto", cancelOnTouchOutside);
        // The request code goes either to the target fragment or into the arguments as
        // "request_code", never both; the default is -10.
        if (targetFragment != null) {
            dialogFragment.setTargetFragment(targetFragment, requestCode);
        } else {
            args.putInt("request_code", requestCode);
        }

        dialogFragment.setCancelable(cancelable);
        return dialogFragment;
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public T setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return self();
    }

    public DialogFragment show() {
        DialogFragment dialogFragment = create3();
        dialogFragment.show(fragmentManager, tag);
        return dialogFragment;
    }

    public abstract T self();
}

/*
 * Collects dialog settings in public fields through chained setters. build and show then hand the
 * whole builder to the QuickDialog constructor. Fields that are never set keep their defaults:
 * button mode 1, gravity 2, divider 4 and animation 2, with auto-dismiss on.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.collection.SparseArrayCompat;

import com.beltezo.quickdialog.QuickDialog;

import java.util.List;

public class QuickDialogBuilder {
    public final int styleId;
    /**
     * Renderers keyed by item view type; setItemRenderer adds, replaces or removes entries here.
     */
    public final SparseArrayCompat<DialogViewBinder> itemRenderers;
    @Nullable
    public List<MenuItemInfo> footerItems;
    @NonNull
    public List<MenuItemInfo> items;
    @NonNull
    public final Activity activity;
    public QuickDialogListener itemClickListener;
    public String message;
    public View customView;
    public View footerView;
    public boolean canceledOnTouchOutside;
    public boolean cancelable;
    public QuickDialogClickListener dismissListener;
    public int buttonMode = 1;
    public int gravityMode = 2;
    public int dividerMode = 4;
    public boolean autoDismiss = true;
    public boolean fullScreen;
    public int animationStyle = 2;
    public int width;
    public int height;

    public QuickDialogBuilder(@NonNull Activity activity) {
        this(activity, 0);
    }

    /**
     * The one-argument constructor passes style id 0 here.
     */
    public QuickDialogBuilder(@NonNull Activity activity, int styleId) {
        this.activity = activity;
        this.styleId = styleId;
        itemRenderers = new SparseArrayCompat<>();
    }

    public QuickDialogBuilder setItemRenderer(int viewType, DialogViewBinder itemRenderer) {
        // A null renderer removes any renderer registered for that view type instead of storing
        // null.
        if (itemRenderer == null) {
            itemRenderers.remove(viewType);
        } else {
            itemRenderers.put(viewType, itemRenderer);
        }
        return this;
    }

    public QuickDialog build() {
        return new QuickDialog(this);
    }

    public QuickDialogBuilder setCustomView(int layoutId) {
        // Inflated with a null parent, so the layout params of the layout's root are not applied.
        customView = LayoutInflater.from(activity).inflate(layoutId, null);
        return this;
    }

    public QuickDialogBuilder setDismissListener(QuickDialogClickListener listener) {
        dismissListener = listener;
        return this;
    }

    public QuickDialogBuilder setItems(@NonNull List<MenuItemInfo> items) {
        this.items = items;
        return this;
    }

    public QuickDialogBuilder setItemClickListener(QuickDialogListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Formats the string resource with the given arguments in the activity's context and stores
     * the result as the message.
     */
    public QuickDialogBuilder setMessageRes(@StringRes int messageId, Object... formatArgs) {
        return setMessage(activity.getString(messageId, formatArgs));
    }

    public QuickDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Each call builds and shows a new QuickDialog, and the builder itself stays reusable.
     */
    public QuickDialog show() {
        QuickDialog quickDialog = build();
        quickDialog.show();
        return quickDialog;
    }
}

package unnamed;

import android.app.Activity;
import android.content.Context;

import com.beltezo.quickdialog.QuickDialog;
import com.beltezo.vendor.socialshare.ShareType;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * The share chooser of the web pages: one item per requested channel (web names: weixin, pyq, qq,
 * qzone, sina_weibo; none given = the default channels), the chosen channel goes to the callback.
 */
public final class ShareDialog {

    public interface Callback {
        void onShareTypeSelected(ShareType shareType);
    }

    private ShareDialog() {
    }

    public static QuickDialog show(Context context, List<String> shareTypes, int titleRes, final Callback callback) {
        return new QuickDialogBuilder((Activity) context)
                .setMessageRes(titleRes)
                .setItems(ShareMenuHelper.buildShareItems(shareTypes == null ? null : new LinkedHashSet<>(shareTypes)))
                .setItemClickListener(new QuickDialogListener() {
                    @Override
                    public void onDialogAction(QuickDialog dialog, MenuItemInfo item) {
                        dialog.dismiss();
                        callback.onShareTypeSelected(ShareMenuHelper.toShareType(item.getId()));
                    }
                })
                .show();
    }
}

/*
 * Takes the image file produced for sharing, closes the progress dialog, records the file on the
 * share info and shows a share dialog. The dialog offers the share items, a cancel button and a
 * save-to-gallery button; each of these paths dismisses it, and the SdkCall in call is how results
 * reach the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenlanix.lib.base.R;
import com.zenlanix.sharelib.core.param.BaseShareContent;
import com.beltezo.jssdk.JsSdkProcessor;
import com.beltezo.model.RequestShareInfo;
import com.beltezo.quickdialog.QuickDialog;

import java.io.File;
import java.util.Set;

public class ShareDialogConsumer implements ThrowingConsumer<File> {
  public final RequestShareInfo shareInfo;
  public final Context context;
  public final Set shareItems;
  public final boolean isWebView;
  public final JsSdkProcessor.SdkCall call;
  public final String type;
  public final String url;
  public final long id;
  public final ProgressDialog2 progressDialog;

  public ShareDialogConsumer(ProgressDialog2 progressDialog,
                      RequestShareInfo shareInfo, Context context,
                      Set shareItems, JsSdkProcessor.SdkCall call,
                      boolean isWebView, String type, String url, long id) {
    this.progressDialog = progressDialog;
    this.shareInfo = shareInfo;
    this.context = context;
    this.shareItems = shareItems;
    this.call = call;
    this.isWebView = isWebView;
    this.type = type;
    this.url = url;
    this.id = id;
  }

  @Override
  public void accept(File localImg) throws Exception {
    progressDialog.dismiss();
    //传递文件地址
    shareInfo.localImg = localImg;
    // context must be an Activity; the cast throws otherwise, here and again in the share click.
    QuickDialog dialog = new QuickDialogBuilder((Activity) context)
        .setMessageRes(R.string.screenshot_share_dialog_title)
        .setItems(ShareMenuHelper.getShareItems(shareItems))
        .setCustomView(R.layout.layout_report_share_custom_bottom)
        .setItemClickListener(new QuickDialogListener() {
          @Override
          public void onDialogAction(QuickDialog dialog, MenuItemInfo item) {
            // Closes the dialog, then builds content with a share type taken from the tapped
            // item's id; the file stored above travels inside shareInfo.
            dialog.dismiss();
            //构造分享内容
            BaseShareContent baseShareContent =
                ShareContentBuilder.build(shareInfo, ShareMenuHelper.getShareType(item.getId()),
                    true);
            ShareMenuHelper.share((Activity) context, item,
                baseShareContent, call);
          }
        }).setItemRenderer(R.id.cancel_btn, new DialogViewBinder() {
          @Override
          public void bindDialogView(View v, QuickDialog dialog) {
            dialog.dismiss();
            // Only web view callers get the cancel toast and a false response; others are closed
            // silently.
            if (isWebView) {
              ToastUtils.show(BaseApplication.application.getString(R.string.social_share_cancel));
              call.respond(false, 1, "取消分享", "");
            }
          }
        }).setItemRenderer(R.id.save_to_gallery, new SaveToGalleryClickListener(this)).build();
    // With both set false, back presses and outside touches do not close the dialog, leaving its
    // buttons as the way out.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }
}

/*
 * Binds the save button: captures a screenshot with the dialog consumer's type, url, id and
 * context, delivers the result on the main scheduler, and passes it to the success or error
 * consumer.
 */
package unnamed;

import android.view.View;

import com.beltezo.quickdialog.QuickDialog;

public class SaveToGalleryClickListener implements DialogViewBinder {

  public final ShareDialogConsumer shareDialogConsumer;

  public SaveToGalleryClickListener(ShareDialogConsumer shareDialogConsumer) {
    this.shareDialogConsumer = shareDialogConsumer;
  }

  @Override
  public void bindDialogView(View view, QuickDialog dialog) {
    ShareMenuHelper.captureScreenshot(shareDialogConsumer.type,
        shareDialogConsumer.url,
        shareDialogConsumer.id,
        shareDialogConsumer.context,
        true).observeOn(SchedulerProvider.getMainScheduler())
        .subscribe(new SaveSuccessConsumer(this), new SaveErrorConsumer(this));
    //点击保存无论成功失败均关闭弹窗
    dialog.dismiss();
  }
}

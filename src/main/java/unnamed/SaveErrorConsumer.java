/*
 * Handles a failed gallery save: logs the throwable under the ScreenShareHelper tag, shows the
 * failure toast, and answers the shared SdkCall with false, code 1 and "failed".
 */
package unnamed;

import com.zenlanix.lib.base.R;

public class SaveErrorConsumer implements ThrowingConsumer<Throwable> {


  public final SaveToGalleryClickListener saveClickListener;

  public SaveErrorConsumer(SaveToGalleryClickListener saveClickListener) {
    this.saveClickListener = saveClickListener;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    LogHelper.logCaught("", "base","ScreenShareHelper",throwable);
    ToastUtils.showRes(R.string.screenshot_share_save_to_gallery_fail);
    saveClickListener.shareDialogConsumer.call.respond(false, 1, "failed", "");
  }
}

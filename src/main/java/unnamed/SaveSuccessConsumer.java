/*
 * Handles a finished gallery save by showing the success toast and answering the SdkCall reached
 * through the listener with true, code 0 and "success".
 */
package unnamed;

import com.zenlanix.lib.base.R;

import java.io.File;

public class SaveSuccessConsumer implements ThrowingConsumer<File> {

  public final SaveToGalleryClickListener saveClickListener;

  public SaveSuccessConsumer(SaveToGalleryClickListener saveClickListener) {
    this.saveClickListener = saveClickListener;
  }

  @Override
  public void accept(File file) throws Exception {
    ToastUtils.showRes(R.string.screenshot_share_save_to_gallery_success);
    saveClickListener.shareDialogConsumer.call.respond(true, 0, "success", "");
  }
}

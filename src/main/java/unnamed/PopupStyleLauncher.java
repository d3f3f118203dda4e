/*
 * Opens the popup-style display screen, passing the display data as the "business_data" extra.
 */
package unnamed;

import android.content.Intent;

import com.beltezo.biz.precisionad.display.bean.PopupStyleDisplay;
import com.beltezo.biz.precisionad.display.popup.PopupStyleActivity;

public class PopupStyleLauncher {

  public void launchPopupStyle(PopupStyleDisplay popupStyleDisplay) {
    Intent intent = new Intent(BaseApplication.application, PopupStyleActivity.class);
    intent.putExtra("business_data", popupStyleDisplay);
    // NEW_TASK is needed because the activity is started from the application context rather than
    // an activity; CLEAR_TOP removes activities above an existing instance.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
    BaseApplication.application.startActivity(intent);
  }
}

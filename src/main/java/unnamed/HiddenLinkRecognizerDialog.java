/*
 * Speech recognizer dialog whose constructor blanks the text of the view tagged "textlink" and
 * removes its click listener, once the superclass has built its views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.ui.RecognizerDialog;

/**
 * 隐藏语音识别对话框中的链接
 */
public class HiddenLinkRecognizerDialog extends RecognizerDialog {
    public HiddenLinkRecognizerDialog(Context context, InitListener initListener) {
        super(context, initListener);

        // Runs after super so the views exist; when a first child is present, it must contain a
        // TextView tagged "textlink" for the cast and calls below.
        View dialogView = a.getChildAt(0);
        if (dialogView != null) {
            TextView dialog_version = (TextView) dialogView.findViewWithTag("textlink");
            dialog_version.setText("");
            dialog_version.setOnClickListener(null);
        }
    }


}

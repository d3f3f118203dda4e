// Stand-in for the iFlytek speech SDK (com.iflytek), which no registry serves: the recognition dialog. Its view (field a) holds a
// message and a link line tagged "textlink"; with no speech engine, showing it reports 21001.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog extends Dialog {
    protected FrameLayout a;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        a = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText("Speech recognition is not available");
        content.addView(message);
        TextView link = new TextView(context);
        link.setTag("textlink");
        link.setText("iFlytek");
        content.addView(link);
        a.addView(content);
        setContentView(a);
        if (initListener != null) a.post(() -> initListener.onInit(SpeechError.ERROR_ENGINE_NOT_SUPPORTED));
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) a.post(() -> listener.onError(new SpeechError(SpeechError.ERROR_ENGINE_NOT_SUPPORTED,
                "speech engine not available")));
    }
}

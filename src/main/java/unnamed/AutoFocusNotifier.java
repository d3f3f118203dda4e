/*
 * Forwards one autofocus result, as a Boolean, to a Handler 1500 ms later.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;

public final class AutoFocusNotifier implements Camera.AutoFocusCallback {
    public Handler handler;
    public int messageWhat;

    public void setTarget(Handler handler, int what) {
        this.handler = handler;
        this.messageWhat = what;
    }

    @Override
    public void onAutoFocus(boolean z, Camera camera) {
        if (this.handler != null) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(this.messageWhat, Boolean.valueOf(z)), 1500);
            // Clearing the handler makes delivery one-shot; setTarget must be called again before
            // the next focus.
            this.handler = null;
        }
    }
}

/*
 * A ResultReceiver subclass whose onReceiveResult discards every result; its constructor passes a
 * null Handler to the superclass.
 */
package com.beltezo.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class MyResultReceiver extends ResultReceiver {
    private ResultCallback mReceiver;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    protected MyResultReceiver() {
        super((Handler) null);
    }

    public interface ResultCallback {

    }
}

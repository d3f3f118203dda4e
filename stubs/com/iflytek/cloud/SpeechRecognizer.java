// Stand-in for the iFlytek speech SDK (com.iflytek), which no registry serves: the recognizer. There is no speech engine here:
// init reports 21001 and every listening session ends at once with that error.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean listening;

    private SpeechRecognizer(InitListener listener) {
        if (listener != null) main.post(() -> listener.onInit(SpeechError.ERROR_ENGINE_NOT_SUPPORTED));
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /** Returns the error code of the start (0 would be success). */
    public int startListening(RecognizerListener listener) {
        listening = false;
        if (listener != null) main.post(() -> listener.onError(SpeechError.noEngine()));
        return SpeechError.ERROR_ENGINE_NOT_SUPPORTED;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        parameters.clear();
        return true;
    }
}

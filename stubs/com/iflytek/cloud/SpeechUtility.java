// Stand-in for the iFlytek speech SDK (com.iflytek), which no registry serves: the SDK's start-up with the app id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public String getParameter(String key) {
        return params;
    }

    /** Whether a separate speech service app is installed: never, here. */
    public boolean checkServiceInstalled() {
        return false;
    }
}

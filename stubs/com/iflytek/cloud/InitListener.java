// Stand-in for the iFlytek speech SDK (com.iflytek), which no registry serves: told whether the engine started.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves: the result of a login, share or query.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}

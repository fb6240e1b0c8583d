// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (not served): the callbacks a QQ
// sign-in answers through.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}

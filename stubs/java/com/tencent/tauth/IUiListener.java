// Stand-in for the QQ OpenSDK (com.tencent.tauth.IUiListener): the callback of a QQ sign-in or share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

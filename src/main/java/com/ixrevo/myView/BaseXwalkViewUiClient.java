/*
 * Console-logging Chrome client whose inner-class parent is bound to the given view.
 */
package com.ixrevo.myView;

class BaseXwalkViewUiClient extends BaseXwalkView.ConsoleChromeClient {
    BaseXwalkViewUiClient(BaseXwalkView xwalkView) {
        xwalkView.super();
    }
}

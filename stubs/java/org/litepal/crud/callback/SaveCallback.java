// Stand-in for LitePal 1.x (org.litepal.crud.callback.SaveCallback): told whether an async save worked.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}

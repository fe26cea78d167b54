// Stand-in for LitePal 1.x (org.litepal.crud.callback.UpdateOrDeleteCallback): told how many rows an
// async update or delete touched.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}

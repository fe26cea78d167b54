// Stand-in for LitePal 1.x (org.litepal.crud.async.UpdateOrDeleteExecutor): result of the async
// update/delete operations; see AsyncExecutor.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor extends AsyncExecutor {

    private final int rowsAffected;

    public UpdateOrDeleteExecutor(int rowsAffected) {
        this.rowsAffected = rowsAffected;
    }

    public void listen(final UpdateOrDeleteCallback callback) {
        if (callback == null) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(rowsAffected);
            }
        });
    }
}

// Stand-in for LitePal 1.x (org.litepal.crud.async.SaveExecutor): result of saveAsync(),
// saveOrUpdateAsync() and saveAllAsync(); see AsyncExecutor.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor extends AsyncExecutor {

    private final boolean success;

    public SaveExecutor(boolean success) {
        this.success = success;
    }

    public void listen(final SaveCallback callback) {
        if (callback == null) {
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(success);
            }
        });
    }
}

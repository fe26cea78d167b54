// Stand-in for LitePal 1.x (org.litepal.crud.async): the base of the executors that the *Async
// operations return. Here the operation has already run when the executor is handed back (so a query
// right after it sees its rows); listen(...) delivers the result on the main thread: at once when
// called there, else posted to the main looper.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

public abstract class AsyncExecutor {

    protected static void deliver(Runnable callback) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) {
            callback.run();
        } else {
            new Handler(main).post(callback);
        }
    }
}

/*
 * Tests LoadMgr.getInstance().load with LoadListener implementations: loading runs on a thread
 * other than the main looper's, and loadSuccess or loadFail runs on the main thread. CodeRequest
 * makes a verify-code request through AppRepository inside loading and records the threads and any
 * failure in AtomicReferences, which the test thread polls through AppHost.waitFor. The tag given
 * to load is expected back in the LoadBean passed to loadFail.
 */
package com.ixrevo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Looper;

import com.ixrevo.AppHost;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoadMgrTest {

    /** Asks the server for an SMS code off the main thread and notes where each step ran. */
    private static final class CodeRequest implements LoadMgr.LoadListener {
        final String mobile;
        /**
         * AtomicReferences carry values written on the worker or main thread to the waiting test
         * thread.
         */
        final AtomicReference<Thread> loadingOn = new AtomicReference<>();
        final AtomicReference<Thread> answeredOn = new AtomicReference<>();
        final AtomicReference<LoadBean> failed = new AtomicReference<>();

        CodeRequest(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public LoadBean loading(int tag) {
            loadingOn.set(Thread.currentThread());
            Context c = RuntimeEnvironment.getApplication();
            // The request runs inside loading; its RequestStatus becomes the bean, with isSucc
            // taken from isSuccess and the whole status kept in t.
            RequestStatus rs = new AppRepository(c).requestVerifyCode(mobile, "login");
            LoadBean bean = new LoadBean();
            bean.isSucc = rs.isSuccess;
            bean.t = rs;
            return bean;
        }

        @Override
        public void loadPre(int tag) {
        }

        @Override
        public void loadSuccess(LoadBean t) {
            answeredOn.set(Thread.currentThread());
        }

        @Override
        public void loadFail(LoadBean t) {
            answeredOn.set(Thread.currentThread());
            failed.set(t);
        }
    }

    @Test
    public void loadsOffTheMainThreadAndDeliversOnIt() throws Exception {
        AppHost.server();
        CodeRequest ok = new CodeRequest("13800000091");
        LoadMgr.getInstance().load(ok, 1);
        AppHost.waitFor("loadSuccess", () -> ok.answeredOn.get() != null, 10000);

        // A loading thread different from the main looper's shows the request ran off the main
        // thread.
        assertNotSame(Looper.getMainLooper().getThread(), ok.loadingOn.get());
        assertSame(Looper.getMainLooper().getThread(), ok.answeredOn.get());
        // null here means the request never reached loadFail.
        assertNull(ok.failed.get());
    }

    @Test
    public void anAnswerThatCannotBeReadReachesLoadFailWithItsTag() throws Exception {
        AtomicReference<LoadBean> failed = new AtomicReference<>();
        LoadMgr.getInstance().load(new LoadMgr.LoadListener() {
            @Override
            public LoadBean loading(int tag) throws JSONException {
                // "{not json" makes the JSONObject constructor throw JSONException before any bean
                // is returned, so the bean in loadFail comes from LoadMgr and must still carry tag
                // 7.
                return new LoadBean(true, tag, new JSONObject("{not json"));
            }

            @Override
            public void loadPre(int tag) {
            }

            @Override
            public void loadSuccess(LoadBean t) {
            }

            @Override
            public void loadFail(LoadBean t) {
                failed.set(t);
            }
        }, 7);
        AppHost.waitFor("loadFail", () -> failed.get() != null, 10000);

        assertEquals(7, failed.get().tag);
    }

    @Test
    public void aRefusalReachesLoadFailWithTheServersMessage() throws Exception {
        AppHost.server();
        // The server refuses the number "123", and its refusal text must arrive in defaultErrorMsg
        // on the main thread.
        CodeRequest bad = new CodeRequest("123");
        LoadMgr.getInstance().load(bad, 1);
        AppHost.waitFor("loadFail", () -> bad.failed.get() != null, 10000);

        assertSame(Looper.getMainLooper().getThread(), bad.answeredOn.get());
        assertEquals("请输入正确的手机号", bad.failed.get().defaultErrorMsg);
    }
}

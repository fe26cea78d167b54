/*
 * Exercises the model layer's session and download handling directly, without screens, against the
 * AppHost server. signIn requests an SMS code and logs in through AppRepository, and stores the
 * session with onLoginSuccess only when the answer succeeds. profile then makes an authenticated
 * call through ApiClient and parses the answer into a RequestStatus. The session tests remove or
 * invalidate the token and cookies kept in SpUtils, to see which of them authenticates and what a
 * 401 clears. The download tests check ViewData.download both in the background and when waited
 * on.
 */
package com.ixrevo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixrevo.AppHost;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** The model layer's session rules, through ApiClient and ViewData against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ViewDataTest {

    private final Context c = RuntimeEnvironment.getApplication();

    /** Signs in by SMS code through AppRepository, as SignInFragment does. */
    private RequestStatus signIn(AppServer server, String mobile, String code) {
        AppRepository repo = new AppRepository(c);
        // A code is requested first so the server holds one; a null code argument uses it, and any
        // other value is sent exactly as given.
        assertTrue(repo.requestVerifyCode(mobile, "login").isSuccess);
        RequestStatus rs = repo.loginUser(mobile, code == null ? server.users.lastCode(mobile) : code,
                null, "", "", "", "", 9, true);
        // Only a successful answer is stored, which the error test relies on to find no session
        // afterwards.
        if (rs.isSuccess) {
            repo.onLoginSuccess(rs);
        }
        return rs;
    }

    private RequestStatus profile() {
        RequestStatus rs = new RequestStatus();
        // paraseJson fills the isSuccess and err_code fields that the tests read from the raw
        // answer.
        rs.paraseJson(ApiClient.getInstance(c).getUserProfile());
        return rs;
    }

    @Test
    public void headerAndCookieFromTheLoginAnswerAreEachSentLater() throws Exception {
        AppServer server = AppHost.server();
        assertTrue(signIn(server, "13800000081", null).isSuccess);
        // Saved so the second half can restore the header token after removing it.
        String token = (String) SpUtils.get(c, "token", "");

        // With the header token gone, only the stored cookies can authenticate the call.
        SpUtils.remove(c, "token");
        assertTrue("the kept cookie alone opens the profile", profile().isSuccess);

        SpUtils.put(c, "token", token);
        // Both cookie keys are removed, so only the restored token header remains.
        SpUtils.remove(c, "Cookie");
        SpUtils.remove(c, "NormalCookie");
        assertTrue("the kept header alone opens the profile", profile().isSuccess);
    }

    @Test
    public void a401AnswerClearsTheSession() throws Exception {
        AppServer server = AppHost.server();
        assertTrue(signIn(server, "13800000082", null).isSuccess);
        assertTrue(ShiqiUtils.isLogin(c));
        server.users.close((String) SpUtils.get(c, "token", "")); // the server ends it (header and cookie carry one token)

        // The 401 reaches the caller as err_code, and the stored session is cleared along the way,
        // as the checks below show.
        assertEquals(401, profile().err_code);
        assertFalse(ShiqiUtils.isLogin(c));
        assertEquals("", SpUtils.get(c, "token", ""));
        assertEquals("", SpUtils.get(c, "Cookie", ""));
    }

    @Test
    public void anErrorAnswerReachesTheCallerAndStoresNoSession() throws Exception {
        AppServer server = AppHost.server();
        // A malformed code yields the server's error 10019 and its message, passed through
        // unchanged.
        RequestStatus rs = signIn(server, "13800000083", "000000x");

        assertFalse(rs.isSuccess);
        assertEquals(10019, rs.err_code);
        assertEquals("验证码错误", rs.err_msg);
        assertEquals("", SpUtils.get(c, "user_id", ""));
        assertFalse(ShiqiUtils.isLogin(c));
    }

    /** A background download of a file the server does not have (404) keeps no file: its error page is not stored as the file. */
    @Test
    public void aBackgroundDownloadOfAMissingFileStoresNothing() throws Exception {
        AppServer server = AppHost.server();
        java.io.File file = new java.io.File(c.getCacheDir(), "missing.png");
        // Deleted first so that any file present afterwards could only come from this download.
        file.delete();
        int asked = server.requests().size();
        new ViewData(c).download(server.baseUrl() + "/static/missing.png", file.getAbsolutePath(), false);
        // The download runs in the background; done once the server has seen the request and
        // OkHttp's dispatcher has no running calls.
        AppHost.waitFor("the answer", () -> server.requests().size() > asked
                && com.ixrevo.Utils.HttpClientProvider.getClient().dispatcher().runningCallsCount() == 0, 10000);
        assertFalse(file.exists());
    }

    /** A download that waits for the file says whether it got it: a missing file (404) is reported as failed, a present one as done. */
    @Test
    public void aWaitedDownloadReportsAMissingFileAsFailed() throws Exception {
        AppServer server = AppHost.server();
        java.io.File file = new java.io.File(c.getCacheDir(), "waited.jpg");
        file.delete();
        // With true, download blocks and returns whether the file was stored.
        assertFalse(new ViewData(c).download(server.baseUrl() + "/static/missing.png", file.getAbsolutePath(), true));
        assertFalse(file.exists());
        // Adds a three-byte file to the server's store, so the file length of 3 proves the bytes
        // were written as served.
        server.store.files.put("/res/book/waited.jpg", new byte[] {1, 2, 3});
        assertTrue(new ViewData(c).download(server.store.fileUrl("/res/book/waited.jpg"), file.getAbsolutePath(), true));
        assertEquals(3, file.length());
    }
}

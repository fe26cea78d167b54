/*
 * Signs in, opens the help screen, and taps its feedback entry to start FeedBackActivity. Sending
 * the empty form must show a refusal toast and add nothing to the server's feedback list. The form
 * is then filled with a message and an email and sent. It must close, and exactly one entry must
 * be appended carrying the user's id, the message and the contact.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** Signed in, help and feedback opens the form; an empty form is refused, a written one reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        String phone = "13800002626";
        AppHost.signIn(phone, "secret26");

        HelpFeedBackActivity help = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        AppHost.tap(help.findViewById(R.id.tv_feedback));
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class,
                AppHost.awaitStarted(FeedBackActivity.class, 5000)).setup().get();

        // an empty form is refused on the spot
        int before = server.store.feedback.size();
        AppHost.tap(form.findViewById(R.id.feedback_send));
        // Running the main looper lets the toast from the tap be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请您输入反馈意见!", ShadowToast.getTextOfLatestToast());

        // An unchanged count shows the refusal happened without a request reaching the server.
        assertEquals(before, server.store.feedback.size());
        ((EditText) form.findViewById(R.id.feedback_content)).setText("The page turns too slowly.");
        ((EditText) form.findViewById(R.id.et_email)).setText("me@example.com");
        AppHost.tap(form.findViewById(R.id.feedback_send));
        AppHost.waitFor("the form closing after the send", form::isFinishing, 10000);
        assertEquals(before + 1, server.store.feedback.size());
        // Index before is the entry this send appended, read from a list kept in arrival order.
        JsonObject sent = server.store.feedback.get(before);
        assertEquals(server.users.find(phone).id, sent.get("user_id").getAsLong());
        // A prefix check, so the sent msg may carry text after what was typed.
        assertTrue(sent.toString(), sent.get("msg").getAsString().startsWith("The page turns too slowly."));
        assertEquals("me@example.com", sent.get("contact").getAsString());
        assertEquals("反馈成功！", ShadowToast.getTextOfLatestToast());
    }
}

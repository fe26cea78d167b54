package com.ixrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.ixrevo.activity.MakeBookFlowActivity;
import com.ixrevo.activity.SchemeShiqiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;

/** A shiqi:// link opens its screen over MainActivity, with the values from the link. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void productLinkOpensTheProductOverMain() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shiqi://app/MakeBookDetail?category_id=2"));
        SchemeShiqiActivity scheme = Robolectric.buildActivity(SchemeShiqiActivity.class, link).setup().get();
        assertTrue(scheme.isFinishing());
        Intent product = AppHost.awaitStarted(MakeBookFlowActivity.class, 2000);
        assertEquals(2, product.getIntExtra("product_category", 0));
        Robolectric.buildActivity(MakeBookFlowActivity.class, product).setup();
        AppHost.waitFor("the product's details from the server",
                () -> server.requests().contains("POST /api/v2/book/category/info"), 10000);
    }
}

/*
 * Checks that BottomSheetNewTemplate hands a tapped cover to its host. The stub server answers the
 * template-list request with one group holding one template: id 7, html <div>cover</div>, and a
 * thumbnail the stub itself serves. The sheet is shown over the minimal Host activity. Tapping its
 * single cover row must reach Host through TemplateSelectListener and set its fields.
 */
package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.PhotoFrame;
import com.ixrevo.bean.SizeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.AppServer;

/** The new-template sheet: a cover tapped in it reaches the screen that opened it. */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetNewTemplateTest {

    /** A screen that takes the sheet's choice, as the page editor does. */
    public static class Host extends AppCompatActivity implements BottomSheetNewTemplate.TemplateSelectListener {
        /**
         * Written by onTemplateSelected and read by the test; size_info and photo_frame are not
         * kept.
         */
        String html;
        int templateId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the theme is in effect while the activity builds its
            // window decor.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onTemplateSelected(String html, SizeInfo size_info, PhotoFrame photo_frame, int template_id) {
            this.html = html;
            this.templateId = template_id;
        }
    }

    @Test
    public void aTappedCoverIsHandedToTheScreen() throws Exception {
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        server.onOpen("/api/v2/book/template/list", r -> JsonParser.parseString("{\"templates\":[{\"name\":\"简约\",\"list\":"
                + "[{\"name\":\"横版\",\"list\":[{\"template_id\":7,\"html\":\"<div>cover</div>\",\"thumb\":\""
                + server.baseUrl() + "/res/ad/start.png\"}]}]}]}").getAsJsonObject());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BottomSheetNewTemplate sheet = new BottomSheetNewTemplate();
        sheet.show(host.getSupportFragmentManager(), "newTemplate");
        // A one-element array lets the polling lambda keep the RecyclerView it finds, since a
        // lambda cannot assign a local variable.
        RecyclerView[] covers = new RecyclerView[1];
        AppHost.waitFor("the cover", () -> {
            covers[0] = sheet.getView() == null ? null : sheet.getView().findViewById(R.id.rv_cover_template);
            // The wait holds until the sheet's view exists, exactly one cover row is laid out, and
            // AppHost.untappable reports nothing blocking a tap on it.
            return covers[0] != null && covers[0].getChildCount() == 1 && AppHost.untappable(covers[0].getChildAt(0)) == null;
        }, 10000);
        AppHost.tap(covers[0].getChildAt(0));
        assertEquals(7, host.templateId);
        assertEquals("<div>cover</div>", host.html);
    }
}

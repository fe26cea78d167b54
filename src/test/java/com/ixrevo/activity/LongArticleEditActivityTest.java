package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceAllIdsBean;
import com.ixrevo.fragment.LongArticleEditFragment;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.SpaceDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Long article: written in the circle's rich editor, kept by the server and shown on its detail page. */
@RunWith(RobolectricTestRunner.class)
public class LongArticleEditActivityTest {

    @Test
    public void longArticleIsSavedAndShownButAnEmptyOneIsNotSent() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017061", "secret1761");
        long space = new SpaceCreateModel(app).creatgSpace("Nightfall", Collections.emptyList(), Collections.emptySet()).space_id;

        LongArticleEditActivity edit = Robolectric.buildActivity(LongArticleEditActivity.class,
                new Intent(app, LongArticleEditActivity.class).putExtra("space_id", space)).setup().get();
        LongArticleEditFragment editor = (LongArticleEditFragment) edit.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        View save = editor.getView().findViewById(R.id.ib_save);

        // the app's rule: with neither title nor text nothing is sent
        String off = AppHost.untappable(save);
        // untappable returns a description of why a touch would miss, or null. A text ending in
        // "'s touch goes to no view" means the empty save button takes no touches.
        assertTrue(off, off != null && off.endsWith("'s touch goes to no view"));
        assertFalse(edit.isFinishing());

        // what the editor page would report: its title through the bridge, its html through the callback url
        WebView page = editor.getView().findViewById(R.id.editwalkview);
        Object bridge = shadowOf(page).getJavascriptInterface("JSBridge");
        // The bridge's class is not visible here, so bridgeEvent(String) is called by reflection
        // with the same JSON the page would send.
        bridge.getClass().getMethod("bridgeEvent", String.class)
                .invoke(bridge, "{\"action\":\"callbackTitle\",\"value\":{\"title\":\"Night walk\"}}");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "re-callback://" + URLEncoder.encode("<p>Stars over the dunes.</p>", StandardCharsets.UTF_8));
        // Saving before the title has arrived would meet an empty title again, so the test waits
        // for the bridge's value.
        AppHost.waitFor("the bridge's title", () -> "Night walk".equals(editor.getPageTitle()), 5000);
        AppHost.tap(save);
        AppHost.waitFor("the editor closed after saving", edit::isFinishing, 10000);

        LoadBean<Object> ids = new LoadBean<>();
        HashMap<String, String> query = new HashMap<>();
        query.put("space_id", String.valueOf(space));
        new SpaceDetailModel(edit).getIdsAll(query, ids);
        // getIdsAll fills ids.t with a SpaceAllIdsBean. The new circle must hold exactly the one
        // article just saved.
        assertEquals(1, ((SpaceAllIdsBean) ids.t).article_ids.size());
        long article = ((SpaceAllIdsBean) ids.t).article_ids.get(0);

        // The controller is kept so the activity can be driven through pause, stop and destroy at
        // the end.
        org.robolectric.android.controller.ActivityController<LongArticleDetialActivity> shown = Robolectric.buildActivity(LongArticleDetialActivity.class,
                new Intent(app, LongArticleDetialActivity.class).putExtra("space_id", space).putExtra("article_id", article)).setup();
        LongArticleDetialActivity detail = shown.get();
        TextView title = detail.findViewById(R.id.tv_title);
        com.ixrevo.myView.ScrollXwalkView body = detail.findViewById(R.id.editWalkView);
        // Title and body load separately, so the wait holds until both show the saved content.
        AppHost.waitFor("the article on its page", () -> "Night walk".contentEquals(title.getText())
                && body.getHtml() != null && body.getHtml().contains("Stars over the dunes."), 10000);

        // a music item in the article tapped twice (the page's clickMedia notices): the page listens to the player
        // once, and once closed no longer does
        Object detailPage = shadowOf((WebView) body).getJavascriptInterface("JSBridge");
        java.lang.reflect.Method clickMedia = detailPage.getClass().getMethod("bridgeEvent", String.class);
        String music = "{\"action\":\"clickMedia\",\"value\":{\"type\":\"2\",\"media_type\":\"music\",\"key\":\"dune-song\"}}";
        clickMedia.invoke(detailPage, music);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<?> once = AppHost.playerListeners();
        clickMedia.invoke(detailPage, music);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A second clickMedia must not add another listener, so the list stays equal to the first
        // snapshot.
        assertEquals(once, AppHost.playerListeners());
        shown.pause().stop().destroy();
        List<?> after = AppHost.playerListeners();
        // Destroying the page must remove exactly one listener, and every remaining listener was
        // already there before.
        assertEquals(once.size() - 1, after.size());
        assertTrue(once.containsAll(after));
    }
}

package com.ixrevo.myView.pw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.PopupWindow;

import com.ixrevo.AppHost;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.SchemeShiqiActivity;
import com.ixrevo.android.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.AppServer;
import stub.server.Store;

/**
 * An article shared to QQ from its detail screen gets a share record, which the QQ stand-in's refusal
 * (no QQ client) marks inactive; the share page's link, handed to the app's /share link, reaches the system share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareWindowTest {

    @Test
    public void articleShareIsRecordedAndTheLinkReachesTheShareSheet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the detail screen shares over Wi-Fi only
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700020001", "secret01");
        // The server's id for this user, later matched against the share record's userId.
        long uid = server.users.find("13700020001").id;
        // The title and content are set on the server's record after creation and are read when
        // the screen loads the article.
        Store.Article article = server.store.newArticle(uid);
        article.title = "Harbour lights";
        article.content = "<p>Ships at dusk.</p>";

        Intent open = new Intent(app, ArticleDetailActivity.class).putExtra("id", String.valueOf(article.id));
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, open).setup().get();
        // Texts are collected from the whole window; the title's presence means the article has
        // loaded.
        AppHost.waitFor("the article", () -> {
            List<String> texts = new ArrayList<>();
            AppHost.visibleTexts(detail.getWindow().getDecorView(), texts);
            return texts.contains("Harbour lights");
        }, 10000);
        AppHost.tap(detail.findViewById(R.id.article_detail_shared_iv));
        // popupWith waits until the latest pop-up contains the id, so the tap never lands on the
        // previous pop-up.
        AppHost.tap(popupWith(R.id.tv_share_page).getContentView().findViewById(R.id.tv_share_page));
        AppHost.tap(popupWith(R.id.tvc_qq).getContentView().findViewById(R.id.tvc_qq));

        Store.Share[] share = new Store.Share[1];
        // Matches on user and article; itemId is held as a string on the server record.
        AppHost.waitFor("the share record", () -> (share[0] = server.store.shares.values().stream()
                .filter(s -> s.userId == uid && s.itemId.equals(String.valueOf(article.id))).findFirst().orElse(null)) != null, 10000);
        // the record is listed before the server has filled it in: its channel is read once the app's next call is in
        AppHost.waitFor("the failed QQ share marked inactive", () -> share[0].status == 0, 10000);
        assertEquals("QQ", share[0].channel);

        // The share page URL built from the record's id.
        String link = server.store.url("/share/page/" + share[0].id);
        // The link is URL-encoded into the url query parameter, while the title is written already
        // encoded.
        Robolectric.buildActivity(SchemeShiqiActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "shiqi://app/share?title=Harbour%20lights&url=" + URLEncoder.encode(link, "UTF-8")))).setup();
        Intent[] chooser = new Intent[1];
        AppHost.waitFor("the share sheet", () -> {
            Intent i;
            // Takes started intents in turn until a chooser turns up; any other started activities
            // are discarded.
            while ((i = shadowOf(app).getNextStartedActivity()) != null && chooser[0] == null) {
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                    chooser[0] = i;
                }
            }
            return chooser[0] != null;
        }, 5000);
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Picture share: the article is drawn in a theme the server lists, and the picture goes to the share preview. */
    @Test
    public void articlePictureIsDrawnInAThemeAndPreviewed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Storage permissions are granted in advance, so no permission request interrupts the
        // picture flow.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        AppServer server = AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13700022022", "secret02");
        Store.Article article = server.store.newArticle(server.users.find("13700022022").id);
        article.title = "Morning tide";
        article.content = "<p>Gulls over the pier.</p>";

        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent(app, ArticleDetailActivity.class).putExtra("id", String.valueOf(article.id))).setup().get();
        AppHost.waitFor("the article", () -> AppHost.texts(detail.getWindow().getDecorView()).contains("Morning tide"), 10000);
        AppHost.tap(detail.findViewById(R.id.article_detail_shared_iv));
        AppHost.tap(popupWith(R.id.tv_share_pic).getContentView().findViewById(R.id.tv_share_pic));
        // the server's themes to pick from; the first is chosen
        androidx.recyclerview.widget.RecyclerView themes = detail.findViewById(R.id.rlv_share);
        // The theme adapter is filled from the server asynchronously; three items are expected.
        AppHost.waitFor("the themes", () -> themes.getAdapter().getItemCount() == 3, 10000);
        android.widget.TextView next = detail.findViewById(R.id.tvc_right_save);
        assertEquals("下一步", next.getText().toString());
        AppHost.tap(next);
        Intent preview = AppHost.awaitStarted(com.ixrevo.activity.SharePreviewActivity.class, 10000);
        String url = preview.getStringExtra("url");
        // Only the directory part is compared, e.g. for a URL ending in /res/share/x.jpg
        // everything up to and including the last slash.
        assertEquals(server.store.url("/res/share/"), url.substring(0, url.lastIndexOf('/') + 1));
        java.io.File picture = new java.io.File(preview.getStringExtra("path"));
        // The local picture must have the same byte length as the file the server stored at the
        // URL's path.
        assertEquals(server.store.files.get(new java.net.URL(url).getPath()).length, picture.length());
    }

    private static PopupWindow popupWith(int viewId) {
        // Array so the lambda can hand the found window out of waitFor.
        PopupWindow[] shown = new PopupWindow[1];
        AppHost.waitFor("a pop-up with its view", () -> {
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown[0] != null && shown[0].getContentView().findViewById(viewId) != null;
        }, 10000);
        // Drained after the pop-up is found, so its content is laid out before assertTappable
        // checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shown[0].getContentView());
        return shown[0];
    }
}

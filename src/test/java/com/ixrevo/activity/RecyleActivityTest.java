package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.model.impl.ArticleDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;
import stub.server.Store;

/** Job 25: signed in, an article deleted through the app's model is listed in the recycle bin and restored from it. */
@RunWith(RobolectricTestRunner.class)
public class RecyleActivityTest {

    @Test
    public void deletedArticleIsListedAndRestored() throws Exception {
        AppServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        String phone = "13800002525";
        AppHost.signIn(phone, "secret25");

        Store.Article article = server.store.newArticle(server.users.find(phone).id);
        article.title = "Old harbour";
        article.content = "<p>Boats at dawn.</p>";
        assertTrue(new ArticleDataModel(app).deleteArticle(String.valueOf(article.id)));
        assertTrue(article.deleted);

        RecyleActivity bin = Robolectric.buildActivity(RecyleActivity.class).setup().get();
        // the type pop-up: articles stay chosen
        AppHost.tap(bin.findViewById(R.id.tv_center));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View types = shadowOf(app).getLatestPopupWindow().getContentView();
        AppHost.assertTappable(types);
        AppHost.tap((View) AppHost.findText(types, "删除文章").getParent());
        View[] row = new View[1];
        AppHost.waitFor("the deleted article in the bin", () -> (row[0] = AppHost.findText(bin.findViewById(R.id.container),
                "Old harbour")) != null, 10000);
        while (row[0].findViewById(R.id.ll_restore) == null) {
            row[0] = (View) row[0].getParent();
        }
        AppHost.tap(row[0].findViewById(R.id.ll_restore));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppHost.assertTappable(shadowOf(app).getLatestPopupWindow().getContentView());
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        AppHost.waitFor("the restore", () -> !article.deleted, 10000);
        AppHost.waitFor("the restore's word", () -> "恢复成功！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(bin.findViewById(R.id.container), texts);
        assertFalse(texts.toString(), texts.contains("Old harbour"));
    }

}

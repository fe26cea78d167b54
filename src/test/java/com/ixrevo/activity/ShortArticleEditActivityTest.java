package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceArtListBean;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.SpaceDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;

/** Job 7, write: a short article typed in the circle's short editor is saved into the circle. */
@RunWith(RobolectricTestRunner.class)
public class ShortArticleEditActivityTest {

    @Test
    public void shortArticleIsSavedIntoTheCircle() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017091", "secret1791");
        long space = new SpaceCreateModel(app).creatgSpace("Brookside", Collections.emptyList(), Collections.emptySet()).space_id;

        ShortArticleEditActivity edit = Robolectric.buildActivity(ShortArticleEditActivity.class,
                new Intent(app, ShortArticleEditActivity.class).putExtra("space_id", space)).setup().get();
        EditText[] text = new EditText[1];
        AppHost.waitFor("the editor's text line", () -> (text[0] = AppHost.find(edit.getWindow().getDecorView(), EditText.class)) != null, 10000);
        text[0].setText("Frogs singing by the brook");
        AppHost.waitFor("the save button enabled", () -> edit.findViewById(R.id.ib_save).isClickable(), 5000);
        AppHost.tap(edit.findViewById(R.id.ib_save));
        AppHost.waitFor("the editor closed after saving", edit::isFinishing, 10000);

        LoadBean<Object> list = new LoadBean<>();
        new SpaceDetailModel(edit).getSpaceArtList(list, space, new HashMap<>());
        SpaceArtListBean articles = (SpaceArtListBean) list.t;
        assertEquals(1, articles.articles.size());
        assertEquals("Frogs singing by the brook", articles.articles.get(0).introduction);
    }
}

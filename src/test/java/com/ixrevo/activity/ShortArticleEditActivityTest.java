/*
 * Drives the short-article editor under Robolectric; each test signs in against AppHost's server
 * and passes a newly made circle as space_id. The first test types text, turns the date and time
 * wheels of the time popup by drag, records what the wheels show, saves, and reads the circle's
 * article list back to compare introduction and ctime. The second picks two pictures while holding
 * the OssService instance's monitor, taps save, and collects the upload dialog's prompt texts
 * until the editor finishes. The third stores ten drafts with negative ids, lets ten seconds pass
 * in the open editor, and checks that an eleventh draft appears while the ten keep their titles.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.aliyun.OssService;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceArtListBean;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.SpaceDetailModel;
import com.ixrevo.model.impl.ArticleDataModel;
import com.zihao.city.PickerView;

import cn.finalteam.galleryfinal.MediaPickerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Write: a short article typed in the circle's short editor, its time chosen on the wheels by finger, is saved
 * into the circle with that time. */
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
        // The text field is found by its type once it exists, and the one-element array lets the
        // lambda hand the found view back out.
        AppHost.waitFor("the editor's text line", () -> (text[0] = AppHost.find(edit.getWindow().getDecorView(), EditText.class)) != null, 10000);
        text[0].setText("Frogs singing by the brook");

        // the time: the date's wheels turned two years back, a month on and a day back; the time's an hour and a minute on
        AppHost.tap(edit.findViewById(R.id.ib_time));
        android.widget.PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        View panel = pop.getContentView();
        PickerView year = panel.findViewById(R.id.pv_year), month = panel.findViewById(R.id.pv_month), day = panel.findViewById(R.id.pv_day);
        // The picker shows five rows, so one row's height is the view's height over five, and
        // dragging by a multiple of it turns the wheel that many items.
        float item = year.getHeight() / 5f;
        // A downward drag of two rows moves the year back two, which the final assertion checks
        // against the current year minus two.
        AppHost.drag(year, 0, 2 * item);
        AppHost.drag(month, 0, -item);
        AppHost.drag(day, 0, item);
        // The date part is built from what the wheels show after dragging, with month and day
        // padded to two digits; year Y, month 7 and day 4 give Y-07-04.
        String chosen = String.format("%s-%02d-%02d", year.getSelected(), Integer.parseInt(month.getSelected()), Integer.parseInt(day.getSelected()));
        // The time tab reuses the same three wheels for hour, minute and second, which is why
        // year, month and day are read again below as the time's fields.
        AppHost.tap(AppHost.findText(panel, "时间"));
        AppHost.drag(year, 0, -item);
        AppHost.drag(month, 0, -item);
        // The time is appended after a space as hh:mm:ss, and the whole string must equal the
        // saved article's ctime exactly.
        chosen += String.format(" %02d:%02d:%02d", Integer.parseInt(year.getSelected()), Integer.parseInt(month.getSelected()), Integer.parseInt(day.getSelected()));
        AppHost.tap(AppHost.findText(panel, "确定"));
        // Frames are run until the popup has closed after the confirm tap.
        AppHost.frames(panel.getRootView(), () -> !pop.isShowing());
        assertFalse(pop.isShowing());

        // The save button is tapped only after it reports clickable, which it does once the editor
        // has content.
        AppHost.waitFor("the save button enabled", () -> edit.findViewById(R.id.ib_save).isClickable(), 5000);
        AppHost.tap(edit.findViewById(R.id.ib_save));
        AppHost.waitFor("the editor closed after saving", edit::isFinishing, 10000);

        LoadBean<Object> list = new LoadBean<>();
        // The list is read back from the server through the model, which puts its result in the
        // LoadBean's t field.
        new SpaceDetailModel(edit).getSpaceArtList(list, space, new HashMap<>());
        SpaceArtListBean articles = (SpaceArtListBean) list.t;
        assertEquals(1, articles.articles.size());
        assertEquals("Frogs singing by the brook", articles.articles.get(0).introduction);
        assertEquals(chosen, articles.articles.get(0).ctime);
        // This checks that the year drag moved back two years, with the chosen string as the
        // failure message.
        assertTrue(chosen, chosen.startsWith((Calendar.getInstance().get(Calendar.YEAR) - 2) + "-"));
    }

    /** Two pictures picked with the picture button are sent on saving, and the upload dialog's progress moves above 0
     * (the bytes the uploads report) before the editor closes. */
    @Test
    public void theUploadDialogFollowsThePicturesSent() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700065501", "secret6501");
        long space = new SpaceCreateModel(app).creatgSpace("Reedbed", Collections.emptyList(), Collections.emptySet()).space_id;
        ShortArticleEditActivity edit = Robolectric.buildActivity(ShortArticleEditActivity.class,
                new Intent(app, ShortArticleEditActivity.class).putExtra("space_id", space)).setup().get();

        // a slow line: the pictures' uploads, started as they are picked, wait for the upload client (OssService's lock) till 保存
        MediaPickerTest.MediaStoreProvider media;
        TextView prompt;
        // While this thread holds the OssService instance's monitor, the picture uploads cannot go
        // on, so the save tap and the dialog lookup happen before any progress is reported.
        synchronized (OssService.getInstance(app)) {
            // Adapter position 0 in rv_fun is the picture button.
            AppHost.tap(((RecyclerView) edit.findViewById(R.id.rv_fun)).findViewHolderForAdapterPosition(0).itemView);   // 图片
            media = BookStyleSelfEditPictureTest.pick(app, new String[]{"reeds.jpg", "heron.jpg"}, new int[][]{{1600, 1200}, {1200, 1600}});
            AppHost.waitFor("the save button enabled", () -> edit.findViewById(R.id.ib_save).isClickable(), 10000);
            AppHost.tap(edit.findViewById(R.id.ib_save));
            // The prompt is taken while the lock is still held, so the dialog found is the upload
            // dialog that save opened.
            prompt = ShadowDialog.getLatestDialog().findViewById(R.id.tv_upload_prompt);
        }
        // The LinkedHashSet keeps each distinct prompt in the order seen, so a failure shows the
        // sequence of progress texts.
        Set<String> shown = new LinkedHashSet<>();
        AppHost.waitFor("the editor closed after saving", () -> {
            shown.add(prompt.getText().toString());
            return edit.isFinishing();
        }, 15000);
        // The regex rejects leading zeros, so 0% never matches, and at least one prompt must have
        // shown a percentage of 1 or more.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("稍等片刻！美照排版加工中\\.\\.\\. [1-9][0-9]*%")));
        media.shutdown();
    }

    /** A short article being written is kept on the phone (every 10 s) as a draft of its own: the ten drafts already
     * there stay as they were. */
    @Test
    public void theDraftKeptBesideTenOthersLeavesThemAsTheyWere() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700066921", "secret6921");
        long space = new SpaceCreateModel(app).creatgSpace("Millpond", Collections.emptyList(), Collections.emptySet()).space_id;
        for (int i = 1; i <= 10; i++) {
            Article draft = new Article();
            // The ids are negative because drafts() below selects rows whose article_id is under
            // 0.
            draft.article_id = "-" + i;
            draft.title = "Draft " + i;
            draft.tempContent = "<p>Draft " + i + "</p>";
            new ArticleDataModel(app).onArticle(draft);
        }
        // The ten drafts must be stored before the editor opens, or the count of eleven below
        // would not prove the new draft was added beside them.
        AppHost.waitFor("the ten drafts stored", () -> drafts().size() == 10, 5000);

        ShortArticleEditActivity edit = Robolectric.buildActivity(ShortArticleEditActivity.class,
                new Intent(app, ShortArticleEditActivity.class).putExtra("space_id", space)).setup().get();
        EditText[] text = new EditText[1];
        AppHost.waitFor("the editor's text line", () -> (text[0] = AppHost.find(edit.getWindow().getDecorView(), EditText.class)) != null, 10000);
        text[0].setText("Mallards");
        // Advancing the main looper by ten seconds lets the editor's timed draft save run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        AppHost.waitFor("the new draft stored", () -> drafts().stream().anyMatch(a -> a.tempContent != null
                && a.tempContent.contains("Mallards")), 5000);
        List<Article> drafts = drafts();
        // Eleven rows mean the new draft was added rather than written over one of the ten, and
        // the loop then checks each original title by its id.
        assertEquals(11, drafts.size());
        for (int i = 1; i <= 10; i++) {
            String id = "-" + i;
            assertEquals("Draft " + i, drafts.stream().filter(a -> id.equals(a.article_id)).findFirst().get().title);
        }
    }

    private static List<Article> drafts() {
        // This selects rows whose article_id is below 0, which are the negative ids given to
        // drafts in this test.
        return DataSupport.where("article_id < ?", "0").find(Article.class);
    }
}

package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixrevo.AppHost;
import com.ixrevo.activity.MusicSelectActivity;
import com.ixrevo.android.R;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.MediaItem;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An article's recording, made on the music picker's 录制音频 screen as an editor opens it with the length its page
 * allows: the record button held, the recording named, then 保存 hands the editor the recorded file. */
@RunWith(RobolectricTestRunner.class)
public class MusicReorderFragmentTest {

    /** The windows on the screen now, the pop-ups among them (the last is on top). */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The pop-ups that ask for the recording's name, the top one last. */
    private static List<View> nameAsked() {
        List<View> asked = new ArrayList<>();
        for (View root : windows()) {
            if (root.isShown() && AppHost.findText(root, "设置文件名") != null) {
                asked.add(root);
            }
        }
        return asked;
    }

    @Test
    public void aRecordingHeldToItsLimitIsKept() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700066941", "secret6941");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<MediaItem> handed = new ArrayList<>();
        MusicSelectActivity.setSelectListener(new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<MediaItem> resultList) {
                handed.addAll(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
        // the page allows two seconds of audio
        MusicSelectActivity picker = Robolectric.buildActivity(MusicSelectActivity.class,
                new Intent(app, MusicSelectActivity.class).putExtra("no_music", true).putExtra("audio_duration", 2L)).setup().get();
        AppHost.waitFor("the recorder", () -> picker.findViewById(R.id.acb_recoder) != null, 5000);

        // the button held past the limit, which ends the recording, then let go: the finger held by the wall clock
        // (which the recorder times the recording by), then by the screen's own
        View record = picker.findViewById(R.id.acb_recoder);
        AppHost.drag(record, record.getWidth() / 2f, record.getHeight() / 2f, 0, 0, () -> {
            Thread.sleep(2500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            return null;
        });
        AppHost.waitFor("the name asked", () -> !nameAsked().isEmpty(), 10000);
        AppHost.waitFor("the recording settled", () -> false, 2000, true);
        // each name asked is taken as offered
        while (!nameAsked().isEmpty()) {
            List<View> asked = nameAsked();
            int toasts = ShadowToast.shownToastCount();
            AppHost.tap(AppHost.findText(asked.get(asked.size() - 1), "确定"));
            AppHost.waitFor("the recording's answer", () -> ShadowToast.shownToastCount() > toasts, 10000);
        }
        assertFalse(ShadowToast.showedToast("录制时间太短，请重新录制！"));
        assertEquals("录制成功，请点击保存！", ShadowToast.getTextOfLatestToast());

        // 保存 hands the editor the recording, there on the phone
        AppHost.tap(picker.findViewById(R.id.tv_right));
        assertEquals(1, handed.size());
        assertTrue(handed.get(0).getPath(), new File(handed.get(0).getPath()).length() > 0);
        assertTrue(picker.isFinishing());
    }
}

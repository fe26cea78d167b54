package com.ixrevo.activity;

import static com.ixrevo.activity.BookStyleSelfEditActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.StartChainTest;
import com.ixrevo.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchFontHdTest {

    /** The text screen's 字体: a font not yet on the phone, tapped, is asked for; 确定 downloads it, and tapped again
     * it is the text's font. */
    @Test
    public void aMissingFontIsAskedForDownloadedAndUsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        tapAction(openEditor(photoBook("13700064902")).findViewById(R.id.bottom_btns), R.id.book_style_edit_action_add_text);
        Intent toText = AppHost.awaitStarted(BookStyleTextEditActivity.class, 5000);
        BookStyleTextEditActivity textScreen = Robolectric.buildActivity(BookStyleTextEditActivity.class, toText).setup().get();
        AppHost.tap(((RecyclerView) textScreen.findViewById(R.id.rv_fun)).findViewHolderForAdapterPosition(3).itemView);   // 字体
        RecyclerView fonts = textScreen.findViewById(R.id.lrv_fontFamilys);
        AppHost.tap(fonts.getChildAt(fonts.getChildCount() - 1));   // the served font, after the default one
        AppHost.waitFor("the question", () -> shadowOf(app).getLatestPopupWindow() != null
                && AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定下载该字体吗？") != null, 5000);
        AppHost.tap(AppHost.findText(shadowOf(app).getLatestPopupWindow().getContentView(), "确定"));
        StartChainTest.kept(app, AppHost.server(), "/res/font/DejaVuSerif.ttf");
        AppHost.waitFor("the font shown downloaded", () -> AppHost.loadsDone()
                && fonts.getChildAt(fonts.getChildCount() - 1).findViewById(R.id.tvc_download).getVisibility() == View.GONE, 5000);
        AppHost.tap(fonts.getChildAt(fonts.getChildCount() - 1));
        ((EditText) textScreen.findViewById(R.id.et_text)).setText("海边");
        AppHost.tap(textScreen.findViewById(R.id.tv_save));
        assertEquals("DejaVu Serif", shadowOf(textScreen).getResultIntent().getStringExtra("fontFamily"));
    }
}

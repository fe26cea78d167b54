/*
 * Creates a circle as a signed-in user, opens its detail screen, closes the first-open invite and
 * opens the background chooser from the header. A freshly written PNG is then handed to the
 * chooser as if the crop screen had returned it. Once the upload shows as a second row and is
 * tapped, the test reads the circle's attributes and background list through SpaceModel. It checks
 * that the new background URL is the first listed picture and that this picture is flagged as the
 * background.
 */
package com.ixrevo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevo.AppHost;
import com.ixrevo.activity.SpaceDetailActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.SpaceManagerInfoBean;
import com.ixrevo.model.SpaceCreateModel;
import com.ixrevo.model.SpaceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Background: the circle's creator uploads a picture in the background chooser and makes it the circle's background. */
@RunWith(RobolectricTestRunner.class)
public class SpaceManagerBgFragmentDialogTest {

    @Test
    public void uploadedPictureBecomesTheCirclesBackground() throws Exception {
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        AppHost.consentAccepted();
        AppHost.signIn("13700017081", "secret1781");
        // creatgSpace is called synchronously; its space_id names the circle for the rest of the
        // test.
        long space = new SpaceCreateModel(app).creatgSpace("Pinewood", Collections.emptyList(), Collections.emptySet()).space_id;

        SpaceDetailActivity detail = Robolectric.buildActivity(SpaceDetailActivity.class,
                new Intent(app, SpaceDetailActivity.class).putExtra(SpaceDetailActivity.SPACE_ID, space)).setup().get();
        // The app bar is enabled once the creator's page has loaded.
        AppHost.waitFor("the creator's page", () -> detail.findViewById(R.id.appbar).isEnabled(), 10000);
        // a circle's first opening offers the invite: closed first
        android.app.Dialog[] invite = new android.app.Dialog[1];
        // The lambda stores the showing CloseableShareDialog into the array so it can be used
        // after waitFor returns.
        AppHost.waitFor("the first-open invite", () -> (invite[0] = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.ixrevo.myView.CloseableShareDialog && d.isShowing()).findFirst().orElse(null)) != null, 10000);
        AppHost.tap(invite[0].findViewById(R.id.iv_close));
        // the header's picture, tapped off the memorial-day block at its centre: at the circle's name
        AppHost.tap(detail.findViewById(R.id.tv_name));
        SpaceManagerBgFragmentDialog[] chooser = new SpaceManagerBgFragmentDialog[1];
        // The chooser is the fragment tagged "space"; waiting for its view too ensures the list
        // inside it exists.
        AppHost.waitFor("the background chooser", () -> (chooser[0] = (SpaceManagerBgFragmentDialog)
                detail.getSupportFragmentManager().findFragmentByTag("space")) != null && chooser[0].getView() != null, 10000);
        RecyclerView list = chooser[0].getView().findViewById(R.id.recycle);
        // The list starts with one item; the upload must raise the count to two.
        AppHost.waitFor("the chooser's list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 10000);

        // the crop screen hands back the picture picked for a new background
        File picture = new File(app.getFilesDir(), "pine.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real PNG so the upload has decodable image bytes.
            Bitmap.createBitmap(101, 81, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Calls the result hook directly with request code 2 and the filePath extra that the crop
        // screen returns.
        chooser[0].onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("filePath", picture.getAbsolutePath()));
        AppHost.waitFor("the uploaded picture listed", () -> list.getAdapter().getItemCount() == 2, 10000);
        // The adapter count alone does not mean the row is laid out; the child count confirms it
        // is on screen and can be tapped.
        AppHost.waitFor("its row shown", () -> list.getChildCount() == 2, 5000);
        AppHost.assertTappable(chooser[0].getView());
        // Row 1 is the uploaded picture; tapping its image applies it and closes the chooser, as
        // the next wait expects.
        AppHost.tap(((ViewGroup) list.getChildAt(1)).findViewById(R.id.iv_bg));

        AppHost.waitFor("the chooser closed", () -> detail.getSupportFragmentManager().findFragmentByTag("space") == null, 10000);
        LoadBean<Object> attr = new LoadBean<>();
        // getSpaceAttr fills the LoadBean synchronously; its t field then holds a
        // SpaceManagerInfoBean.
        new SpaceModel(app).getSpaceAttr(space, attr);
        String bg = ((SpaceManagerInfoBean) attr.t).attr.bg_url;
        // The URL itself is the failure message, so a wrong value shows in the report.
        assertTrue(bg, bg != null && bg.startsWith("http"));
        LoadBean<Object> pics = new LoadBean<>();
        new SpaceModel(app).getSpaceBgUrls(space, pics);
        // The first listed picture is the one just chosen, and its is_bg flag is 1.
        assertEquals(bg, ((com.ixrevo.bean.SpaceImgBgListBean) pics.t).list.get(0).url);
        assertEquals(1, ((com.ixrevo.bean.SpaceImgBgListBean) pics.t).list.get(0).is_bg);
    }
}

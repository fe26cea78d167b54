/*
 * Checks that the card share screen draws a template's text blocks into its share layout. It
 * captures that layout to an image file and hands the file's path to the channel screen, which
 * saves it locally. Templates are built in code by template, and openCard opens the screen with a
 * one-item list, waiting until the text shows. With storage permissions granted, the capture
 * reaches the channel screen; without them, the permission screen starts instead and nothing else
 * follows.
 */
package com.ixrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.ixrevo.AppHost;
import com.ixrevo.android.R;
import com.ixrevo.bean.CardTemplateBlocks;
import com.ixrevo.bean.CardTemplateItem;
import com.ixrevo.bean.StyleBean;
import com.landenix.framework.util.SdCardUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Card share: the card drawn from its template is captured to an image that the card channel screen shares and saves. */
@RunWith(RobolectricTestRunner.class)
public class CardShareActivityTest {

    @Test
    public void cardIsCapturedAndSavedFromTheChannelScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.server();
        AppHost.consentAccepted();
        // Without these grants the share opens the permission screen instead, as the second test
        // shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        CardShareActivity card = openCard("海边的书");

        AppHost.tap(card.findViewById(R.id.tv_share));
        // The captured image arrives as a file path in the string extra named bitmap.
        String image = AppHost.awaitStarted(MyCardChannelActivity.class, 10000).getStringExtra("bitmap");
        // the capture is the card at its drawn size
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Reads only the image's width and height, without decoding its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, size);
        View drawn = card.findViewById(R.id.al_share_card_layout);
        // Compared as one "WxH" string so that a failure shows both sizes at once.
        assertEquals(drawn.getWidth() + "x" + drawn.getHeight(), size.outWidth + "x" + size.outHeight);
        // The template is 600 wide and 800 high, and the drawn layout must also come out taller
        // than wide.
        assertTrue(drawn.getHeight() > drawn.getWidth());

        MyCardChannelActivity channel = Robolectric.buildActivity(MyCardChannelActivity.class,
                new Intent(app, MyCardChannelActivity.class).putExtra("bitmap", image)).setup().get();
        AppHost.tap(channel.findViewById(R.id.all_save_local));
        // The toast names the file relative to the SD root: the path with the root's prefix cut
        // off. This assumes the capture lies under that root.
        assertEquals("文件管理器：" + image.substring(SdCardUtils.getSDRoot().length()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardIsNotSharedWithoutStorageAccess() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        // No permissions are granted in this test.
        AppHost.tap(openCard("山中来信").findViewById(R.id.tv_share));
        // the capture is dropped: the app asks for the permission instead of opening the channels
        AppHost.awaitStarted(PermissionActivity.class, 10000);
        // With the permission screen's start already taken, no other start is pending, so the
        // channel screen never opened.
        assertNull(AppHost.peekStarted());
    }

    /** A template with two text blocks draws both texts, and the card is shared. */
    @Test
    public void aCardWithTwoTextsIsDrawnAndShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHost.server();
        AppHost.consentAccepted();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        CardTemplateItem two = template("河上的桥");
        // The second block is the first block of another template, giving two text blocks that
        // share one style layout.
        two.getBlocks().add(template("桥下的船").getBlocks().get(0));
        // The first block spans tops 110 to 190; moving the second to 400 keeps the two texts
        // apart.
        two.getBlocks().get(1).getStyle().setTop(400);
        ArrayList<CardTemplateItem> templates = new ArrayList<>();
        templates.add(two);
        CardShareActivity card = Robolectric.buildActivity(CardShareActivity.class, new Intent(app, CardShareActivity.class)
                .putExtra("position", 0).putParcelableArrayListExtra("templates", templates)).setup().get();
        ArrayList<String> texts = new ArrayList<>();
        // The list is cleared on each poll so texts from earlier passes don't pile up.
        AppHost.waitFor("both texts", () -> {
            texts.clear();
            AppHost.visibleTexts(card.findViewById(R.id.al_share_card_layout), texts);
            return texts.contains("河上的桥") && texts.contains("桥下的船");
        }, 5000);
        AppHost.tap(card.findViewById(R.id.tv_share));
        AppHost.awaitStarted(MyCardChannelActivity.class, 10000);
    }

    /**
     * Opens the screen on a list holding only one template, at position 0, and returns once that
     * template's text is visible.
     */
    private static CardShareActivity openCard(String text) {
        // the intent the share pop-up's template list makes (ShareWinAdapter)
        ArrayList<CardTemplateItem> templates = new ArrayList<>();
        templates.add(template(text));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardShareActivity.class).putExtra("position", 0)
                .putParcelableArrayListExtra("templates", templates);
        CardShareActivity card = Robolectric.buildActivity(CardShareActivity.class, open).setup().get();
        ArrayList<String> texts = new ArrayList<>();
        AppHost.waitFor("the card's text", () -> {
            texts.clear();
            AppHost.visibleTexts(card.findViewById(R.id.al_share_card_layout), texts);
            return texts.contains(text);
        }, 5000);
        return card;
    }

    /**
     * Builds a 600 by 800 template with one centred text block, 400 wide and 80 high, placed at
     * left 40 and top 110.
     */
    private static CardTemplateItem template(String text) {
        StyleBean style = new StyleBean();
        style.setLeft(40);
        style.setTop(110);
        style.setWidth(400);
        style.setHeight(80);
        style.setFont_size(28);
        style.setLine_height(30);
        style.setColor("#333333");
        style.setText_align("center");
        style.setFont_family("");
        CardTemplateBlocks block = new CardTemplateBlocks();
        block.setType("text");
        block.setDefaultx(text);
        block.setStyle(style);
        ArrayList<CardTemplateBlocks> blocks = new ArrayList<>();
        blocks.add(block);
        CardTemplateItem item = new CardTemplateItem();
        item.setWidth(600);
        item.setHeight(800);
        item.setBlocks(blocks);
        return item;
    }
}

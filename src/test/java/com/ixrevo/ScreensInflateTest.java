package com.ixrevo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.PermissionActivity;
import com.ixrevo.activity.ShareActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.ActivityBean;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.PageStyle;
import com.ixrevo.bean.ScenesBean;

import cn.finalteam.galleryfinal.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Every activity the manifest declares builds, with the consent accepted, lays out its content view, and each control
 * that it clicks can be tapped by a finger (AppHost.untappable). */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {

    private static final Set<String> SKIP = new HashSet<>(Arrays.asList(
            // the launcher chain: StartChainTest covers it
            "com.ixrevo.activity.WelcomeActivity",
            "com.ixrevo.activity.SplashActivity",
            "com.ixrevo.activity.MainActivity",
            // the croppers' base: no content view of its own, only its subclasses are started (and built here)
            "com.image.edit.ImageCropActivity",
            // WeChat's answer handler: no content view, it hands the answer on and finishes
            "com.ixrevo.android.wxapi.WXEntryActivity",
            // started by nothing in the app, so no caller tells the picture ("srcPath") it needs
            "com.ixrevo.activity.CutImageActivity",
            // its editor colour and titles are hidden strings left empty (Color.parseColor("") throws); not decoded
            "com.ixrevo.activity.ShenQingAddToBookActivity",
            // stand-ins for outside libraries' screens (stubs/), not the app's layouts
            "cn.udesk.activity.UdeskChatActivity",
            "com.xinlan.imageedit.editimage.EditImageActivity"));

    @Test
    public void everyDeclaredScreenLaysOutItsContent() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        NodeList acts = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        List<String> failures = new ArrayList<>();
        for (int i = 0; i < acts.getLength(); i++) {
            String name = ((Element) acts.item(i)).getAttribute("android:name");
            if (SKIP.contains(name)) {
                continue;
            }
            String failure = failureOf(name);
            if (failure != null) {
                failures.add(name + ": " + failure);
            }
        }
        assertTrue(failures.size() + " of " + acts.getLength() + " screens fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    @Test
    public void mainScreenCanBeTappedOnEachTab() throws Exception {
        AppHost.server();
        AppHost.consentAccepted();
        AppHost.signIn("13800000025", "pass1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab : new int[] {R.id.afl_me, R.id.afl_bookshelf, R.id.afl_print}) {
            AppHost.tap(main.findViewById(tab));
            shadowOf(Looper.getMainLooper()).idle();
            AppHost.assertTappable(main.getWindow().getDecorView());
        }
    }

    /** Builds the screen and checks its content view is laid out; null when it is, else what went wrong. */
    private static String failureOf(String name) {
        ActivityController<? extends Activity> screen = null;
        try {
            Class<?> cls = Class.forName(name);
            screen = Robolectric.buildActivity(cls.asSubclass(Activity.class), intentFor(cls));
            screen.setup();
            ViewGroup content = screen.get().findViewById(android.R.id.content);
            View root = content.getChildCount() > 0 ? content.getChildAt(0) : null;
            if (root == null || !root.isLaidOut()) {
                return "content view not laid out";
            }
            shadowOf(Looper.getMainLooper()).idle();
            AppHost.passGuide(screen.get());
            List<String> untappable = new ArrayList<>();
            View decor = screen.get().getWindow().getDecorView();
            // a picture or word still on its way from the server: waited for, as a finger would
            AppHost.waitFor("the controls", () -> {
                untappable.clear();
                AppHost.collectUntappable(decor, untappable);
                return untappable.isEmpty();
            }, 5000, true);
            // its title and next step are hidden strings left empty (setCenterText(""), setRightText("")); not decoded
            untappable.removeIf(f -> name.endsWith(".ShareThemeSelectActivity")
                    && (f.startsWith("TextViewClick#tv_right ") || f.startsWith("TextViewClick#tv_center ")));
            return untappable.isEmpty() ? null : String.join("; ", untappable);
        } catch (Throwable t) {
            Throwable c = t;
            while (c.getCause() != null && c.getCause() != c) {
                c = c.getCause();
            }
            for (StackTraceElement e : c.getStackTrace()) {
                if (e.getClassName().startsWith("com.ixrevo") && !e.getClassName().startsWith("com.ixrevo.Screens")
                        || e.getClassName().startsWith("cn.")) {
                    return c + " at " + e;
                }
            }
            return c.toString();
        } finally {
            // closed again, so that its window is not laid out along with the next screen's
            if (screen != null) {
                try {
                    screen.pause().stop().destroy();
                } catch (Throwable ignored) {
                    // a screen that failed part way may not come down cleanly; its failure is already told
                }
            }
        }
    }

    /** The extras its callers always put, for the screens that can't start without them. */
    private static Intent intentFor(Class<?> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        BookShelf book = new BookShelf();
        book.book_id = 1;
        switch (cls.getSimpleName()) {
            case "AdjustmentPicActivity":
                PageStyle style = new PageStyle();
                style.safe_area_width = 600;
                style.safe_area_height = 800;
                intent.putExtra("book", book).putExtra("pageStyle", style);
                break;
            case "AuthorMangerActivity":
            case "BookImageScaleActivity":
            case "BookReadActivity2":
            case "BookReadActivity5":
                intent.putExtra("book", book);
                break;
            case "BookOrderingActivity":
                intent.putExtra("type", "photoBook").putExtra("book_id", "1");
                break;
            case "SelectTemplateActivity":
                intent.putExtra("templateType", "image_preface").putExtra("book_id", "1").putExtra("content_id", "0");
                break;
            case "PermissionActivity":
                intent.putExtra(PermissionActivity.requestCodeKey, 3038);
                break;
            case "PhotoPreviewActivity":
                intent.putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList("http://localhost/p.jpg")));
                break;
            case "StickerGenerateActivity":
                intent.putExtra("select_map", new ArrayList<MediaItem>());
                break;
            case "SceneTypeActivity":
                ScenesBean scene = new ScenesBean();
                scene.child_name = "纪念册";
                intent.putExtra("sceneitem", scene);
                break;
            case "ShareActivity":
                ShareActivity.activityInfo = new ActivityBean(); // its callers set the chosen activity first
                break;
            default:
                break;
        }
        return intent;
    }
}

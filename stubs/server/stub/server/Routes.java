// Part of the stand-in server (see AppServer): the paths the app calls.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Routes {

    private Routes() {
    }

    static void register(AppServer s) {
        startup(s);
        files(s);
        catalogue(s);
        badges(s);
        AccountRoutes.register(s);
        ArticleRoutes.register(s);
        BookRoutes.register(s);
        OrderRoutes.register(s);
        SocialRoutes.register(s);
        GroupBookRoutes.register(s);
        EditorRoutes.register(s);
        CalendarRoutes.register(s);
        CommunityRoutes.register(s);
        ImportRoutes.register(s);
        MusicRoutes.register(s);
        DraftRoutes.register(s);
        PageRoutes.register(s);
        ArticleBookRoutes.register(s);
        ShareRoutes.register(s);
    }

    static JsonObject ok() {
        return new JsonObject();
    }

    // ---- start: version check, start-page ad, device and push reports, the files cached ahead, the fonts
    private static void startup(AppServer s) {
        Store st = s.store;
        s.onOpen("/api/v1/app/version", r -> {
            JsonObject o = ok();
            o.addProperty("version", st.latestVersion);
            o.addProperty("latest_version", st.latestVersion);
            o.addProperty("force_upgrade", "0");
            o.addProperty("upgrade_desc", "");
            o.addProperty("url", st.url("/download/app.apk"));
            JsonObject test = new JsonObject();
            test.addProperty("adScreen", 0);
            test.addProperty("countDown", 3);
            test.add("blackList", new JsonArray());
            o.add("android_test_config", test);
            JsonArray contact = new JsonArray();
            contact.add("");
            contact.add("");
            o.add("contact_number", contact);
            o.add("book_config", new JsonObject());
            return o;
        });
        s.onOpen("/api/v1/app/page/start", r -> {
            JsonObject o = ok();
            if (!st.startPageImage.isEmpty()) {
                JsonObject page = new JsonObject();
                page.addProperty("image", st.url(st.startPageImage));
                page.addProperty("action", st.startPageAction);
                page.addProperty("expire_at", "");
                o.addProperty("start_page", page.toString());
            }
            return o;
        });
        s.onOpen("/api/v1/app/popupAd", r -> {
            JsonObject o = ok();
            if (!st.popupAdImage.isEmpty()) {
                JsonObject ad = new JsonObject();
                ad.addProperty("image", st.url(st.popupAdImage));
                ad.addProperty("action", st.popupAdAction);
                o.addProperty("ad_config", ad.toString());
            }
            if (!st.popupMessage.isEmpty()) {
                JsonObject box = new JsonObject();
                box.addProperty("type", "pop");
                JsonObject attr = new JsonObject();
                attr.addProperty("text", st.popupMessage);
                JsonArray buttons = new JsonArray();
                JsonObject button = new JsonObject();
                button.addProperty("text", st.popupMessageButton);
                buttons.add(button);
                attr.add("buttons", buttons);
                box.add("attr", attr);
                o.add("msg_box", box);
            }
            if (st.popupForSignedIn) {
                o.addProperty("is_login", true);
            }
            return o;
        });
        s.onOpen("/api/v1/device/info/report", r -> ok());
        s.onOpen("/api/v1/user/subscribe", r -> ok());
        s.onOpen("/api/v1/user/unsubscribe", r -> ok());
        // the files the app caches ahead at start: the start page's and the pop-up's ad pictures, as set
        s.onOpen("/api/v1/app/resource/preLoad", r -> {
            JsonArray files = new JsonArray();
            for (String image : new String[] {st.startPageImage, st.popupAdImage}) {
                if (!image.isEmpty()) {
                    files.add(st.url(image));
                }
            }
            JsonObject o = ok();
            o.add("files", files);
            return o;
        });
        // the fonts the editors offer, which the app downloads at start: each with its file and its name drawn in it
        for (String[] font : FONTS) {
            try {
                byte[] ttf = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/fonts", font[0]));
                java.awt.Font face = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new java.io.ByteArrayInputStream(ttf));
                st.files.put("/res/font/" + font[0], ttf);
                st.fileTypes.put("/res/font/" + font[0], "font/ttf");
                st.files.put("/res/font/" + font[0] + ".png", fontPicture(face, font[1], Color.DARK_GRAY));
                st.files.put("/res/font/" + font[0] + ".orange.png", fontPicture(face, font[1], new Color(0xFF8A00)));
                st.fileTypes.put("/res/font/" + font[0] + ".png", "image/png");
                st.fileTypes.put("/res/font/" + font[0] + ".orange.png", "image/png");
            } catch (IOException | java.awt.FontFormatException e) {
                throw new IllegalStateException(e);
            }
        }
        s.onOpen("/res/font/{id}", r -> serveFile(st, r.path));
        s.onOpen("/api/v1/font/list", r -> {
            JsonArray fonts = new JsonArray();
            for (String[] font : FONTS) {
                String path = "/res/font/" + font[0];
                JsonObject f = new JsonObject();
                f.addProperty("file_link", st.url(path));
                f.addProperty("file_name", font[0]);
                f.addProperty("file_type", "ttf");
                f.addProperty("file_size", st.files.get(path).length);
                f.addProperty("font_name", font[1]);
                f.addProperty("font_group", font[1]);
                f.addProperty("font_image", st.url(path + ".png"));
                f.addProperty("font_image_new", st.url(path + ".png"));
                f.addProperty("font_image_orange", st.url(path + ".orange.png"));
                fonts.add(f);
            }
            JsonObject o = ok();
            o.add("fonts", fonts);
            return o;
        });
    }

    /** The fonts on offer, file and family: copies of fonts this machine has, in stubs/server/fonts. */
    static final String[][] FONTS = {{"DejaVuSerif.ttf", "DejaVu Serif"}};

    /** A font's name drawn in the font, as the font pickers show it (88x40 dp). */
    static byte[] fontPicture(java.awt.Font face, String name, Color c) {
        BufferedImage img = new BufferedImage(176, 80, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(face.deriveFont(24f));
        g.setColor(c);
        g.drawString(name, (176 - g.getFontMetrics().stringWidth(name)) / 2, 48);
        g.dispose();
        return encode(img);
    }

    // ---- badges: the dots (or images) on the tabs, each cleared when the user opens what it points at
    private static void badges(AppServer s) {
        Store st = s.store;
        s.on("/api/v1/user/badge/get", r -> {
            java.util.Map<String, String> mine = st.badges.getOrDefault(r.user.id, java.util.Collections.emptyMap());
            JsonObject o = ok();
            JsonArray data = new JsonArray();
            JsonArray types = ArticleRoutes.array(r.get("badge_type"));
            for (int i = 0; types != null && i < types.size(); i++) {
                String t = types.get(i).getAsString();
                JsonArray subs = new JsonArray();
                for (String k : mine.keySet()) {
                    if (k.startsWith(t + ".")) {
                        JsonObject sub = new JsonObject();
                        sub.addProperty("badge_type", k);
                        sub.addProperty("status", 1);
                        subs.add(sub);
                    }
                }
                JsonObject b = new JsonObject();
                b.addProperty("badge_type", t);
                b.addProperty("status", mine.containsKey(t) || subs.size() > 0 ? 1 : 0);
                if (r.getInt("recurse", 0) == 1) {
                    b.add("sub_statuses", subs);
                }
                data.add(b);
            }
            o.add("data", data);
            JsonArray acData = new JsonArray();
            JsonArray acTypes = ArticleRoutes.array(r.get("ac_badge_types"));
            for (int i = 0; acTypes != null && i < acTypes.size(); i++) {
                String t = acTypes.get(i).getAsString();
                String image = mine.get(t);
                JsonObject b = new JsonObject();
                b.addProperty("badge_type", t);
                b.addProperty("status", image != null ? 1 : 0);
                b.addProperty("image", image == null || image.isEmpty() ? "" : st.url(image));
                acData.add(b);
            }
            o.add("ac_data", acData);
            return o;
        });
        s.on("/api/v1/user/badge/unset", r -> {
            java.util.Map<String, String> mine = st.badges.getOrDefault(r.user.id, new java.util.HashMap<>());
            String type = r.get("badge_type", "");
            if (!type.isEmpty()) {
                mine.keySet().removeIf(k -> k.equals(type) || k.startsWith(type + "."));
            }
            mine.remove(r.get("ac_badge_type", ""));
            return ok();
        });
    }

    // ---- files: placeholder art the server shows, and whatever was uploaded
    private static void files(AppServer s) {
        Store st = s.store;
        st.files.put("/res/ad/start.png", png(new Color(0x2E7D32), 90, 160));
        st.fileTypes.put("/res/ad/start.png", "image/png");
        for (Store.Product p : st.products) {
            st.files.put(p.image, png(Color.getHSBColor(p.id / 6f, 0.5f, 0.8f), 120, 80));
            st.fileTypes.put(p.image, "image/png");
        }
        s.onOpen("/res/{id}", r -> serveFile(st, r.path));
        s.onOpen("/res/ad/{id}", r -> serveFile(st, r.path));
        s.onOpen("/res/category/{id}", r -> serveFile(st, r.path));
    }

    static Object serveFile(Store st, String path) {
        byte[] b = st.files.get(path);
        if (b == null) {
            throw new AppServer.Refusal(404, "no such file", 404);
        }
        return new AppServer.Raw(st.fileTypes.getOrDefault(path, "application/octet-stream"), b);
    }

    static byte[] png(Color c, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return encode(img);
    }

    /** The picture as PNG bytes. */
    static byte[] encode(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- products: the catalogue that the "make a book" tab lists
    private static void catalogue(AppServer s) {
        Store st = s.store;
        s.onOpen("/api/v2/book/category/list", r -> {
            JsonObject o = ok();
            JsonArray cats = new JsonArray();
            JsonArray index = new JsonArray();
            for (Store.Product p : st.products) {
                JsonObject c = new JsonObject();
                c.addProperty("category_id", p.id);
                c.addProperty("name", p.name);
                c.addProperty("start_price", p.price);
                c.addProperty("start_price_suffix", "起");
                c.addProperty("tag", "");
                c.addProperty("image", st.url(p.image));
                c.addProperty("intro", p.intro);
                c.addProperty("image_size_width", 120);
                c.addProperty("image_size_height", 80);
                c.addProperty("express_free", 0);
                cats.add(c);
                JsonObject i = new JsonObject();
                i.addProperty("name", p.name);
                i.addProperty("image", st.url(p.image));
                i.addProperty("icon", st.url(p.image));
                i.addProperty("is_new", "0");
                JsonArray ids = new JsonArray();
                ids.add(p.id);
                i.add("category_ids", ids);
                index.add(i);
            }
            o.add("categories", cats);
            o.add("categoriy_index", index);
            JsonArray banners = new JsonArray();
            JsonObject b = new JsonObject();
            b.addProperty("image", st.url("/res/ad/start.png"));
            b.addProperty("action", "");
            banners.add(b);
            o.add("banners", banners);
            return o;
        });
    }
}

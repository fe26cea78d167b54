// Part of the stand-in server (see AppServer): the page editor's side jobs: a book's preface and its settings, the T-shirt's sizes,
// the codes printed beside a page's video or audio.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class PageRoutes {

    private PageRoutes() {
    }

    /** The preface templates: id, picture. */
    static final String[][] PREFACES = {{"401", "/res/category/1.png"}, {"402", "/res/category/2.png"}};

    static String[] preface(String id) {
        for (String[] t : PREFACES) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** A preface page as the editor shows it: the template's picture behind the title and the text. */
    static String prefaceHtml(Store st, String[] tpl, String title, String content) {
        return "<div class=\"page preface tpl-" + tpl[0] + "\"><img class=\"bg\" src=\"" + st.url(tpl[1]) + "\">"
                + "<h2 class=\"title\">" + ArticleRoutes.esc(title) + "</h2><div class=\"text\">" + content + "</div></div>";
    }

    /** The T-shirt sizes: name, height in cm. */
    static final String[][] SHIRT_SIZES = {{"S", "160"}, {"M", "170"}, {"L", "175"}, {"XL", "180"}};

    /** A QR-like picture, size px square, for a media address: the three corner squares, and modules drawn from the address. */
    static byte[] qrcode(String text, int size) {
        int n = 25, m = Math.max(1, size / (n + 2));
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage((n + 2) * m, (n + 2) * m, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(java.awt.Color.BLACK);
        java.util.Random bits = new java.util.Random(text.hashCode());
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int cx = x < 8 ? x : x - (n - 7), cy = y < 8 ? y : y - (n - 7);   // within a corner square (7x7, a light edge round it)
                boolean corner = (x < 8 || x >= n - 8) && (y < 8 || y >= n - 8) && !(x >= n - 8 && y >= n - 8);
                boolean dark = bits.nextBoolean();
                if (corner) {
                    int ring = Math.max(Math.abs(cx - 3), Math.abs(cy - 3));
                    dark = cx < 7 && cy < 7 && cx >= 0 && cy >= 0 && ring != 2;
                }
                if (dark) {
                    g.fillRect((x + 1) * m, (y + 1) * m, m, m);
                }
            }
        }
        g.dispose();
        return Routes.encode(img);
    }

    static void register(AppServer s) {
        Store st = s.store;

        // ---- the code printed beside a video or audio on a page: a picture made from the media's address, served here
        s.on("/api/v1/qrcode/media/get", r -> {
            JsonArray medias = ArticleRoutes.array(r.get("medias"));
            if (medias == null || medias.size() == 0) {
                throw new AppServer.Refusal(40003, "没有媒体");
            }
            JsonArray codes = new JsonArray();
            for (com.google.gson.JsonElement e : medias) {
                JsonObject m = e.getAsJsonObject();
                String url = m.get("url").getAsString();
                int size = Math.max(108, m.has("size") ? m.get("size").getAsInt() : 0);
                String path = "/res/qrcode/" + java.util.UUID.nameUUIDFromBytes((url + "@" + size).getBytes(java.nio.charset.StandardCharsets.UTF_8)) + ".png";
                st.files.computeIfAbsent(path, p -> qrcode(url, size));
                st.fileTypes.put(path, "image/png");
                JsonObject c = new JsonObject();
                c.addProperty("url", url);
                c.addProperty("qrcode", st.url(path));
                codes.add(c);
            }
            JsonObject o = Routes.ok();
            o.add("qrcodes", codes);
            return o;
        });
        s.onOpen("/res/qrcode/{id}", r -> Routes.serveFile(st, r.path));

        // ---- the T-shirt sizes the size chooser offers
        s.on("/api/v1/shirt/size", r -> {
            JsonArray list = new JsonArray();
            for (String[] z : SHIRT_SIZES) {
                JsonObject e = new JsonObject();
                e.addProperty("name", z[0]);
                e.addProperty("value", Integer.parseInt(z[1]));
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("size_list", list);
            return o;
        });

        s.on("/api/v1/book/tpl_image/list", r -> {
            JsonArray list = new JsonArray();
            for (String[] t : PREFACES) {
                JsonObject e = new JsonObject();
                e.addProperty("template_id", t[0]);
                e.addProperty("url", st.url(t[1]));
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("preface", list);
            return o;
        });

        // ---- a preface: a new one becomes the book's first page; one named by content_id takes the template given
        s.on("/api/v1/book/preface/save", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            String[] tpl = preface(r.get("template_id", ""));
            if (tpl == null) {
                throw new AppServer.Refusal(40003, "没有这个模板");
            }
            JsonObject page;
            int at;
            synchronized (b) {
                List<JsonObject> pages = EditorRoutes.pages(st, b);
                String contentId = r.get("content_id");
                if (contentId != null) {
                    at = -1;
                    for (int i = 0; i < pages.size(); i++) {
                        if (pages.get(i).has("content_id") && pages.get(i).get("content_id").getAsString().equals(contentId)) {
                            at = i;
                        }
                    }
                    if (at < 0) {
                        throw new AppServer.Refusal(50031, "页面不存在");
                    }
                    page = pages.get(at);
                } else {
                    String content = r.get("content", "");
                    if (content.isEmpty()) {
                        throw new AppServer.Refusal(40003, "请输入内容");
                    }
                    page = EditorRoutes.newPage(st, b, "", Integer.parseInt(tpl[0]));
                    page.addProperty("content_id", st.nextId());
                    page.addProperty("content_type", 3);
                    page.addProperty("title", r.get("title", ""));
                    page.addProperty("text", content);
                    pages.add(0, page);
                    at = 0;
                }
                String html = prefaceHtml(st, tpl, page.get("title").getAsString(), page.get("text").getAsString());
                page.addProperty("page_content", html);
                page.addProperty("raw_html", html);
                page.addProperty("template_id", Integer.parseInt(tpl[0]));
                b.mtime = Store.now();
            }
            JsonObject o = Routes.ok();
            JsonArray ids = new JsonArray();
            ids.add(page.get("content_id").getAsString());
            o.add("content_ids", ids);
            o.addProperty("page_id", page.get("page_id").getAsLong());
            o.addProperty("minPage", at);
            return o;
        });

        // ---- the book's settings: the cover logo taken off is a member's right
        s.on("/api/v1/book/setting", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            int removeLogo = r.getInt("remove_logo", b.removeLogo);
            if (removeLogo == 1 && (r.user.level <= 0 || r.user.levelExpireAt < Store.now())) {
                throw new AppServer.Refusal(162, "去除封面LOGO为尊享会员权益");
            }
            b.removeLogo = removeLogo;
            b.mtime = Store.now();
            return Routes.ok();
        });
    }
}

// Part of the stand-in server (see AppServer): pictures to share: an article drawn in one of the share themes, the card
// templates of a book, and the share statistics the app reports.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ShareRoutes {

    private ShareRoutes() {
    }

    /** The share themes an article is drawn in: name, background and text colour. */
    static final String[][] THEMES = {{"简约", "#FFFFFF", "#333333"}, {"暖阳", "#F6E7C8", "#5A3E1B"}, {"夜读", "#2B2B33", "#EDEDED"}};

    /** Width of an article's share picture, in pixels; its height follows its lines. */
    static final int PICTURE_WIDTH = 600;
    static final int LINE_HEIGHT = 28;
    static final int CHARS_PER_LINE = 20;

    static void register(AppServer s) {
        Store st = s.store;
        // share clicks the app reported: "activity/action/type" to the count
        Map<String, Integer> stats = new ConcurrentHashMap<>();
        for (String[] t : THEMES) {
            String path = "/res/share/theme-" + (java.util.Arrays.asList(THEMES).indexOf(t) + 1) + ".png";
            st.files.put(path, png(Color.decode(t[1]), Color.decode(t[2]), 120, 160, List.of(t[0])));
            st.fileTypes.put(path, "image/png");
        }

        // the share themes with their thumbnails
        s.on("/api/v1/article/theme/list", r -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < THEMES.length; i++) {
                JsonObject e = new JsonObject();
                e.addProperty("theme", THEMES[i][0]);
                e.addProperty("thumb", st.url("/res/share/theme-" + (i + 1) + ".png"));
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("theme_list", list);
            return o;
        });

        // an article drawn in a theme: its title and its text, line by line; answered as the picture's address
        s.on("/res/v1/image/from_article", r -> {
            String[] theme = null;
            for (String[] t : THEMES) {
                if (t[0].equals(r.get("theme", ""))) {
                    theme = t;
                }
            }
            long id = ArticleRoutes.parseLong(r.get("article_id", ""), 0);
            String title;
            String text;
            long mtime;
            if ("space_article".equals(r.get("article_type", ""))) {
                SocialRoutes.SpaceArticle a = st.social.spaceArticles.get(id);
                SocialRoutes.Space sp = a == null ? null : st.social.spaces.get(a.spaceId);
                if (a == null || a.deleted || sp == null || !sp.members.contains(r.user.id)) {
                    throw new AppServer.Refusal(404, "文章不存在");
                }
                title = a.title;
                text = a.content.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
                mtime = a.mtime;
            } else {
                Store.Article a = st.articles.get(id);
                if (a == null || a.deleted || a.userId != r.user.id) {
                    throw new AppServer.Refusal(404, "文章不存在");
                }
                title = a.title;
                text = a.text();
                mtime = a.mtime;
            }
            if (theme == null) {
                throw new AppServer.Refusal(404, "没有这个主题");
            }
            List<String> lines = new ArrayList<>();
            lines.add(title);
            for (int i = 0; i < text.length(); i += CHARS_PER_LINE) {
                lines.add(text.substring(i, Math.min(text.length(), i + CHARS_PER_LINE)));
            }
            String path = "/res/share/article-" + id + "-" + mtime + "-" + java.util.Arrays.asList(THEMES).indexOf(theme) + ".png";
            st.files.put(path, png(Color.decode(theme[1]), Color.decode(theme[2]), PICTURE_WIDTH, (lines.size() + 2) * LINE_HEIGHT, lines));
            st.fileTypes.put(path, "image/png");
            JsonObject o = Routes.ok();
            o.addProperty("url", st.url(path));
            return o;
        });

        // a book's card templates: its cover and its title and author, laid on a portrait and on a square card
        s.on("/api/v1/card_share/templates", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            Users.User u = s.users.byId(b.userId);
            String cover = b.pics.isEmpty() ? st.url(BookRoutes.product(st, b.productId) == null ? "/res/ad/start.png"
                    : BookRoutes.product(st, b.productId).image) : b.pics.get(0).get("url").getAsString();
            JsonArray list = new JsonArray();
            int[][] sizes = {{600, 800}, {600, 600}};
            for (int[] size : sizes) {
                JsonObject t = new JsonObject();
                t.addProperty("width", size[0]);
                t.addProperty("height", size[1]);
                t.addProperty("thumb", cover);
                t.addProperty("icon", cover);
                t.addProperty("icon_checked", cover);
                JsonArray blocks = new JsonArray();
                blocks.add(block("image", cover, 40, 40, size[0] - 80, size[1] - 240, 0));
                blocks.add(block("text", b.title, 40, size[1] - 180, size[0] - 80, 80, 32));
                blocks.add(block("text", u == null ? "" : u.nickname, 40, size[1] - 100, size[0] - 80, 60, 24));
                t.add("blocks", blocks);
                list.add(t);
            }
            JsonObject o = Routes.ok();
            o.add("list", list);
            return o;
        });

        // share clicks (activity, action, type), counted
        s.onOpen("/api/statistics", r -> {
            String key = r.get("activity", "") + "/" + r.get("action", "") + "/" + r.get("type", "");
            JsonObject o = Routes.ok();
            o.addProperty("count", stats.merge(key, 1, Integer::sum));
            return o;
        });
    }

    /** A block of a card template, with its style under the names the app's template reader rewrites. */
    private static JsonObject block(String type, String value, int left, int top, int width, int height, int fontSize) {
        JsonObject style = new JsonObject();
        style.addProperty("left", left);
        style.addProperty("top", top);
        style.addProperty("width", width);
        style.addProperty("height", height);
        style.addProperty("font-size", fontSize);
        style.addProperty("font-family", "");
        style.addProperty("color", "#333333");
        style.addProperty("text-align", "center");
        style.addProperty("line-height", fontSize + 4);
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("default", value);
        b.add("style", style);
        return b;
    }

    /** A picture of the lines on a background. */
    static byte[] png(Color background, Color ink, int w, int h, List<String> lines) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, w, h);
        g.setColor(ink);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString(lines.get(i), 16, (i + 1) * LINE_HEIGHT);
        }
        g.dispose();
        return Routes.encode(img);
    }
}

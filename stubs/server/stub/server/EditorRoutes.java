// Part of the stand-in server (see AppServer): the page editor: a book's pages, their layout and catalogue, saves, stickers,
// a photo book's covers (their templates and colours).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

final class EditorRoutes {

    private EditorRoutes() {
    }

    /** A phone shell's printed area in mm, when the book has no size of its own. */
    static final int[] SHELL_MM = {75, 155};
    static final int[] PAGE_MM = {148, 210};

    /** The page size in mm: the book's size, else its product's. */
    static int[] sizeMm(Store st, Store.Book b) {
        String[] sz = BookRoutes.size(b.sizeId);
        if (sz != null) {
            return new int[]{Integer.parseInt(sz[2]), Integer.parseInt(sz[3])};
        }
        return "10".equals(BookRoutes.themeType(st, b)) ? SHELL_MM : PAGE_MM;
    }

    /** The book's editor pages: a calendar's cover and one page a month from start_date to end_date (each with the picture
     * of its place, if any); else made once from its pictures (one blank page for a book without any). */
    static List<JsonObject> pages(Store st, Store.Book b) {
        synchronized (b) {
            if (b.pages.isEmpty() && !b.startDate.isEmpty()) {
                java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyyMM");
                java.time.YearMonth to = java.time.YearMonth.parse(b.endDate, f);
                b.pages.add(newPage(st, b, "<div class=\"cover\"><h1 class=\"title\">" + ArticleRoutes.esc(b.title) + "</h1>" + picture(b, 0) + "</div>", -1));
                for (java.time.YearMonth m = java.time.YearMonth.parse(b.startDate, f); !m.isAfter(to); m = m.plusMonths(1)) {
                    b.pages.add(newPage(st, b, "<div class=\"page month\" data-month=\"" + m + "\">" + picture(b, b.pages.size()) + "</div>", -1));
                }
            }
            if (b.pages.isEmpty()) {
                for (int i = 0; i < b.pics.size(); i++) {
                    b.pages.add(newPage(st, b, "<div class=\"page\">" + picture(b, i) + "</div>", -1));
                }
                if (b.pages.isEmpty()) {
                    b.pages.add(newPage(st, b, "<div class=\"page\"></div>", -1));
                }
            }
            return b.pages;
        }
    }

    /** The book's i-th picture as a page shows it; "" when it has none there. */
    private static String picture(Store.Book b, int i) {
        return i < b.pics.size() ? "<img src=\"" + ArticleRoutes.esc(b.pics.get(i).get("url").getAsString()) + "\">" : "";
    }

    /** A photo book (theme 7) has a front cover (content type 4) and a back cover (5), each a content of one page; null for other books.
     * A cover holds its title (text sub block 1, the templates' {{title}}) and beside it the book's name (12) and its author (13), the
     * texts a custom template takes. */
    static Store.CoverContent coverContent(Store st, Store.Book b, int type) {
        if (!"7".equals(BookRoutes.themeType(st, b))) {
            return null;
        }
        return b.coverContents.computeIfAbsent(type, t -> {
            Store.CoverContent c = new Store.CoverContent(st.nextId(), t);
            c.pages.add(newPage(st, b, "<div class=\"cover\"><h1 class=\"title\">" + ArticleRoutes.esc(b.title) + "</h1><h2 class=\"book-name\">"
                    + ArticleRoutes.esc(b.title) + "</h2><p class=\"author\"></p></div>", -1));
            return c;
        });
    }

    /** The cover content a request names by content_id; null when it names the book's own pages. */
    static Store.CoverContent named(Store.Book b, AppServer.Req r) {
        long id = ArticleRoutes.parseLong(r.get("content_id", ""), 0);
        if (id == -1 || id == -2) {   // -1 the front cover, -2 the back cover, as the ordering screen names them
            return b.coverContents.get(id == -1 ? 4 : 5);
        }
        for (Store.CoverContent c : b.coverContents.values()) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** A cover's catalogue entry, as BookModle.getCatalogs reads it. */
    static JsonObject coverEntry(Store.CoverContent c, int index, int page) {
        JsonObject e = new JsonObject();
        e.addProperty("catalog", c.type == 4 ? "封面" : "封底");
        e.addProperty("content_type", c.type);
        e.addProperty("index", index);
        e.addProperty("page", page);
        e.addProperty("page_id", c.pages.isEmpty() ? 0 : c.pages.get(0).get("page_id").getAsLong());
        JsonArray ids = new JsonArray();
        ids.add(String.valueOf(c.id));
        e.add("content_ids", ids);
        return e;
    }

    static JsonObject newPage(Store st, Store.Book b, String content, int templateId) {
        JsonObject p = new JsonObject();
        p.addProperty("page_id", st.nextId());
        p.addProperty("page_content", content);
        p.addProperty("raw_html", content);
        p.addProperty("template_id", templateId);
        int[] mm = sizeMm(st, b);
        JsonObject size = new JsonObject();
        size.addProperty("width", mm[0]);
        size.addProperty("height", mm[1]);
        size.addProperty("size_id", b.sizeId);
        p.add("size_info", size);
        return p;
    }

    static int indexOf(List<JsonObject> pages, long pageId) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).get("page_id").getAsLong() == pageId) {
                return i;
            }
        }
        return -1;
    }

    /** A picture on a page: an img that is no code printed beside a video or song (class "qrcode"). */
    static final java.util.regex.Pattern PICTURE = java.util.regex.Pattern.compile("<img(?![^>]*\\sclass=\"[^\"]*\\bqrcode\\b)");

    /** A page as the editor reads it (BookModle.buildContentPage): its medias count its pictures, videos and songs. */
    static JsonObject pageJson(Store.Book b, JsonObject p, int number) {
        JsonObject o = p.deepCopy();
        o.addProperty("page_id", p.get("page_id").getAsString());
        o.addProperty("book_id", String.valueOf(b.id));
        o.addProperty("page_type", 0);
        o.addProperty("page", number);
        o.addProperty("page_mtime", b.mtime);
        String content = p.get("page_content").getAsString();
        JsonObject medias = new JsonObject();
        medias.addProperty("images", PICTURE.matcher(content).results().count());
        medias.addProperty("videos", content.split("<video", -1).length - 1);
        medias.addProperty("audios", content.split("<audio", -1).length - 1);
        o.add("medias", medias);
        return o;
    }

    /** The areas of a page in its size_info units (mm), inside the page, as PageStyle.parseConfig reads them. */
    static JsonObject layout(int[] mm) {
        int w = mm[0], h = mm[1], m = 5;
        JsonObject c = new JsonObject();
        c.addProperty("header", "");
        c.addProperty("footer", "");
        JsonObject content = new JsonObject();
        for (String k : new String[]{"title", "text", "image", "sticker"}) {
            content.addProperty(k, "position:absolute;");
        }
        c.add("content", content);
        JsonObject safe = area(m, m, w - 2 * m, h - 2 * m);
        c.add("safe_area", safe);
        c.add("content_area", area(0, 0, w, h));
        JsonObject params = new JsonObject();
        params.addProperty("history_step", 10);
        JsonObject image = new JsonObject();
        image.addProperty("min_width", w / 2);
        image.addProperty("min_height", h / 2);
        params.add("image", image);
        c.add("params", params);
        // each block type's area (PageStyle.parseEditArea), the safe area: text, picture, video, the two frames, sticker, editable sticker
        JsonArray edit = new JsonArray();
        for (int type : new int[]{1, 2, 3, 8, 10, 12, 15}) {
            JsonObject e = new JsonObject();
            e.addProperty("block_type", type);
            e.add("edit_area", safe);
            edit.add(e);
        }
        c.add("edit_area", edit);
        return c;
    }

    /** An area of a page: {left, top, width, height}. */
    static JsonObject area(int left, int top, int width, int height) {
        JsonObject a = new JsonObject();
        a.addProperty("left", left);
        a.addProperty("top", top);
        a.addProperty("width", width);
        a.addProperty("height", height);
        return a;
    }

    static void register(AppServer s) {
        Store st = s.store;

        s.on("/api/v2/book/layout/config/query", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonObject config = new JsonObject();
            config.add("default", layout(sizeMm(st, b)));
            if (!b.sizeId.isEmpty()) {
                config.add(b.sizeId, layout(sizeMm(st, b)));
            }
            JsonObject o = Routes.ok();
            o.addProperty("image_multiple", 1);
            o.addProperty("page_type", r.getInt("page_type", 0));
            o.add("config", config);
            return o;
        });

        // ---- the catalogue the editor moves through: one entry a page
        s.on("/api/v1/book/cus_catalogs", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray list = new JsonArray();
            // an article book's catalogue: its articles, two pages each
            for (int i = 0; i < b.articleIds.size(); i++) {
                Store.Article a = st.articles.get(b.articleIds.get(i));
                // a circle's book holds the circle's articles
                SocialRoutes.SpaceArticle sa = SocialRoutes.spaceArticles(s).get(b.articleIds.get(i));
                JsonObject c = new JsonObject();
                c.addProperty("catalog", a != null ? a.title : sa != null ? sa.title : "");
                c.addProperty("content_type", 1);
                c.addProperty("index", i);
                c.addProperty("page", i * 2 + 1);
                c.addProperty("page_id", i * 2 + 1);
                JsonArray ids = new JsonArray();
                ids.add(String.valueOf(b.articleIds.get(i)));
                c.add("content_ids", ids);
                list.add(c);
            }
            List<JsonObject> pages = b.articleIds.isEmpty() ? pages(st, b) : new java.util.ArrayList<>();
            for (int i = 0; i < pages.size(); i++) {
                JsonObject c = new JsonObject();
                c.addProperty("catalog", "第" + (i + 1) + "页");
                c.addProperty("content_type", 1);
                c.addProperty("group", 0);
                c.addProperty("index", i);
                c.addProperty("page", i + 1);
                c.addProperty("page_id", pages.get(i).get("page_id").getAsLong());
                list.add(c);
            }
            Store.CoverContent front = coverContent(st, b, 4);
            if (front != null) {   // the front cover first, the back cover last
                JsonArray all = new JsonArray();
                all.add(coverEntry(front, 0, 0));
                all.addAll(list);
                all.add(coverEntry(coverContent(st, b, 5), all.size(), pages.size() + 1));
                list = all;
            }
            JsonObject o = Routes.ok();
            o.add("catalogs", list);
            o.addProperty("pre_page_count", 0);
            return o;
        });

        s.on("/api/v1/book/content/page/get", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            Store.CoverContent cover = named(b, r);
            List<JsonObject> pages = cover != null ? cover.pages : pages(st, b);
            JsonArray list = new JsonArray();
            int images = 0;
            for (int i = 0; i < pages.size(); i++) {
                JsonObject p = pageJson(b, pages.get(i), i + 1);
                images += p.getAsJsonObject("medias").get("images").getAsInt();
                list.add(p);
            }
            JsonObject o = Routes.ok();
            o.addProperty("content_type", cover != null ? cover.type : 1);
            o.addProperty("template_id", pages.isEmpty() ? -1 : pages.get(0).get("template_id").getAsInt());
            o.addProperty("background_color", cover != null ? cover.backgroundColor : "#ffffff");
            String[] tpl = cover == null || pages.isEmpty() ? null : coverTemplate(pages.get(0).get("template_id").getAsInt());
            o.addProperty("background_editable", tpl == null ? 1 : Integer.parseInt(tpl[4]));
            o.add("pages", list);
            JsonObject info = new JsonObject();
            info.addProperty("title", b.title);
            o.add("content_info", info);
            JsonObject medias = new JsonObject();
            medias.addProperty("images", images);
            o.add("medias", medias);
            o.add("rights", AccountRoutes.rights(AccountRoutes.level(AccountRoutes.currentLevel(r.user))));   // what the user's level allows
            return o;
        });

        // ---- the pages named (page_ids) of a content, in the content's order, as the ordering screen's preview asks for them
        s.on("/api/v1/book/page/get", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            Store.CoverContent cover = named(b, r);
            List<JsonObject> pages = cover != null ? cover.pages : pages(st, b);
            JsonArray ids = ArticleRoutes.array(r.get("page_ids"));
            if (ids == null || ids.size() == 0) {
                throw new AppServer.Refusal(40003, "请选择页面");
            }
            java.util.Set<Long> wanted = new java.util.HashSet<>();
            for (JsonElement id : ids) {
                wanted.add(id.getAsLong());
            }
            JsonArray list = new JsonArray();
            for (int i = 0; i < pages.size(); i++) {
                if (wanted.contains(pages.get(i).get("page_id").getAsLong())) {
                    list.add(pageJson(b, pages.get(i), i + 1));
                }
            }
            JsonObject o = Routes.ok();
            o.addProperty("book_id", String.valueOf(b.id));
            o.add("pages", list);
            return o;
        });

        // ---- a save: op 2 drops a page, op 1 rewrites one, op 0 puts new pages after the one named (0: first)
        s.on("/api/v1/book/content/page/save", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray ops = ArticleRoutes.array(r.get("updated_page_list"));
            if (ops == null || ops.size() == 0) {
                throw new AppServer.Refusal(40003, "请修改后再保存");
            }
            Store.CoverContent cover = named(b, r);
            synchronized (b) {
                List<JsonObject> pages = cover != null ? cover.pages : pages(st, b);
                for (JsonElement e : ops) {
                    JsonObject op = e.getAsJsonObject();
                    long pageId = op.has("page_id") ? op.get("page_id").getAsLong() : 0;
                    int at = indexOf(pages, pageId);
                    if (at < 0 && (op.get("op").getAsInt() != 0 || pageId != 0)) {
                        throw new AppServer.Refusal(50031, "页面不存在");
                    }
                    switch (op.get("op").getAsInt()) {
                        case 2:
                            pages.remove(at);
                            break;
                        case 1:
                            edit(pages.get(at), op);
                            break;
                        case 0:
                            int next = at + 1;
                            for (JsonElement np : op.getAsJsonArray("new_pages")) {
                                JsonObject page = newPage(st, b, "", -1);
                                edit(page, np.getAsJsonObject());
                                pages.add(next++, page);
                            }
                            break;
                        default:
                            throw new AppServer.Refusal(40003, "未知操作");
                    }
                }
                if (cover != null && r.get("background_color") != null) {
                    cover.backgroundColor = r.get("background_color");
                }
                b.mtime = Store.now();
            }
            JsonObject o = Routes.ok();
            o.addProperty("page_count", b.pages.size());
            return o;
        });

        // ---- the ordering screen's new order: the pages named, in the order given, then any not named
        s.on("/api/v1/book/pics/page_sort", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray ids = ArticleRoutes.array(r.get("pages"));
            if (ids == null || ids.size() == 0) {
                throw new AppServer.Refusal(40003, "请选择页面");
            }
            synchronized (b) {
                List<JsonObject> pages = pages(st, b);
                List<JsonObject> sorted = new java.util.ArrayList<>();
                for (JsonElement id : ids) {
                    int at = indexOf(pages, ArticleRoutes.parseLong(id.getAsString(), -1));
                    if (at < 0) {
                        throw new AppServer.Refusal(50031, "页面不存在");
                    }
                    if (!sorted.contains(pages.get(at))) {
                        sorted.add(pages.get(at));
                    }
                }
                for (JsonObject p : pages) {
                    if (!sorted.contains(p)) {
                        sorted.add(p);
                    }
                }
                for (int i = 0; i < sorted.size(); i++) {   // in place: a reader never sees the list empty
                    pages.set(i, sorted.get(i));
                }
                b.mtime = Store.now();
            }
            return Routes.ok();
        });

        // ---- page templates of the photo products, grouped by their frame count; the group of the page's count is chosen
        s.on("/template/book/pic_template_list", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            int[] mm = sizeMm(st, b);
            int frames = Math.max(1, Math.min(2, r.getInt("img_count", 1)));
            JsonArray groups = new JsonArray();
            for (int n = 1; n <= 2; n++) {
                JsonArray list = new JsonArray();
                for (String[] t : TEMPLATES) {
                    if (Integer.parseInt(t[2]) == n) {
                        list.add(template(st, t, mm));
                    }
                }
                JsonObject g = new JsonObject();
                g.addProperty("name", n + "张");
                g.addProperty("select", n == frames ? 1 : 0);
                g.add("list", list);
                groups.add(g);
            }
            JsonObject o = Routes.ok();
            o.add("list", groups);
            return o;
        });

        // ---- a photo print's page templates: those of the page's frame count, at the size named
        s.on("/api/v1/book/pic_template_list", r -> {
            String[] sz = BookRoutes.size(r.get("size_id", ""));
            int[] mm = sz != null ? new int[]{Integer.parseInt(sz[2]), Integer.parseInt(sz[3])} : PAGE_MM;
            int frames = Math.max(1, Math.min(2, r.getInt("img_count", 1)));
            JsonArray list = new JsonArray();
            for (String[] t : TEMPLATES) {
                if (Integer.parseInt(t[2]) == frames) {
                    list.add(template(st, t, mm).getAsJsonObject("info"));
                }
            }
            JsonObject o = Routes.ok();
            o.add("templates", list);
            return o;
        });

        // ---- a photo book's front-cover templates, grouped by style
        s.on("/template/book/cus_cover/list", r -> coverTemplates(st, BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0)), 4));
        // ---- its back-cover templates
        s.on("/api/v2/book/back_cover/list", r -> coverTemplates(st, BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0)), 5));
        // ---- the cover colours, each with the colour its title text takes on it
        s.on("/api/v1/book/cus_cover/bg_color/list", r -> {
            BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray list = new JsonArray();
            for (String[] c : COVER_COLORS) {
                JsonObject follow = new JsonObject();
                follow.addProperty("block_type", 1);
                follow.addProperty("sub_block_type", 1);
                follow.addProperty("color", c[1]);
                JsonArray blocks = new JsonArray();
                blocks.add(follow);
                JsonObject e = new JsonObject();
                e.addProperty("bg_color", c[0]);
                e.add("block_color_list", blocks);
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("font_color_list", list);
            return o;
        });

        // ---- stickers: the catalogue (all free), the user's bought ones with the rights, the user's own
        for (String[] k : STICKERS) {
            st.files.put("/res/paster/" + k[0] + ".png", Routes.png(java.awt.Color.decode(k[2]), 80, 80));
            st.fileTypes.put("/res/paster/" + k[0] + ".png", "image/png");
        }
        s.onOpen("/res/paster/{id}", r -> Routes.serveFile(st, r.path));
        s.on("/api/v3/paster/list", r -> {
            JsonArray groups = new JsonArray();
            for (String group : new String[]{"贴纸", "自然"}) {
                JsonArray list = new JsonArray();
                for (String[] k : STICKERS) {
                    if (!k[3].equals(group)) {
                        continue;
                    }
                    JsonObject e = new JsonObject();
                    e.addProperty("id", Integer.parseInt(k[0]));
                    e.addProperty("name", k[1]);
                    e.addProperty("is_free", "1");
                    e.addProperty("default", st.url("/res/paster/" + k[0] + ".png"));
                    e.addProperty("thumbnail", st.url("/res/paster/" + k[0] + ".png"));
                    list.add(e);
                }
                groups.add(stickerGroup(group, list));
            }
            JsonObject o = Routes.ok();
            o.add("pasters", groups);
            return o;
        });
        s.on("/api/v1/paster/purchased", r -> {
            JsonObject rights = new JsonObject();
            rights.addProperty("count", 0);
            rights.addProperty("used_count", 0);
            rights.addProperty("level", r.user.level);
            JsonObject o = Routes.ok();
            o.add("rights", rights);
            o.add("pasters", new JsonArray());   // none bought: a purchase stays unpaid
            return o;
        });
        // the user's own stickers (by user id), each added from an uploaded picture and deletable
        java.util.Map<Long, JsonArray> own = new java.util.concurrent.ConcurrentHashMap<>();
        s.on("/api/v1/book/paster/customize/list", r -> {
            JsonObject o = Routes.ok();
            JsonArray groups = new JsonArray();
            groups.add(stickerGroup("自定义", own.getOrDefault(r.user.id, new JsonArray()).deepCopy()));
            o.add("pasters", groups);
            return o;
        });
        s.on("/api/v1/book/paster/customize/add", r -> {
            String url = r.get("paster", "");
            JsonObject e = new JsonObject();
            e.addProperty("id", st.nextId());
            e.addProperty("is_free", "1");
            e.addProperty("default", url);
            e.addProperty("thumbnail", url);
            e.addProperty("if_del", true);
            JsonArray list = own.computeIfAbsent(r.user.id, k -> new JsonArray());
            synchronized (list) {
                list.add(e);
            }
            return Routes.ok();
        });
        s.on("/api/v1/book/paster/customize/del", r -> {
            JsonElement ids = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("id") : null;
            JsonArray list = own.getOrDefault(r.user.id, new JsonArray());
            synchronized (list) {
                for (int i = list.size() - 1; i >= 0 && ids != null && ids.isJsonArray(); i--) {
                    if (ids.getAsJsonArray().contains(list.get(i).getAsJsonObject().get("id"))) {
                        list.remove(i);
                    }
                }
            }
            return Routes.ok();
        });

        // ---- the web editor the page editor shows (its drawing is driven through the app's bridge)
        s.onOpen("/book/app/color_book", r -> new AppServer.Raw("text/html", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>编辑</title></head>"
                + "<body><div id=\"book\"></div></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    /** The page templates: id, name, frame count, background colour. */
    static final String[][] TEMPLATES = {{"301", "满版", "1", "0xffffff"}, {"302", "留白", "1", "0xf5f0e6"}, {"303", "双拼", "2", "0xffffff"}};

    /** A template as PContentTemplateItem reads it: its html has a key per frame, filled from the page's pictures (url). */
    static JsonObject template(Store st, String[] t, int[] mm) {
        int frames = Integer.parseInt(t[2]);
        StringBuilder html = new StringBuilder("<div class=\"page tpl-" + t[0] + "\">");
        JsonArray blocks = new JsonArray();
        for (int i = 0; i < frames; i++) {
            html.append("<img class=\"frame\" src=\"{{src").append(i).append("}}\">");
            JsonObject block = new JsonObject();
            block.addProperty("block_type", 8);
            block.addProperty("sub_block_type", 0);
            block.addProperty("use_default_text", 0);
            JsonArray keys = new JsonArray();
            keys.add("{{src" + i + "}}");
            block.add("keys", keys);
            JsonArray fields = new JsonArray();
            fields.add("url");   // the picture's field, as SelfEditParma names it
            block.add("fields", fields);
            blocks.add(block);
        }
        JsonObject info = new JsonObject();
        info.addProperty("template_id", Integer.parseInt(t[0]));
        info.addProperty("html", html.append("</div>").toString());
        info.addProperty("thumb", st.url("/res/category/2.png"));
        info.addProperty("thumb_width", 60);
        info.addProperty("thumb_height", 80);
        info.addProperty("background_color", t[3]);
        JsonObject size = new JsonObject();
        size.addProperty("width", mm[0]);
        size.addProperty("height", mm[1]);
        info.add("size_info", size);
        info.add("block_list", blocks);
        JsonArray levels = new JsonArray();
        for (int l = 0; l <= 4; l++) {
            levels.add(l);
        }
        info.add("available_level", levels);
        JsonObject item = new JsonObject();
        item.addProperty("name", t[1]);
        item.addProperty("image", st.url("/res/category/2.png"));
        item.add("info", info);
        return item;
    }

    /** The cover templates: id, style, content type (4 front, 5 back), background colour, background editable, custom (its texts asked first). */
    static final String[][] COVER_TEMPLATES = {{"401", "简约", "4", "0xffffff", "1", "0"}, {"402", "典藏", "4", "0x1e3a5f", "0", "0"},
            {"501", "留白", "5", "0xffffff", "1", "1"}};

    /** The cover colours: background, title text on it. */
    static final String[][] COVER_COLORS = {{"ffffff", "333333"}, {"f5f0e6", "5d4037"}, {"1e3a5f", "ffffff"}};

    static String[] coverTemplate(int id) {
        for (String[] t : COVER_TEMPLATES) {
            if (Integer.parseInt(t[0]) == id) {
                return t;
            }
        }
        return null;
    }

    /** The cover templates of one side, as CoverTemplateBeanV2 reads them: a category a style, its templates in it; each html has a key for each of its texts. */
    static JsonObject coverTemplates(Store st, Store.Book b, int type) {
        int[] mm = sizeMm(st, b);
        JsonArray covers = new JsonArray();
        for (String[] t : COVER_TEMPLATES) {
            if (Integer.parseInt(t[2]) != type) {
                continue;
            }
            // a custom template's texts: the book name (sub block 12) and the author (13); the others' the title
            String[][] texts = "1".equals(t[5]) ? new String[][]{{"12", "h1", "book-name", "{{book_name}}"}, {"13", "p", "author", "{{author}}"}}
                    : new String[][]{{"1", "h1", "title", "{{title}}"}};
            JsonArray blocks = new JsonArray();
            StringBuilder html = new StringBuilder("<div class=\"cover tpl-" + t[0] + "\">");
            for (String[] x : texts) {
                JsonObject block = new JsonObject();
                block.addProperty("block_type", 1);
                block.addProperty("sub_block_type", Integer.parseInt(x[0]));
                block.addProperty("length", 20);
                block.addProperty("use_default_text", 0);
                JsonArray keys = new JsonArray();
                keys.add(x[3]);
                block.add("keys", keys);
                JsonArray fields = new JsonArray();
                fields.add("text");
                block.add("fields", fields);
                blocks.add(block);
                html.append("<").append(x[1]).append(" class=\"").append(x[2]).append("\">").append(x[3]).append("</").append(x[1]).append(">");
            }
            JsonObject info = new JsonObject();
            info.addProperty("template_id", Integer.parseInt(t[0]));
            info.addProperty("html", html.append("</div>").toString());
            info.addProperty("fc_html", "");
            info.addProperty("bc_html", "");
            info.addProperty("style", t[1]);
            info.addProperty("thumb", st.url("/res/category/2.png"));
            info.addProperty("background_color", t[3]);
            info.addProperty("background_editable", Integer.parseInt(t[4]));
            info.addProperty("custom", Integer.parseInt(t[5]));
            JsonObject size = new JsonObject();
            size.addProperty("width", mm[0]);
            size.addProperty("height", mm[1]);
            info.add("size_info", size);
            info.add("block_list", blocks);
            JsonObject item = new JsonObject();
            item.addProperty("name", t[1]);
            item.addProperty("name_icon", st.url("/res/category/2.png"));
            item.addProperty("image", st.url("/res/category/2.png"));
            item.add("info", info);
            item.addProperty("selcet", 0);
            JsonArray list = new JsonArray();
            list.add(item);
            JsonObject category = new JsonObject();
            category.addProperty("name", t[1]);
            category.addProperty("select", 0);
            category.add("list", list);
            covers.add(category);
        }
        JsonObject o = Routes.ok();
        o.add("covers", covers);
        o.addProperty("size_desc", mm[0] + "x" + mm[1] + "mm");
        return o;
    }

    /** The stickers of the catalogue: id, name, colour, group. */
    static final String[][] STICKERS = {{"1", "星星", "#F9A825", "贴纸"}, {"2", "爱心", "#E53935", "贴纸"},
            {"3", "叶子", "#43A047", "自然"}, {"4", "云朵", "#90CAF9", "自然"}};

    /** A sticker group of one category, as StickerModel reads it. */
    static JsonObject stickerGroup(String name, JsonArray list) {
        JsonObject category = new JsonObject();
        category.addProperty("width", 80);
        category.addProperty("height", 80);
        category.addProperty("line_number", 4);
        category.add("list", list);
        JsonArray categories = new JsonArray();
        categories.add(category);
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.addProperty("ifEdit", 0);
        group.add("category", categories);
        return group;
    }

    private static void edit(JsonObject page, JsonObject from) {
        for (String k : new String[]{"page_content", "raw_html", "template_id", "size_info", "unsharp"}) {
            if (from.has(k)) {
                page.add(k, from.get(k));
            }
        }
    }
}

// Part of the stand-in server (see AppServer): an article book's styles and contents from its editor's menu and page:
// the header/footer and insert-page style templates, its switches (the insert page), private articles added to it,
// an article of it edited again or a new one written into it (GroupBookRoutes hands on the book/article detail and
// save paths of books that are not group books, and of articles added to a group book),
// the title page's author picture, the creation time range, the catalogue's order and where an article starts (a page
// of its own or on after the one before). The book's page (BookRoutes.page) shows them through attrs() and layout().
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ArticleBookRoutes {

    private ArticleBookRoutes() {
    }

    /** The style templates by type: {type, desc, then id/name pairs}. */
    static final String[][] TEMPLATES = {
            {"header_footer", "页眉页脚样式", "hf1", "简约", "hf2", "书脊线", "hf3", "花边"},
            {"insert", "插页样式", "in1", "素白", "in2", "水墨"}};

    /** The switches an article book's menu offers: {module, desc}. */
    static final String[][] STATES = {{"insert_page", "插页"}};

    static void register(AppServer s) {
        Store st = s.store;

        // ---- style templates of the types asked for (all when none is named)
        s.on("/api/v1/book/template/list", r -> {
            BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray types = ArticleRoutes.array(r.get("type_list"));
            JsonArray list = new JsonArray();
            for (String[] t : TEMPLATES) {
                if (types != null && types.size() > 0 && !types.contains(new com.google.gson.JsonPrimitive(t[0]))) {
                    continue;
                }
                JsonObject e = new JsonObject();
                e.addProperty("type", t[0]);
                e.addProperty("desc", t[1]);
                JsonArray templates = new JsonArray();
                for (int i = 2; i + 1 < t.length; i += 2) {
                    JsonObject tp = new JsonObject();
                    tp.addProperty("id", t[i]);
                    tp.addProperty("name", t[i + 1]);
                    tp.addProperty("thumb", "");
                    tp.addProperty("sample", "");
                    templates.add(tp);
                }
                e.add("templates", templates);
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("template_list", list);
            return o;
        });
        s.on("/api/v1/book/template/set", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray templates = ArticleRoutes.array(r.get("templates"));
            if (templates == null || templates.size() == 0) {
                throw new AppServer.Refusal(50091, "请选择样式");
            }
            for (JsonElement e : templates) {
                JsonObject t = e.getAsJsonObject();
                String type = t.has("type") ? t.get("type").getAsString() : "";
                String id = t.has("template_id") ? t.get("template_id").getAsString() : "";
                if (name(type, id) == null) {
                    throw new AppServer.Refusal(50092, "没有这个样式");
                }
                b.templates.put(type, id);
            }
            b.mtime = Store.now();
            return flip(1);
        });

        // ---- the menu's switches
        s.on("/api/v1/book/change_state", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray states = ArticleRoutes.array(r.get("book_states"));
            if (states == null) {
                throw new AppServer.Refusal(50093, "参数错误");
            }
            for (JsonElement e : states) {
                JsonObject m = e.getAsJsonObject();
                String module = m.has("module") ? m.get("module").getAsString() : "";
                if (stateName(module) == null) {
                    throw new AppServer.Refusal(50094, "不能修改此项");
                }
                b.states.put(module, "1".equals(m.has("state") ? m.get("state").getAsString() : "") ? "1" : "0");
            }
            b.mtime = Store.now();
            return Routes.ok();
        });

        // ---- private articles added to the book, after (direction "1") or before the article of content_id, else at the end
        s.on("/api/v1/book/article/add", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray ids = ArticleRoutes.array(r.get("article_ids"));
            List<Long> added = new ArrayList<>();
            if (ids != null) {
                for (JsonElement e : ids) {
                    Store.Article a = st.articles.get(ArticleRoutes.parseLong(e.getAsString(), 0));
                    if (a == null || a.deleted || a.userId != r.user.id) {
                        throw new AppServer.Refusal(49, "当前文章已经被删除");
                    }
                    if (!b.articleIds.contains(a.id) && !added.contains(a.id)) {
                        added.add(a.id);
                    }
                }
            }
            if (added.isEmpty()) {
                throw new AppServer.Refusal(50095, "请选择文章");
            }
            int at = b.articleIds.indexOf(ArticleRoutes.parseLong(r.get("content_id", ""), -1));
            at = at < 0 ? b.articleIds.size() : "1".equals(r.get("direction", "1")) ? at + 1 : at;
            b.articleIds.addAll(at, added);
            for (Long id : added) {
                b.removed.remove(id);
            }
            b.mtime = Store.now();
            JsonObject o = flip(at * 2 + 1);
            JsonArray cids = new JsonArray();
            for (Long id : added) {
                cids.add(String.valueOf(id));
            }
            o.add("content_ids", cids);
            return o;
        });

        // ---- the title page's author picture
        s.on("/api/v1/book/author_avatar/set", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            String avatar = r.get("avatar", "");
            if (!avatar.startsWith("http")) {
                throw new AppServer.Refusal(50096, "头像上传失败");
            }
            b.authorAvatar = avatar;
            b.mtime = Store.now();
            return flip(1);
        });

        // ---- the creation time range of the copyright page: as set, else from the first to the last article's date
        s.on("/api/v1/book/create_time/get", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            List<String> dates = new ArrayList<>();
            for (Long id : b.articleIds) {
                Store.Article a = st.articles.get(id);
                if (a != null) {
                    dates.add(a.date.isEmpty() ? Store.dateTime(a.ctime) : a.date);
                }
            }
            dates.sort(null);
            String made = Store.dateTime(b.ctime);
            JsonObject o = Routes.ok();
            o.addProperty("ctime_start", !b.ctimeStart.isEmpty() ? b.ctimeStart : dates.isEmpty() ? made : dates.get(0));
            o.addProperty("ctime_end", !b.ctimeEnd.isEmpty() ? b.ctimeEnd : dates.isEmpty() ? made : dates.get(dates.size() - 1));
            return o;
        });
        s.on("/api/v1/book/create_time/set", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            String start = day(r.get("ctime_start", ""));
            String end = day(r.get("ctime_end", ""));
            if (start == null || end == null || end.compareTo(start) < 0) {
                throw new AppServer.Refusal(50097, "创作时间不正确");
            }
            b.ctimeStart = start;
            b.ctimeEnd = end;
            b.mtime = Store.now();
            return Routes.ok();
        });

        // ---- the catalogue's new order: every article row (content_type 1) with the index it had in /book/cus_catalogs
        s.on("/api/v1/book/cus_catalogs/adjust", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray indexes = ArticleRoutes.array(r.get("indexes"));
            List<Long> order = new ArrayList<>();
            for (JsonElement e : indexes == null ? new JsonArray() : indexes) {
                JsonObject c = e.getAsJsonObject();
                int i = c.has("index") ? c.get("index").getAsInt() : -1;
                if (c.has("content_type") && c.get("content_type").getAsInt() == 1 && i >= 0 && i < b.articleIds.size()
                        && !order.contains(b.articleIds.get(i))) {
                    order.add(b.articleIds.get(i));
                }
            }
            if (order.size() != b.articleIds.size()) {
                throw new AppServer.Refusal(50098, "目录已变化，请刷新后再试");
            }
            for (int i = 0; i < order.size(); i++) {
                b.articleIds.set(i, order.get(i));
            }
            b.mtime = Store.now();
            return Routes.ok();
        });

        // ---- an article moved to start on a page of its own ("3", 移至下页) or to run on after the one before ("1", 移至上页)
        s.on("/api/v1/book/content/layout_position", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            Store.Article a = inBook(st, b, r.get("content_id", ""));
            String position = r.get("layout_position", "");
            if (!"3".equals(position) && !"1".equals(position)) {
                throw new AppServer.Refusal(50099, "参数错误");
            }
            b.layoutPositions.put(String.valueOf(a.id), position);
            b.mtime = Store.now();
            return flip(b.articleIds.indexOf(a.id) * 2 + 1);
        });
    }

    /** The editor's book page: a long press the app passes on (pressDomAtPoint, the point in a view of w by h) on an
     * article is reported back to it with the article's id and what it may move to. */
    static final String LONG_PRESS = "<script>function pressDomAtPoint(x,y,w,h){var a=document.elementFromPoint(x*innerWidth/w,"
            + "y*innerHeight/h);a=a&&a.closest('.article');if(a){JsBridge.noticeToApp('long_touch_text',a.dataset.contentId+','"
            + "+a.dataset.direction);}}</script>";

    /** An article's attributes on the book's page: its id, what its long press offers (direction "0" nothing for the first,
     * "1" 移至下页, "2" 移至上页) and the page break before one that starts on a page of its own. */
    static String layout(Store.Book b, long id) {
        boolean own = "3".equals(b.layoutPositions.get(String.valueOf(id)));
        return " data-content-id=\"" + id + "\" data-direction=\"" + (b.articleIds.indexOf(id) == 0 ? "0" : own ? "2" : "1") + "\""
                + (own ? " style=\"break-before:page\"" : "");
    }

    /** /book/article/detail of an article book: the article of book_article_id (its date in seconds, as the editor reads it). */
    static JsonObject detail(AppServer s, AppServer.Req r) {
        Store.Book b = BookRoutes.own(s.store, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
        Store.Article a = inBook(s.store, b, r.get("book_article_id", ""));
        JsonObject art = ArticleRoutes.json(s.store, a);
        art.addProperty("book_id", String.valueOf(b.id));
        art.addProperty("user_id", String.valueOf(a.userId));
        art.addProperty("date", String.valueOf(seconds(a.date.isEmpty() ? Store.dateTime(a.ctime) : a.date)));
        art.addProperty("update_check", String.valueOf(a.mtime));
        JsonObject o = Routes.ok();
        o.add("article", art);
        return o;
    }

    /** /book/article/save of an article book: the article of book_article_id written again, or with none a new private
     * article, put into the book (to_book "1") after (direction "1") or before the article of locate_id, else at the end;
     * the book turns to it. */
    static JsonObject save(AppServer s, AppServer.Req r) {
        Store.Book b = BookRoutes.own(s.store, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
        boolean isNew = r.get("book_article_id", "").isEmpty();
        Store.Article a = isNew ? null : inBook(s.store, b, r.get("book_article_id", ""));
        String content = r.get("content", "");
        if (content.replaceAll("<[^>]*>", "").trim().isEmpty() && !content.contains("<img")) {
            throw new AppServer.Refusal(70004, "请输入内容");
        }
        if (isNew) {
            a = s.store.newArticle(r.user.id);
            if ("1".equals(r.get("to_book", ""))) {
                int at = b.articleIds.indexOf(ArticleRoutes.parseLong(r.get("locate_id", ""), -1));
                b.articleIds.add(at < 0 ? b.articleIds.size() : "1".equals(r.get("direction", "1")) ? at + 1 : at, a.id);
            }
        }
        a.title = r.get("title", "");
        a.content = content;
        String d = r.get("date", "");
        if (d.matches("\\d{9,}")) {
            long t = Long.parseLong(d);
            a.date = Store.dateTime(t > 99999999999L ? t / 1000 : t);
        }
        a.mtime = Store.now();
        b.mtime = a.mtime;
        JsonObject o = flip(b.articleIds.indexOf(a.id) * 2 + 1);
        JsonArray ids = new JsonArray();
        ids.add(String.valueOf(a.id));
        o.add("content_ids", ids);
        o.addProperty("book_article_id", String.valueOf(a.id));
        return o;
    }

    /** The menu entries of the book's switches, for /book/query_state. */
    static void states(Store.Book b, JsonArray into) {
        for (String[] m : STATES) {
            JsonObject e = new JsonObject();
            e.addProperty("module", m[0]);
            e.addProperty("desc", m[1]);
            e.addProperty("type", "checkbox");
            e.addProperty("display", "1");
            e.addProperty("state", b.states.getOrDefault(m[0], "0"));
            into.add(e);
        }
    }

    /** What the book's page shows of these: its size, styles and author picture. */
    static String attrs(Store.Book b) {
        StringBuilder h = new StringBuilder();
        String[] size = BookRoutes.size(b.sizeId);
        if (size != null) {
            h.append("<p id=\"size\">").append(size[1]).append(' ').append(size[2]).append('×').append(size[3]).append("</p>");
        }
        for (String[] t : TEMPLATES) {
            String id = b.templates.get(t[0]);
            if (id != null && ("header_footer".equals(t[0]) || "1".equals(b.states.get("insert_page")))) {
                h.append("<p class=\"style\" data-type=\"").append(t[0]).append("\">").append(t[1]).append(": ")
                        .append(name(t[0], id)).append("</p>");
            }
        }
        if (!b.authorAvatar.isEmpty()) {
            h.append("<img id=\"author\" src=\"").append(ArticleRoutes.esc(b.authorAvatar)).append("\">");
        }
        if (!b.ctimeStart.isEmpty()) {
            h.append("<p id=\"ctime\">创作时间：").append(b.ctimeStart).append(" 至 ").append(b.ctimeEnd).append("</p>");
        }
        return h.toString();
    }

    private static Store.Article inBook(Store st, Store.Book b, String id) {
        Store.Article a = st.articles.get(ArticleRoutes.parseLong(id, 0));
        if (a == null || a.deleted || !b.articleIds.contains(a.id)) {
            throw new AppServer.Refusal(49, "当前文章已经被删除");
        }
        return a;
    }

    /** A date the time pop-up sends ("yyyy-MM-dd", maybe with a time or a trailing space) as yyyy-MM-dd; null if none. */
    private static String day(String s) {
        s = s.trim();
        return s.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?") ? s.substring(0, 10) : null;
    }

    private static String name(String type, String id) {
        for (String[] t : TEMPLATES) {
            for (int i = 2; t[0].equals(type) && i + 1 < t.length; i += 2) {
                if (t[i].equals(id)) {
                    return t[i + 1];
                }
            }
        }
        return null;
    }

    private static String stateName(String module) {
        for (String[] m : STATES) {
            if (m[0].equals(module)) {
                return m[1];
            }
        }
        return null;
    }

    /** The page the book turns to after a change (minPage, page_id as BookModle.parseFlipIndex reads them). */
    private static JsonObject flip(int page) {
        JsonObject o = Routes.ok();
        o.addProperty("minPage", page);
        o.addProperty("page_id", page);
        return o;
    }

    private static long seconds(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(dateTime).getTime() / 1000;
        } catch (ParseException e) {
            return Store.now();
        }
    }
}

// Part of the stand-in server (see AppServer): private articles and circles: write, list by date, search, tags, comments, likes, recycle bin.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ArticleRoutes {

    private ArticleRoutes() {
    }

    /** The text-book sizes: size id, name, description. */
    private static final String[][] BOOK_SIZES = {
            {"a5", "小开本 A5", "148×210mm，适合随身翻阅"},
            {"a4", "大开本 A4", "210×297mm，图文更舒展"}};

    /** Days a deleted item stays in the recycle bin. */
    static final int TRASH_DAYS = 30;

    private static final Pattern IMG = Pattern.compile("<img[^>]*\\ssrc=[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);
    /** A video or sound tag, or a recording's or a song's block as the app writes it (ShortLongArticleUtils). */
    private static final Pattern MEDIA = Pattern.compile("<(video|audio)[^>]*\\ssrc=[\"']([^\"']+)[\"']|<div[^>]*\\sclass=[\"']shiqi_(record|music)_wrapper[\"']", Pattern.CASE_INSENSITIVE);

    /** The length a recording's or a song's block shows (ShortLongArticleUtils). */
    private static final Pattern DURATION = Pattern.compile("<div[^>]*\\sclass=[\"']shiqi_(?:record|music)_duration[\"'][^>]*>\\s*([^<]*?)\\s*<", Pattern.CASE_INSENSITIVE);

    /** A list's page by its cursor start_item_key {"index": end of the shown page, "start": its start}: direction -1
     * the page before the shown one, else the page after it; {from, to} within the list's total. */
    static int[] page(AppServer.Req r, int size, int total) {
        int index = 0;
        int start = 0;
        String key = r.get("start_item_key", "");
        if (key.startsWith("{")) {
            JsonObject k = JsonParser.parseString(key).getAsJsonObject();
            index = k.has("index") ? k.get("index").getAsInt() : 0;
            start = k.has("start") ? k.get("start").getAsInt() : index;
        }
        boolean back = "-1".equals(r.get("direction"));
        int from = Math.min(back ? Math.max(0, start - size) : index, total);
        return new int[]{from, Math.min(total, back ? start : from + size)};
    }

    /** A page's has_next and has_pre, and its own cursor (item_key) for page to read. */
    static void cursor(JsonObject o, int[] page, int total) {
        o.addProperty("has_next", page[1] < total ? 1 : 0);
        o.addProperty("has_pre", page[0] > 0 ? 1 : 0);
        JsonObject key = new JsonObject();
        key.addProperty("index", page[1]);
        key.addProperty("start", page[0]);
        o.addProperty("item_key", key.toString());
    }

    static void register(AppServer s) {
        Store st = s.store;

        // ---- save: new (no id) or an update of the user's own article
        AppServer.Route save = r -> {
            long id = parseLong(r.get("{id}", r.get("article_id", "")), 0);
            Store.Article a;
            if (id > 0) {
                a = own(st, r, id);
            } else {
                a = st.newArticle(r.user.id);
            }
            if (r.params.containsKey("title")) {
                a.title = r.get("title", "");
            }
            if (r.params.containsKey("content")) {
                a.content = r.get("content", "");
            }
            if (!r.get("date", "").isEmpty()) {
                String d = r.get("date");
                if (d.matches("\\d{9,}")) {
                    // seconds or milliseconds since the epoch
                    long t = Long.parseLong(d);
                    d = Store.dateTime(t > 99999999999L ? t / 1000 : t);
                }
                a.date = d;
            } else if (a.date.isEmpty()) {
                a.date = Store.dateTime(a.ctime);
            }
            if (r.params.containsKey("weather")) {
                a.weather = r.get("weather", "");
            }
            JsonArray tags = array(r.get("tags"));
            if (tags != null) {
                a.tags = tags;
            }
            JsonArray bookIds = array(r.get("book_ids"));
            if (bookIds != null) {
                a.bookIds = bookIds;
                for (JsonElement e : bookIds) {
                    Store.Book b = st.books.get(parseLong(e.getAsString(), 0));
                    if (b != null && b.userId == r.user.id && !b.articleIds.contains(a.id)) {
                        b.articleIds.add(a.id);
                    }
                }
            }
            a.mtime = Store.now();
            JsonObject o = Routes.ok();
            o.addProperty("article_id", String.valueOf(a.id));
            o.add("article", json(st, a));
            return o;
        };
        s.on("/api/v1/article/save", save);
        s.on("/api/v1/article/save/{id}", save);

        // ---- detail
        s.on("/api/v1/article/{id}", r -> {
            Store.Article a = own(st, r, parseLong(r.get("{id}"), 0));
            JsonObject o = Routes.ok();
            o.add("article", json(st, a));
            return o;
        });

        // ---- list (v2): date range, tags, keyword, page size "offset", cursor start_item_key (page)
        s.on("/api/v2/article/list", r -> {
            List<Store.Article> all = filter(st, r.user.id, r.get("start_time"), r.get("end_time"), array(r.get("tags")), r.get("keyword"));
            sort(all, r.get("order_by", "ctime"));
            int[] page = page(r, Math.max(1, r.getInt("offset", 20)), all.size());
            JsonArray list = new JsonArray();
            for (Store.Article a : all.subList(page[0], page[1])) {
                list.add(json(st, a));
            }
            JsonObject o = Routes.ok();
            o.add("articles", list);
            o.addProperty("total", all.size());
            cursor(o, page, all.size());
            return o;
        });

        // ---- list (v1): after last_article_id, "amount" of them, from/to dates, tags
        s.on("/api/v1/article/list", r -> {
            List<Store.Article> all = filter(st, r.user.id, r.get("from"), r.get("to"), array(r.get("tags")), null);
            sort(all, "ctime");
            long last = parseLong(r.get("last_article_id", ""), 0);
            int start = 0;
            if (last > 0) {
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).id == last) {
                        start = i + 1;
                    }
                }
            }
            int amount = Math.max(1, r.getInt("amount", 20));
            int end = Math.min(all.size(), start + amount);
            JsonArray list = new JsonArray();
            for (Store.Article a : all.subList(Math.min(start, end), end)) {
                list.add(json(st, a));
            }
            JsonObject o = Routes.ok();
            o.add("articles", list);
            o.addProperty("total", all.size());
            o.addProperty("has_next", end < all.size() ? 1 : 0);
            return o;
        });

        s.on("/api/v1/article/list/ids", r -> {
            List<Store.Article> all = filter(st, r.user.id, r.get("from"), r.get("to"), array(r.get("tags")), null);
            sort(all, "ctime");
            JsonArray ids = new JsonArray();
            for (Store.Article a : all) {
                ids.add(String.valueOf(a.id));
            }
            JsonObject o = Routes.ok();
            o.add("data", ids);
            return o;
        });

        // ---- the user's article books, newest first, paged after last_book_id: with scope "include" those that hold the
        // article asked (article_id), with "exclude" the others; each marked is_refered when it holds the article
        s.on("/api/v1/article/book/list", r -> {
            long articleId = parseLong(r.get("article_id", ""), 0);
            boolean include = "include".equals(r.get("scope", "exclude"));
            List<Store.Book> mine = new ArrayList<>();
            for (Store.Book b : st.books.values()) {
                if (b.userId == r.user.id && !b.deleted && "article".equals(b.type)
                        && b.articleIds.contains(articleId) == include) {
                    mine.add(b);
                }
            }
            mine.sort(Comparator.comparingLong((Store.Book b) -> b.id).reversed());
            long last = parseLong(r.get("last_book_id", ""), 0);
            int start = 0;
            for (int i = 0; last > 0 && i < mine.size(); i++) {
                if (mine.get(i).id == last) {
                    start = i + 1;
                }
            }
            int end = Math.min(mine.size(), start + Math.max(1, r.getInt("amount", 20)));
            JsonArray books = new JsonArray();
            for (Store.Book b : mine.subList(Math.min(start, end), end)) {
                JsonObject e = BookRoutes.json(s, b);
                e.addProperty("is_refered", b.articleIds.contains(articleId) ? "1" : "0");
                e.addProperty("is_default", "0");
                books.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("books", books);
            return o;
        });

        // ---- a text book made from chosen articles: the sizes to choose from (the "s" one first, then "l"),
        // then the book with the articles in the order given
        s.on("/api/v1/book/shiqi_book/attr", r -> {
            JsonArray list = new JsonArray();
            for (String[] size : BOOK_SIZES) {
                JsonObject e = new JsonObject();
                e.addProperty("size", size[0]);
                e.addProperty("title", size[1]);
                e.addProperty("info", size[2]);
                e.addProperty("image", st.url("/res/category/" + (list.size() + 1) + ".png"));
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.addProperty("remark", "选择开本后生成文集，可在书中继续编辑");
            o.add("list", list);
            return o;
        });
        s.on("/api/v1/book/shiqi_book/create", r -> {
            String size = r.get("size", "");
            boolean known = false;
            for (String[] k : BOOK_SIZES) {
                known |= k[0].equals(size);
            }
            if (!known) {
                throw new AppServer.Refusal(40005, "请选择尺寸");
            }
            JsonArray ids = array(r.get("article_ids"));
            if (ids == null || ids.size() == 0) {
                throw new AppServer.Refusal(40003, "请选择文章");
            }
            List<Store.Article> chosen = new ArrayList<>();
            for (JsonElement e : ids) {
                chosen.add(own(st, r, parseLong(e.getAsString(), 0)));
            }
            Store.Book b = st.newBook(r.user.id);
            b.type = "article";
            b.sizeId = size;
            b.title = chosen.get(0).title.isEmpty() ? "我的文集" : chosen.get(0).title;
            JsonArray contents = new JsonArray();
            for (Store.Article a : chosen) {
                b.articleIds.add(a.id);
                contents.add(a.id);
            }
            JsonObject o = Routes.ok();
            o.addProperty("book_id", b.id);
            o.add("content_ids", contents);
            o.addProperty("page_id", 0);
            o.addProperty("content_theme_type", 0);
            o.addProperty("minPage", 1);
            return o;
        });

        // ---- the days in a range that have articles (the calendar marks), and the first day the user wrote
        s.on("/api/v1/article/create_date_list", r -> {
            List<Store.Article> all = filter(st, r.user.id, r.get("start_time"), r.get("end_time"), null, null);
            TreeSet<String> days = new TreeSet<>();
            for (Store.Article a : all) {
                days.add(a.day());
            }
            String first = "";
            for (Store.Article a : st.articles.values()) {
                if (a.userId == r.user.id && !a.deleted && (first.isEmpty() || a.day().compareTo(first) < 0)) {
                    first = a.day();
                }
            }
            JsonObject o = Routes.ok();
            JsonArray list = new JsonArray();
            for (String d : days) {
                list.add(d);
            }
            o.add("date_list", list);
            // the app reads it as "yyyy-MM-dd HH:mm:ss"
            o.addProperty("created_at", first.isEmpty() ? Store.dateTime(Store.now()) : first + " 00:00:00");
            return o;
        });

        // ---- the first and last day the user wrote on (the search screen's date range), yyyy-MM-dd
        s.on("/api/v1/article/date_range/ubook", r -> {
            TreeSet<String> days = new TreeSet<>();
            for (Store.Article a : filter(st, r.user.id, null, null, null, null)) {
                days.add(a.day());
            }
            JsonObject o = Routes.ok();
            o.addProperty("have_article", days.isEmpty() ? 0 : 1);
            o.addProperty("beginTime", days.isEmpty() ? "" : days.first());
            o.addProperty("endTime", days.isEmpty() ? "" : days.last());
            return o;
        });

        // ---- the article before/after one, in the order of the list
        s.on("/api/v2/article/previous", r -> {
            Store.Article cur = own(st, r, parseLong(r.get("article_id"), 0));
            List<Store.Article> all = filter(st, r.user.id, null, null, null, null);
            sort(all, r.get("order_by", "ctime"));
            int i = all.indexOf(cur);
            // direction 1: the next (older) one; -1: the previous (newer) one; past either end the
            // app reads err_code -1 (no previous) and -2 (no next)
            int j = r.getInt("direction", 1) < 0 ? i - 1 : i + 1;
            if (j < 0) {
                throw new AppServer.Refusal(-1, "");
            }
            if (j >= all.size()) {
                throw new AppServer.Refusal(-2, "");
            }
            JsonObject o = Routes.ok();
            o.add("article", json(st, all.get(j)));
            return o;
        });

        // ---- delete: to the recycle bin
        s.on("/api/v1/article/delete", r -> {
            JsonArray ids = array(r.get("ids"));
            if (ids == null || ids.size() == 0) {
                throw new AppServer.Refusal(40003, "请选择文章");
            }
            List<Store.Article> found = new ArrayList<>();
            for (JsonElement e : ids) {
                Store.Article a = st.articles.get(parseLong(e.getAsString(), 0));
                if (a == null || a.userId != r.user.id || a.deleted) {
                    throw new AppServer.Refusal(404, "文章不存在");
                }
                found.add(a);
            }
            for (Store.Article a : found) {
                a.deleted = true;
                a.deletedAt = Store.now();
            }
            JsonObject o = Routes.ok();
            o.addProperty("count", found.size());
            return o;
        });

        // ---- search by keyword and tag, paged
        s.on("/api/v1/article/query", r -> {
            String tag = r.get("tag", "");
            JsonArray tags = null;
            if (!tag.isEmpty()) {
                tags = new JsonArray();
                tags.add(tag);
            }
            List<Store.Article> all = filter(st, r.user.id, null, null, tags, r.get("q"));
            sort(all, "ctime");
            int page = Math.max(1, r.getInt("page", 1));
            int size = Math.max(1, r.getInt("page_size", 20));
            int from = Math.min(all.size(), (page - 1) * size);
            int to = Math.min(all.size(), from + size);
            JsonArray list = new JsonArray();
            for (Store.Article a : all.subList(from, to)) {
                JsonObject e = json(st, a);
                e.addProperty("id", String.valueOf(a.id));
                e.addProperty("created_at", a.date);
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("articles", list);
            o.addProperty("total", all.size());
            return o;
        });

        // ---- what the writer may put in an article: the level rights of the author
        s.on("/api/v1/article/rights/get", r -> AccountRoutes.levelAnswer(s, r.user));

        // ---- tags: those on the user's articles
        s.on("/api/v2/tag/list", r -> {
            JsonArray list = new JsonArray();
            for (String t : tags(st, r.user.id)) {
                JsonObject e = new JsonObject();
                e.addProperty("name", t);
                e.addProperty("can_delete", 1);
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("tags", list);
            return o;
        });
        AppServer.Route tagNames = r -> {
            JsonArray list = new JsonArray();
            for (String t : tags(st, r.user.id)) {
                list.add(t);
            }
            JsonObject o = Routes.ok();
            o.add("tags", list);
            return o;
        };
        s.on("/api/v1/tags/list/{id}", r -> {
            // that article's own tags (none for an id that is not one of the user's articles)
            Store.Article a = st.articles.get(parseLong(r.get("{id}"), 0));
            JsonObject o = Routes.ok();
            o.add("tags", a != null && a.userId == r.user.id && !a.deleted ? a.tags.deepCopy() : new JsonArray());
            return o;
        });
        s.on("/api/v1/tags/list", tagNames);
        s.on("/api/v1/tag/delete", r -> {
            JsonArray names = array(r.get("name"));
            Set<String> gone = new LinkedHashSet<>();
            if (names != null) {
                for (JsonElement e : names) {
                    gone.add(e.getAsString());
                }
            }
            for (Store.Article a : st.articles.values()) {
                if (a.userId != r.user.id) {
                    continue;
                }
                JsonArray kept = new JsonArray();
                for (JsonElement e : a.tags) {
                    if (!gone.contains(e.getAsString())) {
                        kept.add(e);
                    }
                }
                a.tags = kept;
            }
            return Routes.ok();
        });

        // ---- short links
        s.on("/api/v1/url/short/generate", r -> {
            String raw = r.get("raw_url", "");
            if (raw.isEmpty()) {
                throw new AppServer.Refusal(40004, "链接不能为空");
            }
            String code = Long.toString(st.nextId(), 36);
            st.shortLinks.put(code, raw);
            JsonObject o = Routes.ok();
            o.addProperty("short_url", st.url("/s/" + code));
            return o;
        });
        s.onOpen("/s/{id}", r -> {
            String raw = st.shortLinks.get(r.get("{id}"));
            if (raw == null) {
                throw new AppServer.Refusal(404, "链接不存在", 404);
            }
            return new AppServer.Redirect(raw);
        });

        // ---- recycle bin: deleted articles, books and circle articles, kept TRASH_DAYS days
        s.on("/api/v1/trash/list", r -> {
            if (!r.get("book_id", "").isEmpty()) {
                return BookRoutes.bin(s, r);
            }
            String type = r.get("type", "article");
            JsonObject o = Routes.ok();
            JsonArray list = new JsonArray();
            if ("book".equals(type)) {
                for (Store.Book b : st.books.values()) {
                    if (b.userId == r.user.id && b.deleted && alive(b.deletedAt)) {
                        JsonObject e = BookRoutes.json(s, b);
                        e.addProperty("id", String.valueOf(b.id));
                        e.addProperty("author", r.user.nickname);
                        e.addProperty("ctime", Store.dateTime(b.ctime));
                        trashFields(e, b.deletedAt);
                        list.add(e);
                    }
                }
                o.add("books", list);
            } else if ("space_article".equals(type)) {
                for (SocialRoutes.SpaceArticle a : SocialRoutes.spaceArticles(s).values()) {
                    if (a.userId == r.user.id && a.deleted && alive(a.deletedAt)) {
                        JsonObject e = SocialRoutes.json(s, a);
                        trashFields(e, a.deletedAt);
                        list.add(e);
                    }
                }
                o.add("space_articles", list);
            } else {
                List<Store.Article> all = new ArrayList<>();
                for (Store.Article a : st.articles.values()) {
                    if (a.userId == r.user.id && a.deleted && alive(a.deletedAt)) {
                        all.add(a);
                    }
                }
                all.sort(Comparator.comparingLong((Store.Article a) -> a.deletedAt).reversed());
                for (Store.Article a : all) {
                    JsonObject e = json(st, a);
                    e.addProperty("id", String.valueOf(a.id));
                    trashFields(e, a.deletedAt);
                    list.add(e);
                }
                o.add("articles", list);
            }
            return o;
        });
        s.on("/api/v1/trash/restore", r -> {
            if (!r.get("book_id", "").isEmpty()) {
                return BookRoutes.restore(s, r);
            }
            String type = r.get("type", "article");
            JsonArray ids = array(r.get("ids"));
            int n = 0;
            if (ids != null) {
                for (JsonElement e : ids) {
                    n += trashItem(s, r.user, type, parseLong(e.getAsString(), 0), false) ? 1 : 0;
                }
            }
            if (n == 0) {
                throw new AppServer.Refusal(404, "回收站里没有这些内容");
            }
            JsonObject o = Routes.ok();
            o.addProperty("count", n);
            o.addProperty("minPage", 1);
            return o;
        });
        s.on("/api/v1/trash/delete", r -> {
            String type = r.get("type", "article");
            JsonArray ids = array(r.get("ids"));
            if (ids == null) {
                ids = new JsonArray();
                if (!r.get("id", "").isEmpty()) {
                    ids.add(r.get("id"));
                }
            }
            int n = 0;
            for (JsonElement e : ids) {
                n += trashItem(s, r.user, type, parseLong(e.getAsString(), 0), true) ? 1 : 0;
            }
            if (n == 0) {
                throw new AppServer.Refusal(404, "回收站里没有这些内容");
            }
            return Routes.ok();
        });
        s.on("/api/v1/trash/truncate", r -> {
            String type = r.get("type", "article");
            if ("book".equals(type)) {
                st.books.values().removeIf(b -> b.userId == r.user.id && b.deleted);
            } else if ("space_article".equals(type)) {
                SocialRoutes.spaceArticles(s).values().removeIf(a -> a.userId == r.user.id && a.deleted);
            } else {
                st.articles.values().removeIf(a -> a.userId == r.user.id && a.deleted);
            }
            return Routes.ok();
        });
    }

    private static boolean alive(long deletedAt) {
        return Store.now() - deletedAt < TRASH_DAYS * 24L * 3600;
    }

    static void trashFields(JsonObject e, long deletedAt) {
        long left = TRASH_DAYS - (Store.now() - deletedAt) / (24L * 3600);
        e.addProperty("deleted_at", Store.dateTime(deletedAt));
        e.addProperty("remain_days", String.valueOf(left));
        e.addProperty("remain_desc", left + "天后彻底删除");
        e.addProperty("remain_warning", left <= 3 ? "1" : "0");
        e.addProperty("remain_warnings", left <= 3 ? 1 : 0);
    }

    /** Restores (purge false) or removes for good (purge true) one deleted item of the user. */
    private static boolean trashItem(AppServer s, Users.User u, String type, long id, boolean purge) {
        if ("book".equals(type)) {
            Store.Book b = s.store.books.get(id);
            if (b == null || b.userId != u.id || !b.deleted) {
                return false;
            }
            if (purge) {
                s.store.books.remove(id);
            } else {
                b.deleted = false;
            }
            return true;
        }
        if ("space_article".equals(type)) {
            SocialRoutes.SpaceArticle a = SocialRoutes.spaceArticles(s).get(id);
            if (a == null || a.userId != u.id || !a.deleted) {
                return false;
            }
            if (purge) {
                SocialRoutes.spaceArticles(s).remove(id);
            } else {
                a.deleted = false;
            }
            return true;
        }
        Store.Article a = s.store.articles.get(id);
        if (a == null || a.userId != u.id || !a.deleted) {
            return false;
        }
        if (purge) {
            s.store.articles.remove(id);
        } else {
            a.deleted = false;
        }
        return true;
    }

    static Set<String> tags(Store st, long userId) {
        Set<String> set = new TreeSet<>();
        for (Store.Article a : st.articles.values()) {
            if (a.userId == userId && !a.deleted) {
                for (JsonElement e : a.tags) {
                    set.add(e.getAsString());
                }
            }
        }
        return set;
    }

    static Store.Article own(Store st, AppServer.Req r, long id) {
        Store.Article a = st.articles.get(id);
        if (a == null || a.userId != r.user.id || a.deleted) {
            throw new AppServer.Refusal(404, "文章不存在");
        }
        return a;
    }

    /** The user's live articles whose day lies in [from, to] (either may be empty), with any of the tags and the keyword. */
    static List<Store.Article> filter(Store st, long userId, String from, String to, JsonArray tags, String keyword) {
        List<Store.Article> list = new ArrayList<>();
        String f = from == null || from.length() < 10 ? from : from.substring(0, 10);
        String t = to == null || to.length() < 10 ? to : to.substring(0, 10);
        for (Store.Article a : st.articles.values()) {
            if (a.userId != userId || a.deleted) {
                continue;
            }
            String day = a.day();
            if (f != null && !f.isEmpty() && day.compareTo(f) < 0) {
                continue;
            }
            if (t != null && !t.isEmpty() && day.compareTo(t) > 0) {
                continue;
            }
            if (tags != null && tags.size() > 0) {
                boolean any = false;
                for (JsonElement e : tags) {
                    any |= a.tags.contains(e);
                }
                if (!any) {
                    continue;
                }
            }
            if (keyword != null && !keyword.isEmpty() && !a.title.contains(keyword) && !a.text().contains(keyword)) {
                continue;
            }
            list.add(a);
        }
        return list;
    }

    /** Newest first: by the article's date ("ctime"), or by the last change ("updated_at"). */
    static void sort(List<Store.Article> list, String orderBy) {
        if ("updated_at".equals(orderBy)) {
            list.sort(Comparator.comparingLong((Store.Article a) -> a.mtime).thenComparingLong(a -> a.id).reversed());
        } else {
            list.sort(Comparator.comparing((Store.Article a) -> a.date == null || a.date.isEmpty() ? Store.dateTime(a.ctime) : a.date)
                    .thenComparingLong(a -> a.id).reversed());
        }
    }

    /** An article as the lists and the detail give it (ArticlesEntityCopy, ArticleListBean). */
    static JsonObject json(Store st, Store.Article a) {
        JsonObject o = new JsonObject();
        o.addProperty("article_id", a.id);
        o.addProperty("id", a.id);
        o.addProperty("title", a.title);
        o.addProperty("content", a.content);
        String text = a.text();
        o.addProperty("abstract", text.length() > 100 ? text.substring(0, 100) : text);
        o.addProperty("ctime", a.date.isEmpty() ? Store.dateTime(a.ctime) : a.date);
        o.addProperty("mtime", Store.dateTime(a.mtime));
        o.addProperty("updated_at", Store.dateTime(a.mtime));
        o.addProperty("weather", a.weather);
        o.add("tags", a.tags);
        o.add("book_ids", a.bookIds);
        o.addProperty("word_count", String.valueOf(a.words()));
        JsonArray images = new JsonArray();
        Matcher m = IMG.matcher(a.content == null ? "" : a.content);
        while (m.find()) {
            images.add(m.group(1));
        }
        o.add("images", images);
        JsonObject attr = new JsonObject();
        JsonObject media = new JsonObject();
        Matcher mm = MEDIA.matcher(a.content == null ? "" : a.content);
        if (mm.find()) {
            String type = (mm.group(1) != null ? mm.group(1) : mm.group(3)).toLowerCase();
            media.addProperty("type", type);
            attr.addProperty("image", images.size() > 0 ? images.get(0).getAsString() : "");
            attr.addProperty("icon", images.size() > 0 ? images.get(0).getAsString() : "");
            Matcher d = DURATION.matcher(a.content);
            String length = mm.group(3) != null && d.find(mm.end()) ? d.group(1) : "";
            attr.addProperty("length", length);
            o.addProperty("media_length", length);
            o.addProperty("media_type", type);
            o.addProperty("media_image", images.size() > 0 ? images.get(0).getAsString() : "");
        } else if (images.size() > 0) {
            media.addProperty("type", "image");
            attr.addProperty("image", images.get(0).getAsString());
            attr.addProperty("icon", images.get(0).getAsString());
            attr.addProperty("length", String.valueOf(images.size()));
            o.addProperty("media_type", "image");
            o.addProperty("media_image", images.get(0).getAsString());
            o.addProperty("media_length", String.valueOf(images.size()));
        } else {
            media.addProperty("type", "text");
        }
        media.add("attr", attr);
        o.add("media_attr", media);
        return o;
    }

    static JsonArray array(String text) {
        if (text == null || !text.trim().startsWith("[")) {
            return null;
        }
        return JsonParser.parseString(text).getAsJsonArray();
    }

    static long parseLong(String v, long fallback) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

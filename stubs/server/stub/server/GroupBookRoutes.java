// Part of the stand-in server (see AppServer): group (co-written) books: members, invites, articles written into them and their review, the notice,
// the members' page backgrounds; and a book's new book of the articles of some dates (the reader's split).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class GroupBookRoutes {

    private GroupBookRoutes() {
    }

    /** An article's state in its group book. */
    static final int PENDING = 0;
    static final int INCLUDED = 1;
    static final int REJECTED = 2;
    static final int DRAFT = 3;
    /** Under manual inclusion: a member's article offered to the book, waiting for the admin to take it in. */
    static final int OFFERED = 4;
    /** The content id of a lock on the whole book. */
    static final long WHOLE_BOOK = 0;
    /** How long a lock on a book's contents lasts, in seconds. */
    static final int LOCK_SECONDS = 600;

    /** A group book: its admin, members and invite cipher, whether new articles wait for review. */
    static final class Group {
        final long bookId;
        volatile long adminId;
        final Set<Long> members = Collections.synchronizedSet(new LinkedHashSet<>());
        /** The invite link's key; a new one when the link is renewed, the old link going dead. */
        volatile String cipher;
        volatile boolean inviteOpen = true;
        /** Each member's header background on the book's page: user id to picture url. */
        final Map<Long, String> backgrounds = new ConcurrentHashMap<>();
        volatile int auditState = 1;
        volatile int includeMode;
        volatile String noticeTitle = "";
        volatile String noticeContent = "";
        volatile String noticeDate = "";
        /** "1": a public book, which anyone may open and ask to join; as the app sent it making the book or saving its cover. */
        volatile String publiced = "0";
        /** 0: the members may not edit the book (locked by the admin); a new book is open (1). */
        volatile int editState = 1;
        /** Each member's name in this book (else their nickname), and whether the admin may edit their articles (0 not). */
        final Map<Long, String> names = new ConcurrentHashMap<>();
        final Map<Long, Integer> permitEdit = new ConcurrentHashMap<>();
        /** Those asking to join the public book: user id to their note to the admin. */
        final Map<Long, String> visitors = Collections.synchronizedMap(new LinkedHashMap<>());

        Group(long bookId, long adminId) {
            this.bookId = bookId;
            this.adminId = adminId;
            this.cipher = newCipher(bookId);
            members.add(adminId);
        }

        static String newCipher(long bookId) {
            return "G" + Long.toString(bookId, 36) + Long.toString(new java.security.SecureRandom().nextLong() & Long.MAX_VALUE, 36);
        }
    }

    /** An article written into a group book. */
    static final class BookArticle {
        final long id;
        final long bookId;
        final long userId;
        volatile String title = "";
        volatile String content = "";
        volatile String date = "";
        volatile int status;
        volatile long mtime = Store.now();
        volatile boolean deleted;
        /** Pinned by the admin at the top of the book's articles. */
        volatile boolean stickied;

        BookArticle(long id, long bookId, long userId) {
            this.id = id;
            this.bookId = bookId;
            this.userId = userId;
        }
    }

    /** The group-book state of one server. */
    static final class State {
        final Map<Long, Group> groups = new ConcurrentHashMap<>();
        final Map<Long, BookArticle> articles = new ConcurrentHashMap<>();
        /** Each book's locks on its contents while someone edits them: content id (WHOLE_BOOK for all) to {user id, until (ms)}. */
        final Map<Long, Map<Long, long[]>> locks = new ConcurrentHashMap<>();
    }

    /** True when the user belongs to the group book. */
    static boolean isMember(AppServer s, long bookId, long userId) {
        Group g = s.store.groups.groups.get(bookId);
        return g != null && g.members.contains(userId);
    }

    /** A member leaves the group book (with their articles in it when delete_article is 1): true. False for one who is not
     * in a group book, or its admin alone in it, who deletes it; its admin while others are in it is refused (47). */
    static boolean leave(AppServer s, AppServer.Req r, long bookId) {
        Group g = s.store.groups.groups.get(bookId);
        if (g == null || !g.members.contains(r.user.id) || g.members.size() == 1) {
            return false;
        }
        if (g.adminId == r.user.id) {
            throw new AppServer.Refusal(47, "请先转让发起人权限，再删除这本书");
        }
        g.members.remove(r.user.id);
        for (BookArticle a : s.store.groups.articles.values()) {
            if (a.bookId == bookId && a.userId == r.user.id && r.getInt("delete_article", 0) == 1) {
                a.deleted = true;
            }
        }
        return true;
    }

    /** True when the user belongs to the group book, or it is public: anyone may open it (and ask to join). */
    static boolean canSee(AppServer s, long bookId, long userId) {
        Group g = s.store.groups.groups.get(bookId);
        return g != null && (g.members.contains(userId) || "1".equals(g.publiced));
    }

    /** Keeps whether the group book is public ("1"), as the app sends it making the book or saving its cover. */
    static void publiced(AppServer s, long bookId, String publiced) {
        Group g = s.store.groups.groups.get(bookId);
        if (g != null && !publiced.isEmpty()) {
            g.publiced = publiced;
        }
    }

    /** Adds a group book's fields, as the user sees them, to its shelf entry (BookShelf). */
    static JsonObject attrs(AppServer s, Store.Book b, long userId, JsonObject o) {
        Group g = s.store.groups.groups.get(b.id);
        if (g == null) {
            return o;
        }
        // type "1": a group book (the reader shows its invite and its page); "1" the admin, "0" a member, "2" one who is not
        o.addProperty("type", "1");
        o.addProperty("role", g.adminId == userId ? "1" : g.members.contains(userId) ? "0" : "2");
        o.addProperty("publiced", g.publiced);
        o.addProperty("audit_state", String.valueOf(g.auditState));
        o.addProperty("include_mode", String.valueOf(g.includeMode));
        o.addProperty("edit_state", String.valueOf(g.editState));
        o.addProperty("permit_edit", String.valueOf(g.permitEdit.getOrDefault(userId, 1)));
        o.addProperty("invite_state", g.inviteOpen ? "1" : "0");
        o.addProperty("invite_url", s.store.url("/book/invite/" + g.cipher));
        Users.User admin = s.users.byId(g.adminId);
        o.addProperty("invite_msg", (admin == null ? "" : admin.nickname) + "邀请你一起写《" + b.title + "》");
        o.addProperty("article_count", String.valueOf(list(s, g, -1, INCLUDED).size()));
        o.addProperty("audit_article_count", String.valueOf(list(s, g, -1, PENDING).size()));
        // the viewer's own settings in the book: the name shown and the page's header background
        JsonObject cur = new JsonObject();
        cur.addProperty("author_name", name(s, g, userId));
        cur.addProperty("bg_url", g.backgrounds.getOrDefault(userId, ""));
        o.addProperty("cur_user", cur.toString());
        return o;
    }

    static void register(AppServer s) {
        Store st = s.store;
        State gs = st.groups;

        // a new empty book; type 1 makes it a group book with its maker as admin
        s.on("/api/v1/book/create/empty_mybook", r -> {
            String title = r.get("title", "").trim();
            if (title.isEmpty()) {
                throw new AppServer.Refusal(70001, "请输入书名");
            }
            Store.Book b = st.newBook(r.user.id);
            b.title = title;
            b.type = "1".equals(r.get("type", "")) ? "topic" : "article";
            if ("1".equals(r.get("type", ""))) {
                // a group book keeps the theme it is made with (3, a theme of its own, no product's)
                b.theme = r.get("content_theme_type", "3");
                gs.groups.put(b.id, new Group(b.id, r.user.id));
                b.groups = gs;
                publiced(s, b.id, r.get("publiced", ""));
            } else {
                b.productId = r.getInt("content_theme_type", 3);
            }
            JsonObject o = Routes.ok();
            o.addProperty("book_id", String.valueOf(b.id));
            o.addProperty("edit_url", st.url("/book/edit/" + b.id));
            o.addProperty("content_theme_type", r.get("content_theme_type", "3"));
            return o;
        });
        s.on("/api/v1/book/invite/accept", r -> {
            String cipher = r.get("cipher", "");
            for (Group g : gs.groups.values()) {
                if (g.inviteOpen && g.cipher.equals(cipher)) {
                    g.members.add(r.user.id);
                    JsonObject o = Routes.ok();
                    o.addProperty("book_id", String.valueOf(g.bookId));
                    return o;
                }
            }
            throw new AppServer.Refusal(70002, "邀请链接无效");
        });
        // the invite link's page: the book and its inviter; its button hands the cipher to the app's bridge (WebAppActivity)
        s.onOpen("/book/invite/{id}", r -> {
            for (Group g : gs.groups.values()) {
                Store.Book b = st.books.get(g.bookId);
                if (g.inviteOpen && g.cipher.equals(r.get("{id}")) && b != null) {
                    Users.User admin = s.users.byId(g.adminId);
                    String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ArticleRoutes.esc(b.title)
                            + "</title></head><body><h1>" + ArticleRoutes.esc(b.title) + "</h1><p>" + ArticleRoutes.esc(admin == null ? "" : admin.nickname)
                            + "邀请你一起写</p><p>" + g.members.size() + "位作者</p><button id=\"join\" onclick=\"window.JsBridge.noticeToApp('inviteBookId','"
                            + g.cipher + "')\">加入合写书</button></body></html>";
                    return new AppServer.Raw("text/html", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            throw new AppServer.Refusal(404, "邀请链接无效", 404);
        });
        // the admin closes the invite (its link goes dead) or renews it: a new link, open again
        s.on("/api/v1/book/invite/close", r -> {
            admin(s, r).inviteOpen = false;
            return Routes.ok();
        });
        s.on("/api/v1/book/invite/url/update", r -> {
            Group g = admin(s, r);
            g.cipher = Group.newCipher(g.bookId);
            g.inviteOpen = true;
            Store.Book b = st.books.get(g.bookId);
            JsonObject o = Routes.ok();
            o.addProperty("invite_url", st.url("/book/invite/" + g.cipher));
            o.addProperty("invite_msg", r.user.nickname + "邀请你一起写《" + b.title + "》");
            return o;
        });
        // the preset backgrounds of a group book's page, by style; each member picks their own (or uploads one, bg_id "0")
        for (String[] bg : BACKGROUNDS) {
            String path = "/res/group_bg/" + bg[0] + ".png";
            st.files.put(path, Routes.png(java.awt.Color.decode(bg[2]), 64, 28));
            st.fileTypes.put(path, "image/png");
        }
        s.onOpen("/res/group_bg/{id}", r -> Routes.serveFile(st, r.path));
        s.on("/api/v1/book/background/list", r -> {
            JsonArray arr = new JsonArray();
            for (String[] bg : BACKGROUNDS) {
                JsonObject e = new JsonObject();
                e.addProperty("bg_id", bg[0]);
                e.addProperty("style", bg[1]);
                e.addProperty("url", st.url("/res/group_bg/" + bg[0] + ".png"));
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("bg_list", arr);
            return o;
        });
        s.on("/api/v1/book/background/set", r -> {
            Group g = member(s, r);
            String id = r.get("bg_id", "");
            String url = null;
            if ("0".equals(id)) {
                url = r.get("url", "").startsWith("http") ? r.get("url", "") : null;
            } else {
                for (String[] bg : BACKGROUNDS) {
                    if (bg[0].equals(id)) {
                        url = st.url("/res/group_bg/" + bg[0] + ".png");
                    }
                }
            }
            if (url == null) {
                throw new AppServer.Refusal(70010, "背景不存在");
            }
            g.backgrounds.put(r.user.id, url);
            return Routes.ok();
        });
        // the first and last time of the book's articles (seconds), the range a new book can be made of
        s.on("/api/v1/book/get_contents_ctime", r -> {
            List<Store.Article> in = contents(st, BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0)));
            if (in.isEmpty()) {
                throw new AppServer.Refusal(70011, "书中还没有文章");
            }
            long first = Long.MAX_VALUE, last = 0;
            for (Store.Article a : in) {
                first = Math.min(first, time(a));
                last = Math.max(last, time(a));
            }
            JsonObject o = Routes.ok();
            o.addProperty("start_time", first);
            o.addProperty("end_time", last);
            return o;
        });
        // the book's articles, to choose those of a new book from
        s.on("/api/v1/book/contents/get", r -> {
            JsonArray arr = new JsonArray();
            for (Store.Article a : contents(st, BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0)))) {
                arr.add(ArticleRoutes.json(st, a));
            }
            JsonObject o = Routes.ok();
            o.add("articles", arr);
            return o;
        });
        // a new book of the book's articles chosen by id (content_ids) or else written between begin and end (seconds)
        s.on("/api/v1/book/import/date_range", r -> {
            Store.Book src = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray ids = ArticleRoutes.array(r.get("content_ids"));
            long begin = ArticleRoutes.parseLong(r.get("begin", ""), 0);
            long end = ArticleRoutes.parseLong(r.get("end", ""), Long.MAX_VALUE);
            Set<String> picked = new java.util.HashSet<>();
            if (ids != null) {
                ids.forEach(e -> picked.add(e.getAsString()));
            }
            List<Long> chosen = new ArrayList<>();
            for (Store.Article a : contents(st, src)) {
                boolean pick = !picked.isEmpty() ? picked.contains(String.valueOf(a.id)) : time(a) >= begin && time(a) <= end;
                if (pick) {
                    chosen.add(a.id);
                }
            }
            if (chosen.isEmpty()) {
                throw new AppServer.Refusal(70012, "所选范围内没有文章");
            }
            Store.Book b = st.newBook(r.user.id);
            String title = r.get("book_title", "").trim();
            b.title = title.isEmpty() ? src.title : title;
            b.type = src.type;
            b.productId = src.productId;
            b.sizeId = src.sizeId;
            b.articleIds.addAll(chosen);
            JsonObject o = Routes.ok();
            o.addProperty("book_id", b.id);
            return o;
        });
        AppServer.Route authors = r -> {
            Group g = member(s, r);
            JsonArray arr = new JsonArray();
            synchronized (g.members) {
                for (Long id : g.members) {
                    arr.add(person(s, g, id, id == g.adminId ? "1" : "0", "1", ""));
                }
            }
            JsonObject o = Routes.ok();
            o.add("authors", arr);
            o.addProperty("next_start", "");
            return o;
        };
        s.on("/social/v1/book/author/list", authors);
        // the admin removes a member; the member's articles in the book go with them
        s.on("/social/v1/book/author/delete", r -> {
            Group g = admin(s, r);
            long userId = ArticleRoutes.parseLong(r.get("user_id", ""), 0);
            if (userId == g.adminId || !g.members.remove(userId)) {
                throw new AppServer.Refusal(70009, "不能移除该作者");
            }
            for (BookArticle a : gs.articles.values()) {
                if (a.bookId == g.bookId && a.userId == userId) {
                    a.deleted = true;
                }
            }
            return Routes.ok();
        });
        s.on("/api/v1/book/announce/get", r -> {
            Group g = member(s, r);
            JsonObject o = Routes.ok();
            o.addProperty("title", g.noticeTitle);
            o.addProperty("content", g.noticeContent);
            o.addProperty("date", g.noticeDate);
            return o;
        });
        // only the admin sets or takes down the notice
        s.on("/api/v1/book/announce/set", r -> {
            Group g = admin(s, r);
            String content = r.get("content", "");
            if (content.replaceAll("<[^>]*>", "").trim().isEmpty() && !content.contains("<img")) {
                throw new AppServer.Refusal(70004, "请输入内容");
            }
            g.noticeTitle = r.get("title", "").trim();
            g.noticeContent = content;
            g.noticeDate = r.get("date", "");
            return Routes.ok();
        });
        s.on("/api/v1/book/announce/delete", r -> {
            Group g = admin(s, r);
            g.noticeTitle = "";
            g.noticeContent = "";
            g.noticeDate = "";
            return Routes.ok();
        });
        // the admin's settings: members' articles wait for review (turned off, those waiting go in), how articles are
        // taken in (include_mode), members may not edit the book (0)
        s.on("/api/v1/book/audit/set", r -> {
            Group g = admin(s, r);
            g.auditState = r.getInt("book_audit", 1) == 1 ? 1 : 0;
            if (g.auditState == 0) {
                for (BookArticle a : list(s, g, -1, PENDING)) {
                    a.status = INCLUDED;
                    a.mtime = Store.now();
                }
            }
            return Routes.ok();
        });
        s.on("/api/v1/book/content/include_mode/set", r -> {
            admin(s, r).includeMode = r.getInt("include_mode", 0) == 1 ? 1 : 0;
            return Routes.ok();
        });
        s.on("/api/v1/book/edit_state/update", r -> {
            admin(s, r).editState = r.getInt("edit_state", 0) == 1 ? 1 : 0;
            return Routes.ok();
        });
        // a member's own: whether the admin may edit their articles; their name in this book ([{book_id, name}])
        s.on("/api/v1/book/content/permit_edit/update", r -> {
            member(s, r).permitEdit.put(r.user.id, r.getInt("permit_edit", 1) == 1 ? 1 : 0);
            return Routes.ok();
        });
        s.on("/social/v1/book/author/meta/change", r -> {
            Group g = member(s, r);
            String name = r.get("name", "").trim();
            if (name.isEmpty()) {
                throw new AppServer.Refusal(70013, "请输入昵称");
            }
            g.names.put(r.user.id, name);
            return Routes.ok();
        });
        // the admin hands the book to another member ([{book_id, user_id}])
        s.on("/social/v1/book/admin/change", r -> {
            Group g = admin(s, r);
            long userId = ArticleRoutes.parseLong(r.get("user_id", ""), 0);
            if (userId == g.adminId || !g.members.contains(userId)) {
                throw new AppServer.Refusal(70014, "只能转让给本书的作者");
            }
            g.adminId = userId;
            return Routes.ok();
        });
        // one who is not a member asks to join a public book, with a note; the admin lists them and lets them in
        // (operator 1) or drops the request (0 deleted, 2 turned down)
        s.on("/social/v1/book/visitor/add", r -> {
            Group g = gs.groups.get(ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            if (g == null || !canSee(s, g.bookId, r.user.id)) {
                throw new AppServer.Refusal(404, "书籍不存在");
            }
            if (g.members.contains(r.user.id)) {
                throw new AppServer.Refusal(70015, "你已是该书的作者");
            }
            g.visitors.put(r.user.id, r.get("msg", ""));
            return Routes.ok();
        });
        s.on("/social/v1/book/visitor/list", r -> {
            Group g = admin(s, r);
            JsonArray arr = new JsonArray();
            synchronized (g.visitors) {
                for (Map.Entry<Long, String> v : g.visitors.entrySet()) {
                    arr.add(person(s, g, v.getKey(), "2", "0", v.getValue()));
                }
            }
            JsonObject o = Routes.ok();
            o.add("visitors", arr);
            o.addProperty("next_start", "");
            return o;
        });
        s.on("/social/v1/book/visitor/set", r -> {
            Group g = admin(s, r);
            JsonArray list = ArticleRoutes.array(r.get("visitors"));
            int done = 0;
            for (JsonElement e : list == null ? new JsonArray() : list) {
                long userId = ArticleRoutes.parseLong(e.getAsJsonObject().get("user_id").getAsString(), 0);
                if (g.visitors.remove(userId) != null) {
                    done++;
                    if ("1".equals(r.get("operator", ""))) {
                        g.members.add(userId);
                    }
                }
            }
            if (done == 0) {
                throw new AppServer.Refusal(70016, "没有这个申请");
            }
            return Routes.ok();
        });
        s.on("/api/v1/book/article/count", r -> {
            Group g = member(s, r);
            JsonObject o = Routes.ok();
            o.addProperty("articles_count", list(s, g, -1, INCLUDED).size());
            o.addProperty("myarticles_count", list(s, g, r.user.id, -1).size());
            o.addProperty("reviews_count", g.adminId == r.user.id ? list(s, g, -1, PENDING).size() : 0);
            return o;
        });
        // scope "4" (and "5") the book's articles, "3" mine (any state but draft), "2" those waiting for review (the admin's)
        s.on("/api/v1/book/article/list", r -> {
            Group g = member(s, r);
            String scope = r.get("scope", "4");
            List<BookArticle> found;
            if ("2".equals(scope)) {
                found = g.adminId == r.user.id ? list(s, g, -1, PENDING) : new ArrayList<>();
            } else if ("3".equals(scope)) {
                found = list(s, g, r.user.id, -1);
            } else {
                found = shown(s, g);
            }
            int count = (int) Math.max(1, ArticleRoutes.parseLong(r.get("count", ""), 20));
            int from = (int) Math.min(found.size(), ArticleRoutes.parseLong(r.get("next_start", ""), 0));
            int to = Math.min(found.size(), from + count);
            JsonArray arr = new JsonArray();
            for (BookArticle a : found.subList(from, to)) {
                arr.add(json(s, g, a, r.user.id));
            }
            JsonObject o = Routes.ok();
            o.add("articles", arr);
            o.addProperty("next_start", to < found.size() ? String.valueOf(to) : "");
            return o;
        });
        AppServer.Route detail = r -> {
            if (articleBooks(s, r)) {
                return ArticleBookRoutes.detail(s, r);
            }
            Group g = member(s, r);
            BookArticle a = article(s, g, r.get("book_article_id", ""));
            if (a.userId != r.user.id && a.status != INCLUDED && a.status != OFFERED && g.adminId != r.user.id) {
                throw new AppServer.Refusal(404, "文章不存在");
            }
            JsonObject o = Routes.ok();
            o.add("article", json(s, g, a, r.user.id));
            return o;
        };
        s.on("/api/v1/book/article/detail", detail);
        s.on("/api/v1/book/article/save", r -> {
            if (articleBooks(s, r)) {
                return ArticleBookRoutes.save(s, r);
            }
            Group g = member(s, r);
            String id = r.get("book_article_id", "");
            BookArticle a;
            if (ArticleRoutes.parseLong(id, 0) > 0) {
                a = article(s, g, id);
                // the admin may edit a member's article where that member permits it (permit_edit)
                if (a.userId != r.user.id && (g.adminId != r.user.id || g.permitEdit.getOrDefault(a.userId, 1) != 1)) {
                    throw new AppServer.Refusal(70003, "只能修改自己的文章");
                }
            } else {
                a = new BookArticle(st.nextId(), g.bookId, r.user.id);
            }
            String content = r.get("content", "");
            if (content.replaceAll("<[^>]*>", "").trim().isEmpty() && !content.contains("<img")) {
                throw new AppServer.Refusal(70004, "请输入内容");
            }
            a.title = r.get("title", "");
            a.content = content;
            a.date = r.get("date", "");
            a.mtime = Store.now();
            if ("1".equals(r.get("to_book", ""))) {
                // the admin's own articles, and every article when auditing is off, go straight in; under manual inclusion
                // (include_mode 1) a member's is offered, for the admin to take in
                boolean direct = g.adminId == r.user.id || g.auditState != 1 && g.includeMode != 1;
                a.status = direct ? INCLUDED : g.includeMode == 1 ? OFFERED : PENDING;
            } else {
                a.status = DRAFT;
            }
            gs.articles.put(a.id, a);
            JsonObject o = Routes.ok();
            JsonArray ids = new JsonArray();
            ids.add(String.valueOf(a.id));
            o.add("content_ids", ids);
            o.addProperty("book_article_id", String.valueOf(a.id));
            o.addProperty("review_status", a.status);
            return o;
        });
        // status "2" takes the article into the book, "0" turns it down; only the admin reviews
        s.on("/api/v1/book/article/review", r -> {
            Group g = admin(s, r);
            BookArticle a = article(s, g, r.get("review_id", ""));
            if (a.status != PENDING) {
                throw new AppServer.Refusal(70006, "该文章已审核");
            }
            String status = r.get("status", "");
            if ("2".equals(status)) {
                a.status = INCLUDED;
            } else if ("0".equals(status)) {
                a.status = REJECTED;
            } else {
                throw new AppServer.Refusal(70007, "审核结果无效");
            }
            a.mtime = Store.now();
            return Routes.ok();
        });
        // the author, or the admin, takes an article out of the book
        s.on("/api/v1/book/article/delete", r -> {
            Group g = member(s, r);
            BookArticle a = article(s, g, r.get("book_article_id", ""));
            if (a.userId != r.user.id && g.adminId != r.user.id) {
                throw new AppServer.Refusal(70017, "只能删除自己的文章");
            }
            a.deleted = true;
            return Routes.ok();
        });
        // the admin pins an article at the top of the book's articles (stickied "1"), at most three, or unpins it ("0")
        s.on("/api/v1/book/article/stick", r -> {
            Group g = admin(s, r);
            BookArticle a = article(s, g, r.get("book_article_id", ""));
            boolean pin = "1".equals(r.get("stickied", ""));
            if (pin && !a.stickied && list(s, g, -1, -1).stream().filter(x -> x.stickied).count() >= 3) {
                throw new AppServer.Refusal(70018, "最多置顶3篇文章");
            }
            a.stickied = pin;
            return Routes.ok();
        });
        // the server's copy of one article (the app's local edits of it dropped)
        s.on("/api/v1/book/article/list/one", detail);
        // under manual inclusion the admin takes offered articles (materials, or all with all_select 1) into the book
        s.on("/api/v1/book/contents/append", r -> {
            Group g = admin(s, r);
            for (BookArticle a : chosen(s, g, r, "materials")) {
                if (a.status == OFFERED) {
                    a.status = INCLUDED;
                    a.mtime = Store.now();
                }
            }
            JsonObject o = Routes.ok();
            o.addProperty("book_id", String.valueOf(g.bookId));
            return o;
        });
        // a member makes a book of their own of the group book's articles chosen (article_ids, or all with all_select 1)
        s.on("/api/v1/book/create/from_topic", r -> {
            Group g = member(s, r);
            List<BookArticle> chosen = chosen(s, g, r, "article_ids");
            Store.Book src = st.books.get(g.bookId);
            Store.Book b = st.newBook(r.user.id);
            b.title = src.title;
            b.type = "article";
            b.productId = src.productId;
            b.sizeId = src.sizeId;
            for (BookArticle a : chosen) {
                Store.Article copy = st.newArticle(r.user.id);
                copy.title = a.title;
                copy.content = a.content;
                copy.date = a.date;
                b.articleIds.add(copy.id);
            }
            JsonObject o = Routes.ok();
            o.addProperty("book_id", String.valueOf(b.id));
            return o;
        });
        // the members whose setting (permit_edit) is the one asked: with 0, those whose articles the admin may not edit
        s.on("/social/v1/book/author/permit/list", r -> {
            Group g = member(s, r);
            int permitted = "1".equals(r.get("permit_edit", "0")) ? 1 : 0;
            JsonArray arr = new JsonArray();
            synchronized (g.members) {
                for (Long id : g.members) {
                    if (id != g.adminId && g.permitEdit.getOrDefault(id, 1) == permitted) {
                        arr.add(String.valueOf(id));
                    }
                }
            }
            JsonObject o = Routes.ok();
            o.add("authors", arr);
            return o;
        });
        // one holds contents of a book (content_ids; none: the whole book) for LOCK_SECONDS while editing them, and asks
        // again before they end; another's live lock on the same contents or on the whole book refuses it
        s.on("/api/v1/book/content/lock", r -> {
            Map<Long, long[]> held = locks(s, r);
            List<Long> ids = contentIds(r);
            long now = System.currentTimeMillis();
            synchronized (held) {
                for (Map.Entry<Long, long[]> e : held.entrySet()) {
                    long[] l = e.getValue();
                    if (l[0] != r.user.id && l[1] > now && (e.getKey() == WHOLE_BOOK || ids.contains(WHOLE_BOOK) || ids.contains(e.getKey()))) {
                        Users.User u = s.users.byId(l[0]);
                        JsonObject o = new JsonObject();
                        o.addProperty("err_code", 70019);
                        o.addProperty("err_msg", (u == null ? "" : u.nickname) + "正在编辑，请稍后重试");
                        o.addProperty("current_locker", u == null ? "" : u.nickname);
                        return o;
                    }
                }
                for (Long id : ids) {
                    held.put(id, new long[] {r.user.id, now + LOCK_SECONDS * 1000L});
                }
            }
            JsonObject o = Routes.ok();
            o.addProperty("time", String.valueOf(LOCK_SECONDS));
            o.addProperty("current_locker", r.user.nickname);
            return o;
        });
        s.on("/api/v1/book/content/unlock", r -> {
            Map<Long, long[]> held = locks(s, r);
            for (Long id : contentIds(r)) {
                held.computeIfPresent(id, (k, l) -> l[0] == r.user.id ? null : l);
            }
            return Routes.ok();
        });
    }

    /** The preset backgrounds: id, style, colour. */
    private static final String[][] BACKGROUNDS = {
            {"1", "清新", "#bfe3d0"}, {"2", "清新", "#cfe8f7"}, {"3", "温暖", "#f7d9b5"}};

    /** The book's articles still kept, in the book's order. */
    private static List<Store.Article> contents(Store st, Store.Book b) {
        List<Store.Article> out = new ArrayList<>();
        for (Long id : b.articleIds) {
            Store.Article a = st.articles.get(id);
            if (a != null && !a.deleted) {
                out.add(a);
            }
        }
        return out;
    }

    /** An article's time in seconds: the date the user gave it, else when it was made. */
    private static long time(Store.Article a) {
        String d = a.date == null ? "" : a.date.trim();
        for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new java.text.SimpleDateFormat(f, java.util.Locale.ROOT).parse(d).getTime() / 1000;
            } catch (java.text.ParseException e) {
                // the next form
            }
        }
        return a.ctime;
    }

    private static Group member(AppServer s, AppServer.Req r) {
        long bookId = ArticleRoutes.parseLong(r.get("book_id", ""), 0);
        Group g = s.store.groups.groups.get(bookId);
        Store.Book b = s.store.books.get(bookId);
        if (g == null || b == null || b.deleted) {
            throw new AppServer.Refusal(404, "书籍不存在");
        }
        if (!g.members.contains(r.user.id)) {
            throw new AppServer.Refusal(70008, "你不是该书的作者");
        }
        return g;
    }

    /** A member's name in the book: the one they gave it, else their nickname. */
    private static String name(AppServer s, Group g, long userId) {
        Users.User u = s.users.byId(userId);
        return g.names.getOrDefault(userId, u == null ? "" : u.nickname);
    }

    /** One of the book's authors (role "1" the admin, "0" a member) or visitors ("2"), as its author and visitor lists give them. */
    private static JsonObject person(AppServer s, Group g, long userId, String role, String auditState, String msg) {
        Users.User u = s.users.byId(userId);
        JsonObject e = new JsonObject();
        e.addProperty("user_id", String.valueOf(userId));
        e.addProperty("name", name(s, g, userId));
        e.addProperty("avatar", u == null ? "" : u.avatar);
        e.addProperty("role", role);
        e.addProperty("audit_state", auditState);
        e.addProperty("msg", msg);
        return e;
    }

    private static Group admin(AppServer s, AppServer.Req r) {
        Group g = member(s, r);
        if (g.adminId != r.user.id) {
            throw new AppServer.Refusal(70005, "只有管理员可以操作");
        }
        return g;
    }

    /** Whether an article book's detail and save answer (ArticleBookRoutes): the book is no group's, or book_article_id is
     * no group article but one of the book's article list (put there by /book/article/add). */
    private static boolean articleBooks(AppServer s, AppServer.Req r) {
        long bookId = ArticleRoutes.parseLong(r.get("book_id", ""), 0);
        long id = ArticleRoutes.parseLong(r.get("book_article_id", ""), 0);
        Store.Book b = s.store.books.get(bookId);
        return !s.store.groups.groups.containsKey(bookId)
                || !s.store.groups.articles.containsKey(id) && b != null && b.articleIds.contains(id);
    }

    private static BookArticle article(AppServer s, Group g, String id) {
        BookArticle a = s.store.groups.articles.get(ArticleRoutes.parseLong(id, 0));
        if (a == null || a.deleted || a.bookId != g.bookId) {
            throw new AppServer.Refusal(404, "文章不存在");
        }
        return a;
    }

    /** The book's articles, newest first: of one author (or any, -1) in one state (or any but draft, -1). */
    private static List<BookArticle> list(AppServer s, Group g, long userId, int status) {
        return list(s.store.groups, g, userId, status);
    }

    private static List<BookArticle> list(State gs, Group g, long userId, int status) {
        List<BookArticle> out = new ArrayList<>();
        for (BookArticle a : gs.articles.values()) {
            if (a.bookId == g.bookId && !a.deleted && (userId < 0 || a.userId == userId)
                    && (status < 0 ? a.status != DRAFT : a.status == status)) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparing((BookArticle a) -> !a.stickied)
                .thenComparing(Comparator.comparingLong((BookArticle a) -> a.mtime).thenComparingLong(a -> a.id).reversed()));
        return out;
    }

    /** The articles taken into a group book, in its list's order (none for other books): the book holds them after its own
     * articles (BookRoutes.pageCount and its served page). */
    static List<BookArticle> included(Store.Book b) {
        Group g = b.groups == null ? null : b.groups.groups.get(b.id);
        return g == null ? new ArrayList<>() : list(b.groups, g, -1, INCLUDED);
    }

    /** The articles the book shows: those taken in (the pinned first), then those offered to it. */
    private static List<BookArticle> shown(AppServer s, Group g) {
        List<BookArticle> out = list(s, g, -1, INCLUDED);
        out.addAll(list(s, g, -1, OFFERED));
        return out;
    }

    /** Of the articles the book shows, those the request chose by article_id in the list under key, or all with all_select 1. */
    private static List<BookArticle> chosen(AppServer s, Group g, AppServer.Req r, String key) {
        Set<String> ids = new java.util.HashSet<>();
        JsonArray picked = ArticleRoutes.array(r.get(key));
        if (picked != null) {
            picked.forEach(e -> ids.add(e.getAsJsonObject().get("article_id").getAsString()));
        }
        List<BookArticle> out = shown(s, g);
        if (!"1".equals(r.get("all_select", ""))) {
            out.removeIf(a -> !ids.contains(String.valueOf(a.id)));
        }
        if (out.isEmpty()) {
            throw new AppServer.Refusal(70020, "请选择文章");
        }
        return out;
    }

    /** The locks of the book of book_id, for one of its members (a group book, a circle's book) or its owner. */
    private static Map<Long, long[]> locks(AppServer s, AppServer.Req r) {
        long bookId = ArticleRoutes.parseLong(r.get("book_id", ""), 0);
        Store.Book b = s.store.books.get(bookId);
        if (s.store.groups.groups.containsKey(bookId)) {
            member(s, r);
        } else if (b != null && !b.deleted && b.spaceId > 0) {
            SocialRoutes.member(s, r, b.spaceId);
        } else {
            BookRoutes.own(s.store, r, bookId);
        }
        return s.store.groups.locks.computeIfAbsent(bookId, k -> new ConcurrentHashMap<>());
    }

    /** The content ids a lock names; none is the whole book. */
    private static List<Long> contentIds(AppServer.Req r) {
        List<Long> ids = new ArrayList<>();
        JsonArray named = ArticleRoutes.array(r.get("content_ids"));
        if (named != null) {
            named.forEach(e -> ids.add(e.getAsLong()));
        }
        if (ids.isEmpty()) {
            ids.add(WHOLE_BOOK);
        }
        return ids;
    }

    private static final String[] STATUS_TEXT = {"待审核", "", "未通过", "草稿", "待收录"};

    /** As the app reads them: type "1" included, "2" draft, "3" not (yet) included, "4" offered to the admin; of "3",
     * review_status "1" waits for review and "0" was turned down. */
    static String type(BookArticle a) {
        return a.status == INCLUDED ? "1" : a.status == DRAFT ? "2" : a.status == OFFERED ? "4" : "3";
    }

    /** An article as the app's Article parser reads it. */
    private static JsonObject json(AppServer s, Group g, BookArticle a, long viewer) {
        Users.User u = s.users.byId(a.userId);
        JsonObject o = new JsonObject();
        o.addProperty("article_id", String.valueOf(a.id));
        o.addProperty("book_id", String.valueOf(a.bookId));
        o.addProperty("user_id", String.valueOf(a.userId));
        // what its comments and likes are on (SocialRoutes: item type "book_article")
        o.addProperty("item_id", String.valueOf(a.id));
        o.addProperty("item_type", "book_article");
        o.addProperty("type", type(a));
        o.addProperty("type_desc", STATUS_TEXT[a.status]);
        o.addProperty("review_status", a.status == PENDING ? "1" : a.status == REJECTED ? "0" : a.status == INCLUDED ? "2" : "");
        o.addProperty("review_type", "0");
        o.addProperty("update_check", String.valueOf(a.mtime));
        o.addProperty("title", a.title);
        o.addProperty("content", a.content);
        String text = a.content.replaceAll("<[^>]*>", "").trim();
        o.addProperty("abstract", text.length() > 100 ? text.substring(0, 100) : text);
        o.addProperty("author_name", u == null ? "" : u.nickname);
        o.addProperty("author_avatar", u == null ? "" : u.avatar);
        o.addProperty("date", a.date);
        o.addProperty("ctime", Store.dateTime(a.mtime));
        o.addProperty("like_cnt", "0");
        o.addProperty("like_status", "0");
        o.addProperty("comment_cnt", "0");
        o.addProperty("stickied", a.stickied ? "1" : "0");
        o.addProperty("shareable", "1");
        o.addProperty("permission", a.userId == viewer || g.adminId == viewer ? 1 : 0);
        return o;
    }
}

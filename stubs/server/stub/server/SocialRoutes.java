// Part of the stand-in server (see AppServer): circles (spaces) and their members, comments and likes, shares, messages, feedback, uploads,
// and the activities the activities centre recommends.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves, from state kept in memory in s.store.social and the Store, the routes for circles and
 * their articles, for comments and likes, for shares, for messages and feedback, for uploads and
 * for recommended activities. register wires these six groups in turn. Uploads follow the OSS
 * object API: an init route hands out an object key, and the /oss/{id} route then takes that key
 * by a plain PUT or by multipart calls, keeping the bytes in the store's files for the file host
 * to serve.
 */
final class SocialRoutes {

    private SocialRoutes() {
    }

    /** A circle: its owner, members and invite cipher. */
    static final class Space {
        final long id;
        volatile long ownerId;
        volatile String name;
        volatile String tag = "";
        volatile String bgUrl = "";
        final Set<Long> members = Collections.synchronizedSet(new LinkedHashSet<>());
        final String cipher;
        final long ctime = Store.now();
        /** Members' nicknames in this circle: user id to name. */
        final Map<Long, String> nickNames = new ConcurrentHashMap<>();
        volatile int hideRemember = 1;
        volatile int invitationLink;
        /** The anniversary: its name, date (yyyy-MM-dd) and reminder offsets in days; no name while unset. */
        volatile String rememberName = "";
        volatile String rememberTime = "";
        volatile List<Integer> remindTimes = new ArrayList<>();
        /** The circle's own background pictures: id to url, in the order added. */
        final Map<Long, String> bgImages = Collections.synchronizedMap(new java.util.LinkedHashMap<>());

        Space(long id, long ownerId, String name) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
            this.cipher = "S" + Long.toString(id, 36) + Long.toString(new java.security.SecureRandom().nextLong() & Long.MAX_VALUE, 36);
            members.add(ownerId);
        }
    }

    /** An article written in a circle. */
    static final class SpaceArticle {
        final long id;
        final long spaceId;
        final long userId;
        volatile String title = "";
        volatile String content = "";
        volatile int editorType;
        volatile String ctime;
        volatile long mtime = Store.now();
        volatile boolean deleted;
        volatile long deletedAt;

        SpaceArticle(long id, long spaceId, long userId) {
            this.id = id;
            this.spaceId = spaceId;
            this.userId = userId;
            this.ctime = Store.dateTime(Store.now());
        }
    }

    /** A comment on an item (article, book, circle article), with its replies and likes. */
    static final class Comment {
        final long id;
        final String itemType;
        final String itemId;
        final long shareId;
        final String viewerId;
        final int viewerType;
        final String nickname;
        final String avatar;
        final String text;
        final long ctime = Store.now();
        final List<JsonObject> replies = new CopyOnWriteArrayList<>();
        final Set<String> likes = ConcurrentHashMap.newKeySet();

        Comment(long id, String itemType, String itemId, long shareId, String viewerId, int viewerType, String nickname, String avatar, String text) {
            this.id = id;
            this.itemType = itemType;
            this.itemId = itemId;
            this.shareId = shareId;
            this.viewerId = viewerId;
            this.viewerType = viewerType;
            this.nickname = nickname;
            this.avatar = avatar;
            this.text = text;
        }
    }

    /** The social state of one server. */
    static final class State {
        final Map<Long, Space> spaces = new ConcurrentHashMap<>();
        final Map<Long, SpaceArticle> spaceArticles = new ConcurrentHashMap<>();
        /** Circle tags each user added. */
        final Map<Long, Set<String>> spaceTags = new ConcurrentHashMap<>();
        /** When each member last read each circle: "space:user" to seconds. */
        final Map<String, Long> spaceRead = new ConcurrentHashMap<>();
        /** Who has opened each circle's detail: "space:user". */
        final Set<String> spaceOpened = ConcurrentHashMap.newKeySet();
        final Map<Long, Comment> comments = new ConcurrentHashMap<>();
        /** Likes of items: "type:id" to the viewer ids that like it. */
        final Map<String, Set<String>> itemLikes = new ConcurrentHashMap<>();
        /** Upload objects issued by init: object key to the user id. */
        final Map<String, Long> uploads = new ConcurrentHashMap<>();
        /** Uploaded files by content MD5 (base64) per user: "user:md5" to the object key. */
        final Map<String, String> uploadsByMd5 = new ConcurrentHashMap<>();
        /** The user's image library: user id to [{url,width,height}]. */
        final Map<Long, List<JsonObject>> userImages = new ConcurrentHashMap<>();
    }

    /** Circle tags everyone has. */
    static final String[] DEFAULT_SPACE_TAGS = {"家人", "情侣", "朋友", "同学"};
    static final String BUCKET = "oss";
    /** The catalogue's product a circle book is made as (纪念册). */
    static final int SPACE_BOOK_PRODUCT = 1;
    /** How many background pictures a circle keeps. */
    static final int MAX_SPACE_BG = 10;
    /** The activities the activities centre recommends: id, name, what it offers, days it runs from the server's start. */
    static final Object[][] ACTIVITIES = {
            {"spring_print", "春日印书季", "精装照片书限时八折，满两本包邮。", 30},
            {"family_letter", "家书征文", "写一封家书，入选的文章印成合集相赠。", 14},
    };

    static Map<Long, SpaceArticle> spaceArticles(AppServer s) {
        return s.store.social.spaceArticles;
    }

    /** A member's name in the circle: the one they gave it, else their nickname. */
    static String nickName(AppServer s, Space sp, long userId) {
        Users.User u = s.users.byId(userId);
        return sp.nickNames.getOrDefault(userId, u == null ? "" : u.nickname);
    }

    static Space member(AppServer s, AppServer.Req r, long spaceId) {
        Space sp = s.store.social.spaces.get(spaceId);
        if (sp == null) {
            throw new AppServer.Refusal(404, "小圈不存在");
        }
        if (!sp.members.contains(r.user.id)) {
            throw new AppServer.Refusal(60001, "你不是该小圈成员");
        }
        return sp;
    }

    static List<SpaceArticle> spaceList(AppServer s, long spaceId, Set<Long> authors) {
        List<SpaceArticle> list = new ArrayList<>();
        for (SpaceArticle a : s.store.social.spaceArticles.values()) {
            if (a.spaceId == spaceId && !a.deleted && (authors == null || authors.isEmpty() || authors.contains(a.userId))) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing((SpaceArticle a) -> a.ctime).thenComparingLong(a -> a.id).reversed());
        return list;
    }

    /** A circle article as the lists and the detail read it (SpaceArtListBean, Article). */
    static JsonObject json(AppServer s, SpaceArticle a) {
        JsonObject o = new JsonObject();
        Users.User u = s.users.byId(a.userId);
        o.addProperty("article_id", a.id);
        o.addProperty("id", a.id);
        o.addProperty("space_id", a.spaceId);
        o.addProperty("item_id", String.valueOf(a.id));
        o.addProperty("item_type", "space_article");
        o.addProperty("user_id", String.valueOf(a.userId));
        o.addProperty("title", a.title);
        o.addProperty("content", a.content);
        // the plain text of the html: tags dropped, entities read
        String text = a.content.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&").trim();
        o.addProperty("introduction", text.length() > 100 ? text.substring(0, 100) : text);
        o.addProperty("abstract", text.length() > 100 ? text.substring(0, 100) : text);
        o.addProperty("ctime", a.ctime);
        o.addProperty("date", a.ctime);
        o.addProperty("mtime", Store.dateTime(a.mtime));
        o.addProperty("editor_type", a.editorType);
        Space sp = s.store.social.spaces.get(a.spaceId);
        String name = sp != null ? nickName(s, sp, a.userId) : u == null ? "" : u.nickname;
        o.addProperty("author_name", name);
        o.addProperty("author_avatar", u == null ? "" : u.avatar);
        JsonObject author = new JsonObject();
        author.addProperty("id", a.userId);
        author.addProperty("name", name);
        author.addProperty("head_image", u == null ? "" : u.avatar);
        author.addProperty("member_icon", "");
        o.add("author", author);
        String key = "space_article:" + a.id;
        Set<String> likes = s.store.social.itemLikes.getOrDefault(key, Collections.emptySet());
        o.addProperty("like_cnt", String.valueOf(likes.size()));
        o.addProperty("comment_cnt", String.valueOf(countComments(s, "space_article", String.valueOf(a.id))));
        JsonArray images = new JsonArray();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<img[^>]*\\ssrc=[\"']([^\"']+)[\"']").matcher(a.content);
        while (m.find()) {
            images.add(m.group(1));
        }
        o.add("images", images);
        o.add("img_urls", images);
        o.addProperty("word_count", String.valueOf(text.replaceAll("\\s+", "").length()));
        return o;
    }

    static int countComments(AppServer s, String itemType, String itemId) {
        int n = 0;
        for (Comment c : s.store.social.comments.values()) {
            if (c.itemType.equals(itemType) && c.itemId.equals(itemId)) {
                n += 1 + c.replies.size();
            }
        }
        return n;
    }

    /** The share a cipher names by its id; or, for the JSON {item_id, item_type, share_id -1} a group book article's
     * screen builds, the item itself, as a share of no one's. */
    static Store.Share shareOf(Store st, String cipher) {
        if (cipher.startsWith("{")) {
            JsonObject k = com.google.gson.JsonParser.parseString(cipher).getAsJsonObject();
            if (k.has("item_id") && k.has("item_type") && k.has("share_id") && k.get("share_id").getAsLong() == -1) {
                return new Store.Share(-1, 0, k.get("item_type").getAsString(), k.get("item_id").getAsString());
            }
        }
        return st.shares.get(ArticleRoutes.parseLong(cipher, 0));
    }

    /** The owner of a commented or liked item, or 0. */
    static long ownerOf(AppServer s, String itemType, String itemId) {
        long id = ArticleRoutes.parseLong(itemId, 0);
        if ("book_article".equals(itemType)) {
            GroupBookRoutes.BookArticle a = s.store.groups.articles.get(id);
            return a == null ? 0 : a.userId;
        }
        if ("space_article".equals(itemType)) {
            SpaceArticle a = s.store.social.spaceArticles.get(id);
            return a == null ? 0 : a.userId;
        }
        if ("book".equals(itemType)) {
            Store.Book b = s.store.books.get(id);
            return b == null ? 0 : b.userId;
        }
        Store.Article a = s.store.articles.get(id);
        return a == null ? 0 : a.userId;
    }

    /** The live shares (not cancelled) of an item, oldest first. */
    static List<Store.Share> liveShares(Store st, String itemType, String itemId) {
        List<Store.Share> list = new ArrayList<>();
        for (Store.Share sh : st.shares.values()) {
            if (sh.status != 0 && sh.itemType.equals(itemType) && sh.itemId.equals(itemId)) {
                list.add(sh);
            }
        }
        list.sort(Comparator.comparingLong(sh -> sh.id));
        return list;
    }

    static void register(AppServer s) {
        spaces(s);
        comments(s);
        shares(s);
        messages(s);
        uploads(s);
        activities(s);
    }

    // ---- circles
    private static void spaces(AppServer s) {
        Store st = s.store;
        State so = st.social;
        s.on("/api/v1/space/list", r -> {
            List<Space> list = new ArrayList<>();
            for (Space sp : so.spaces.values()) {
                if (sp.members.contains(r.user.id)) {
                    list.add(sp);
                }
            }
            list.sort(Comparator.comparingLong((Space sp) -> sp.id).reversed());
            JsonArray arr = new JsonArray();
            for (Space sp : list) {
                JsonObject e = new JsonObject();
                e.addProperty("id", sp.id);
                e.addProperty("name", sp.name);
                e.addProperty("bg_url", sp.bgUrl);
                e.addProperty("total_member", sp.members.size());
                e.addProperty("total_article", spaceList(s, sp.id, null).size());
                e.addProperty("ctime", Store.dateTime(sp.ctime));
                int unread = unread(s, sp, r.user.id);
                e.addProperty("notice", unread > 0 ? unread + "篇新文章" : "");
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("spaces", arr);
            return o;
        });
        s.on("/api/v1/space/create", r -> {
            String name = r.get("name", "").trim();
            if (name.isEmpty()) {
                throw new AppServer.Refusal(60002, "请输入小圈名称");
            }
            Space sp = new Space(st.nextId(), r.user.id, name);
            sp.tag = r.get("tag", "");
            so.spaces.put(sp.id, sp);
            JsonObject o = Routes.ok();
            o.addProperty("space_id", sp.id);
            return o;
        });
        s.on("/api/v1/space/info", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            JsonObject info = new JsonObject();
            info.addProperty("name", sp.name);
            info.addProperty("role", sp.ownerId == r.user.id ? 1 : 2);
            info.addProperty("invite_status", 1);
            info.addProperty("is_first_open", so.spaceOpened.add(sp.id + ":" + r.user.id) ? 1 : 0);
            info.addProperty("hide_remember", sp.hideRemember);
            info.add("remember_day", rememberDay(sp));
            int books = 0;
            for (Store.Book b : st.books.values()) {
                if (b.spaceId == sp.id && !b.deleted) {
                    books++;
                }
            }
            info.addProperty("book_count", books);
            info.addProperty("article", spaceList(s, sp.id, null).size());
            info.addProperty("total_user", sp.members.size());
            info.addProperty("cover", sp.bgUrl);
            info.addProperty("bg_url", sp.bgUrl);
            info.addProperty("permission", sp.ownerId == r.user.id ? 1 : 0);
            info.addProperty("invite_url", st.url("/space/join/" + sp.cipher));
            info.addProperty("invite_title", "邀请你加入小圈「" + sp.name + "」");
            info.addProperty("invite_content", r.user.nickname + "邀请你一起记录");
            JsonArray users = new JsonArray();
            synchronized (sp.members) {
                for (Long id : sp.members) {
                    Users.User u = s.users.byId(id);
                    users.add(u == null ? "" : u.avatar);
                }
            }
            info.add("user_list", users);
            JsonObject o = Routes.ok();
            o.add("info", info);
            return o;
        });
        s.on("/api/v1/space/join", r -> {
            String cipher = r.get("cipher", "");
            Space found = null;
            for (Space sp : so.spaces.values()) {
                if (sp.cipher.equals(cipher)) {
                    found = sp;
                }
            }
            if (found == null) {
                throw new AppServer.Refusal(60003, "邀请链接无效");
            }
            found.members.add(r.user.id);
            JsonObject o = Routes.ok();
            o.addProperty("space_id", found.id);
            o.addProperty("name", found.name);
            return o;
        });
        s.onOpen("/space/join/{id}", r -> {
            Space found = null;
            for (Space sp : so.spaces.values()) {
                if (sp.cipher.equals(r.get("{id}"))) {
                    found = sp;
                }
            }
            if (found == null) {
                throw new AppServer.Refusal(404, "邀请链接无效", 404);
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + ArticleRoutes.esc(found.name)
                    + "</title></head><body><h1>" + ArticleRoutes.esc(found.name) + "</h1><p>" + found.members.size()
                    + "位成员</p><p id=\"cipher\">" + found.cipher + "</p><a id=\"open\" href=\"shiqi://app/launch?cipher="
                    + found.cipher + "&amp;space_id=" + found.id + "&amp;content=" + java.net.URLEncoder.encode("加入小圈「" + found.name + "」", StandardCharsets.UTF_8)
                    + "\">打开App加入</a></body></html>";
            return new AppServer.Raw("text/html", html.getBytes(StandardCharsets.UTF_8));
        });
        // the id of a circle, or of a group book the user is in (its invite picks a circle's members)
        s.on("/api/v1/space/invite/space_users", r -> {
            long id = ArticleRoutes.parseLong(r.get("space_id", ""), 0);
            boolean book = GroupBookRoutes.isMember(s, id, r.user.id);
            Space sp = book ? null : member(s, r, id);
            Set<Long> members = book ? st.groups.groups.get(id).members : sp.members;
            String what = book ? "合写书「" + st.books.get(id).title + "」" : "小圈「" + sp.name + "」";
            JsonArray ids = ArticleRoutes.array(r.get("user_ids"));
            int n = 0;
            if (ids != null) {
                for (JsonElement e : ids) {
                    Users.User u = s.users.byId(e.getAsLong());
                    if (u != null && members.add(u.id)) {
                        n++;
                        st.sendMessage(u.id, 3, book ? "合写书邀请" : "小圈邀请", r.user.nickname + "邀请你加入" + what, (book ? "book:" : "space:") + id);
                    }
                }
            }
            JsonObject o = Routes.ok();
            o.addProperty("count", n);
            return o;
        });
        s.on("/api/v2/space/tag/list", r -> {
            JsonArray arr = new JsonArray();
            for (String t : DEFAULT_SPACE_TAGS) {
                JsonObject e = new JsonObject();
                e.addProperty("name", t);
                e.addProperty("can_delete", 0);
                arr.add(e);
            }
            for (String t : so.spaceTags.getOrDefault(r.user.id, Collections.emptySet())) {
                JsonObject e = new JsonObject();
                e.addProperty("name", t);
                e.addProperty("can_delete", 1);
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("tags", arr);
            return o;
        });
        s.on("/api/v1/space/tag/create", r -> {
            String name = r.get("name", "").trim();
            if (name.isEmpty()) {
                throw new AppServer.Refusal(60004, "标签不能为空");
            }
            Set<String> mine = so.spaceTags.computeIfAbsent(r.user.id, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
            if (java.util.Arrays.asList(DEFAULT_SPACE_TAGS).contains(name) || !mine.add(name)) {
                throw new AppServer.Refusal(60005, "标签已存在");
            }
            return Routes.ok();
        });
        s.on("/api/v1/space/tag/delete", r -> {
            JsonArray names = ArticleRoutes.array(r.get("name"));
            Set<String> mine = so.spaceTags.getOrDefault(r.user.id, Collections.emptySet());
            if (names != null) {
                for (JsonElement e : names) {
                    mine.remove(e.getAsString());
                }
            }
            return Routes.ok();
        });

        // ---- circle articles
        s.on("/api/v1/space/article/save", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            long id = ArticleRoutes.parseLong(r.get("article_id", ""), 0);
            SpaceArticle a;
            if (id > 0) {
                a = so.spaceArticles.get(id);
                if (a == null || a.deleted || a.spaceId != sp.id) {
                    throw new AppServer.Refusal(404, "文章不存在");
                }
                if (a.userId != r.user.id) {
                    throw new AppServer.Refusal(60006, "只能修改自己的文章");
                }
            } else {
                a = new SpaceArticle(st.nextId(), sp.id, r.user.id);
                so.spaceArticles.put(a.id, a);
            }
            if (r.params.containsKey("title")) {
                a.title = r.get("title", "");
            }
            if (r.params.containsKey("content")) {
                a.content = r.get("content", "");
            }
            a.editorType = r.getInt("editor_type", a.editorType);
            String ctime = r.get("ctime", "");
            if (!ctime.isEmpty() && !"null".equals(ctime)) {
                a.ctime = ctime.matches("\\d{9,}") ? Store.dateTime(Long.parseLong(ctime) > 99999999999L ? Long.parseLong(ctime) / 1000 : Long.parseLong(ctime)) : ctime;
            }
            a.mtime = Store.now();
            JsonObject o = Routes.ok();
            o.addProperty("article_id", a.id);
            o.add("info", json(s, a));
            return o;
        });
        s.on("/api/v1/space/article/info", r -> {
            SpaceArticle a = so.spaceArticles.get(ArticleRoutes.parseLong(r.get("article_id", ""), 0));
            if (a == null || a.deleted) {
                throw new AppServer.Refusal(404, "文章不存在");
            }
            Space sp = member(s, r, a.spaceId);
            JsonObject info = json(s, a);
            // bit 1 edits (the author, as save allows), bit 2 deletes (the author or the circle's owner, as delete allows)
            info.addProperty("permission", (a.userId == r.user.id ? 1 : 0)
                    | (a.userId == r.user.id || sp.ownerId == r.user.id ? 2 : 0));
            JsonObject o = Routes.ok();
            o.add("info", info);
            return o;
        });
        s.on("/api/v1/space/article/delete", r -> {
            SpaceArticle a = so.spaceArticles.get(ArticleRoutes.parseLong(r.get("article_id", ""), 0));
            if (a == null || a.deleted) {
                throw new AppServer.Refusal(404, "文章不存在");
            }
            Space sp = member(s, r, a.spaceId);
            if (a.userId != r.user.id && sp.ownerId != r.user.id) {
                throw new AppServer.Refusal(60006, "只能删除自己的文章");
            }
            a.deleted = true;
            a.deletedAt = Store.now();
            return Routes.ok();
        });
        s.on("/api/v1/space/article/previous", r -> {
            SpaceArticle cur = so.spaceArticles.get(ArticleRoutes.parseLong(r.get("article_id", ""), 0));
            if (cur == null || cur.deleted) {
                throw new AppServer.Refusal(404, "文章不存在");
            }
            member(s, r, cur.spaceId);
            List<SpaceArticle> list = spaceList(s, cur.spaceId, null);
            int i = list.indexOf(cur);
            int j = r.getInt("direction", 1) < 0 ? i - 1 : i + 1;
            if (j < 0) {
                throw new AppServer.Refusal(40001, "已经是第一篇了");
            }
            if (j >= list.size()) {
                throw new AppServer.Refusal(40002, "已经是最后一篇了");
            }
            JsonObject o = Routes.ok();
            o.add("info", json(s, list.get(j)));
            return o;
        });
        s.on("/api/v1/space/article/list", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            Set<Long> authors = new LinkedHashSet<>();
            JsonArray uids = ArticleRoutes.array(r.get("user_ids"));
            if (uids != null) {
                for (JsonElement e : uids) {
                    authors.add(e.getAsLong());
                }
            }
            List<SpaceArticle> all = spaceList(s, sp.id, authors);
            int[] page = ArticleRoutes.page(r, Math.max(1, r.getInt("page_size", 20)), all.size());
            JsonArray arr = new JsonArray();
            for (SpaceArticle a : all.subList(page[0], page[1])) {
                JsonObject e = json(s, a);
                e.addProperty("permission", a.userId == r.user.id || sp.ownerId == r.user.id ? 1 : 0);
                e.addProperty("user_role", sp.ownerId == a.userId ? 1 : 2);
                e.addProperty("if_like", so.itemLikes.getOrDefault("space_article:" + a.id, Collections.emptySet())
                        .contains(String.valueOf(r.user.id)) ? 1 : 0);
                arr.add(e);
            }
            so.spaceRead.put(sp.id + ":" + r.user.id, Store.now());
            JsonObject o = Routes.ok();
            o.add("articles", arr);
            ArticleRoutes.cursor(o, page, all.size());
            o.addProperty("user_role", sp.ownerId == r.user.id ? 1 : 2);
            return o;
        });
        s.on("/api/v1/space/article/id_list", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            JsonArray ids = new JsonArray();
            for (SpaceArticle a : spaceList(s, sp.id, null)) {
                ids.add(a.id);
            }
            JsonObject o = Routes.ok();
            o.add("article_ids", ids);
            return o;
        });
        s.on("/api/v1/space/article/timeline", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            List<SpaceArticle> all = spaceList(s, sp.id, null);
            JsonObject time = new JsonObject();
            time.addProperty("start", all.isEmpty() ? "" : all.get(all.size() - 1).ctime.substring(0, Math.min(10, all.get(all.size() - 1).ctime.length())));
            time.addProperty("end", all.isEmpty() ? "" : all.get(0).ctime.substring(0, Math.min(10, all.get(0).ctime.length())));
            JsonObject o = Routes.ok();
            o.add("time", time);
            return o;
        });
        s.on("/api/v1/space/message/get", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            int unread = unread(s, sp, r.user.id);
            JsonObject o = Routes.ok();
            o.addProperty("show", unread > 0 ? 1 : 0);
            o.addProperty("content", unread > 0 ? "有" + unread + "篇新文章" : "");
            o.addProperty("to_url", "");
            return o;
        });
        s.on("/api/v1/space/message/read", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            so.spaceRead.put(sp.id + ":" + r.user.id, Store.now());
            return Routes.ok();
        });
        s.on("/api/v1/space/book/create", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            Store.Book b = st.newBook(r.user.id);
            b.spaceId = sp.id;
            // an untitled book takes the circle's name
            b.title = r.get("title", "").trim().isEmpty() ? sp.name : r.get("title", "").trim();
            b.type = "space_book";
            b.productId = SPACE_BOOK_PRODUCT;
            JsonArray ids = ArticleRoutes.array(r.get("article_ids"));
            JsonArray contentIds = new JsonArray();
            if (ids != null) {
                for (JsonElement e : ids) {
                    SpaceArticle a = so.spaceArticles.get(e.getAsLong());
                    if (a != null && a.spaceId == sp.id && !a.deleted) {
                        b.articleIds.add(a.id);
                        contentIds.add(a.id);
                    }
                }
            }
            JsonObject o = Routes.ok();
            o.addProperty("book_id", b.id);
            o.addProperty("edit_url", st.url("/book/edit/" + b.id));
            o.addProperty("content_ids", contentIds.toString());
            o.addProperty("content_theme_type", String.valueOf(b.productId));
            o.addProperty("page_id", 0);
            o.addProperty("minPage", BookRoutes.MIN_PAGES);
            return o;
        });
        // the covers a circle book can take: the pictures of the catalogue's product circle books are made as
        s.on("/api/v1/space/book/category", r -> {
            Store.Product p = BookRoutes.product(st, SPACE_BOOK_PRODUCT);
            JsonArray list = new JsonArray();
            if (p != null) {
                JsonObject e = new JsonObject();
                e.addProperty("url", st.url(p.image));
                e.addProperty("name", p.name);
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("list", list);
            return o;
        });

        // ---- circle members and settings
        s.on("/api/v1/space/users", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            List<Long> ids = new ArrayList<>();
            synchronized (sp.members) {
                ids.addAll(sp.members);
            }
            ids.sort(Comparator.comparing((Long id) -> id != sp.ownerId));
            JsonArray arr = new JsonArray();
            for (Long id : ids) {
                Users.User u = s.users.byId(id);
                JsonObject e = new JsonObject();
                e.addProperty("id", id);
                e.addProperty("name", nickName(s, sp, id));
                e.addProperty("head_image", u == null ? "" : u.avatar);
                // the member list marks the creator "1", everyone else "2"
                e.addProperty("is_creator", id == sp.ownerId ? "1" : "2");
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("users", arr);
            return o;
        });
        s.on("/api/v1/space/user/remove", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            long userId = ArticleRoutes.parseLong(r.get("user_id", ""), 0);
            if (sp.ownerId != r.user.id) {
                throw new AppServer.Refusal(60008, "只有发起人可以删除成员");
            }
            if (userId == sp.ownerId || !sp.members.remove(userId)) {
                throw new AppServer.Refusal(60009, "不能删除该成员");
            }
            // the removed member's articles in the circle go with them
            for (SpaceArticle a : spaceList(s, sp.id, Collections.singleton(userId))) {
                a.deleted = true;
                a.deletedAt = Store.now();
            }
            return Routes.ok();
        });
        // the creator hands the circle to another member and stays on as a member
        s.on("/api/v1/space/manager/set", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            long userId = ArticleRoutes.parseLong(r.get("user_id", ""), 0);
            if (sp.ownerId != r.user.id) {
                throw new AppServer.Refusal(60008, "只有发起人可以设置管理员");
            }
            if (userId == sp.ownerId || !sp.members.contains(userId)) {
                throw new AppServer.Refusal(60014, "不能将该成员设为管理员");
            }
            sp.ownerId = userId;
            return Routes.ok();
        });
        s.on("/api/v1/space/quit", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            if (sp.ownerId == r.user.id && sp.members.size() > 1) {
                // the app offers to hand the circle over when it meets this code
                throw new AppServer.Refusal(47, "小圈中还有其他成员，您需要先转移发起人权限才能退出。");
            }
            sp.members.remove(r.user.id);
            if (r.getInt("del_article", 0) == 1) {
                for (SpaceArticle a : spaceList(s, sp.id, Collections.singleton(r.user.id))) {
                    a.deleted = true;
                    a.deletedAt = Store.now();
                }
            }
            // the last one out closes the circle
            if (sp.members.isEmpty()) {
                so.spaces.remove(sp.id);
            }
            return Routes.ok();
        });
        s.on("/api/v1/space/attr/get", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            JsonObject attr = new JsonObject();
            attr.addProperty("name", sp.name);
            attr.addProperty("bg_url", sp.bgUrl);
            attr.addProperty("nick_name", nickName(s, sp, r.user.id));
            attr.addProperty("hide_remember", sp.hideRemember);
            attr.addProperty("invitation_link", sp.invitationLink);
            JsonObject o = Routes.ok();
            o.add("attr", attr);
            return o;
        });
        s.on("/api/v1/space/attr/set", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            boolean owner = sp.ownerId == r.user.id;
            if (r.params.containsKey("name")) {
                String name = r.get("name", "").trim();
                if (!owner) {
                    throw new AppServer.Refusal(60008, "只有发起人可以修改小圈名称");
                }
                if (name.isEmpty() || name.length() > 20) {
                    throw new AppServer.Refusal(60002, "请输入小圈名称");
                }
                sp.name = name;
            }
            if (r.params.containsKey("nick_name")) {
                String nick = r.get("nick_name", "").trim();
                if (nick.isEmpty() || nick.length() > 20) {
                    throw new AppServer.Refusal(60010, "请输入昵称");
                }
                sp.nickNames.put(r.user.id, nick);
            }
            if (r.params.containsKey("invitation_link")) {
                if (!owner) {
                    throw new AppServer.Refusal(60008, "只有发起人可以修改邀请设置");
                }
                sp.invitationLink = r.getInt("invitation_link", sp.invitationLink);
            }
            sp.hideRemember = r.getInt("hide_remember", sp.hideRemember);
            if (r.params.containsKey("bg_url")) {
                sp.bgUrl = r.get("bg_url", "");
            }
            return Routes.ok();
        });
        // the circle's background pictures, each offered as its background
        s.on("/api/v1/space/bg_url/list", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            JsonArray arr = new JsonArray();
            synchronized (sp.bgImages) {
                for (Map.Entry<Long, String> e : sp.bgImages.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", e.getKey());
                    o.addProperty("url", e.getValue());
                    o.addProperty("can_delete", sp.ownerId == r.user.id ? 1 : 0);
                    o.addProperty("is_bg", e.getValue().equals(sp.bgUrl) ? 1 : 0);
                    arr.add(o);
                }
            }
            JsonObject o = Routes.ok();
            o.add("list", arr);
            return o;
        });
        s.on("/api/v1/space/bg_url/add", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            JsonArray urls = ArticleRoutes.array(r.get("urls"));
            int n = urls == null ? 0 : urls.size();
            if (sp.bgImages.size() + n > MAX_SPACE_BG) {
                // the app offers to delete some when it meets this code
                throw new AppServer.Refusal(23, "最多上传" + MAX_SPACE_BG + "张背景图");
            }
            for (int i = 0; i < n; i++) {
                sp.bgImages.put(st.nextId(), urls.get(i).getAsString());
            }
            return Routes.ok();
        });
        s.on("/api/v1/space/bg_url/delete", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            JsonArray ids = ArticleRoutes.array(r.get("ids"));
            if (ids != null) {
                for (JsonElement e : ids) {
                    sp.bgImages.remove(e.getAsLong());
                }
            }
            return Routes.ok();
        });
        s.on("/api/v1/space/remember/get", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            JsonObject attr = new JsonObject();
            attr.addProperty("name", sp.rememberName);
            // unset, the anniversary starts as the circle's own first day
            attr.addProperty("remember_time", sp.rememberTime.isEmpty() ? Store.dateTime(sp.ctime).substring(0, 10) : sp.rememberTime);
            JsonArray times = new JsonArray();
            for (Integer t : sp.remindTimes) {
                times.add(t);
            }
            attr.add("remind_time", times);
            JsonObject o = Routes.ok();
            o.add("attr", attr);
            return o;
        });
        s.on("/api/v1/space/remember/set", r -> {
            Space sp = member(s, r, ArticleRoutes.parseLong(r.get("space_id", ""), 0));
            String name = r.get("name", "").trim();
            if (name.isEmpty()) {
                throw new AppServer.Refusal(60012, "请输入纪念日名称");
            }
            String date = r.get("remember_time", "").trim();
            try {
                java.time.LocalDate.parse(date);
            } catch (java.time.format.DateTimeParseException e) {
                throw new AppServer.Refusal(60013, "请选择纪念日日期");
            }
            List<Integer> times = new ArrayList<>();
            JsonArray arr = ArticleRoutes.array(r.get("remind_time"));
            if (arr != null) {
                for (JsonElement e : arr) {
                    times.add(e.getAsInt());
                }
            }
            sp.rememberName = name;
            sp.rememberTime = date;
            sp.remindTimes = times;
            return Routes.ok();
        });
    }

    /** The circle's anniversary as its detail reads it, or null while none is set. */
    private static JsonObject rememberDay(Space sp) {
        if (sp.rememberName.isEmpty()) {
            return null;
        }
        java.time.LocalDate start = java.time.LocalDate.parse(sp.rememberTime);
        long days = java.time.temporal.ChronoUnit.DAYS.between(start, java.time.LocalDate.now());
        JsonObject o = new JsonObject();
        o.addProperty("name", sp.rememberName);
        o.addProperty("startdate", sp.rememberTime);
        // the start date itself is the first day
        o.addProperty("total_days", days >= 0 ? days + 1 : days);
        return o;
    }

    private static int unread(AppServer s, Space sp, long userId) {
        long since = s.store.social.spaceRead.getOrDefault(sp.id + ":" + userId, 0L);
        int n = 0;
        for (SpaceArticle a : spaceList(s, sp.id, null)) {
            if (a.userId != userId && a.mtime > since) {
                n++;
            }
        }
        return n;
    }

    // ---- comments and likes (on the API and on the social service)
    private static void comments(AppServer s) {
        Store st = s.store;
        State so = st.social;

        // the api's own: the signed-in user comments on an item
        s.on("/api/v1/comment/add", r -> addComment(s, r, r.get("item_type", ""), r.get("item_id", ""), 0));
        s.on("/social/v1/comment/add", r -> {
            Store.Share sh = shareOf(st, r.get("cipher", ""));
            if (sh == null || sh.status == 0) {
                throw new AppServer.Refusal(404, "分享不存在");
            }
            if (sh.commentStatus == 0) {
                throw new AppServer.Refusal(60011, "评论已关闭");
            }
            return addComment(s, r, sh.itemType, sh.itemId, sh.id);
        });
        AppServer.Route list = r -> {
            JsonArray arr = new JsonArray();
            List<Comment> found = new ArrayList<>();
            for (Comment c : so.comments.values()) {
                if (c.itemType.equals(r.get("item_type", "")) && c.itemId.equals(r.get("item_id", ""))) {
                    found.add(c);
                }
            }
            found.sort(Comparator.comparingLong((Comment c) -> c.id).reversed());
            long owner = ownerOf(s, r.get("item_type", ""), r.get("item_id", ""));
            for (Comment c : found) {
                arr.add(commentJson(c, r.user.id, owner));
            }
            JsonObject o = Routes.ok();
            o.add("data", arr);
            return o;
        };
        s.on("/api/v1/comment/list_all_items", list);
        s.on("/social/v1/comment/list_all_items", list);
        AppServer.Route reply = r -> {
            Comment c = so.comments.get(ArticleRoutes.parseLong(r.get("comment_id", ""), 0));
            if (c == null) {
                throw new AppServer.Refusal(404, "评论不存在");
            }
            String text = r.get("comment", "");
            JsonObject to = null;
            if (r.get("reply") != null && r.get("reply").startsWith("{")) {
                JsonObject rep = com.google.gson.JsonParser.parseString(r.get("reply")).getAsJsonObject();
                text = rep.has("comment") ? rep.get("comment").getAsString() : text;
                to = rep.has("to") && rep.get("to").isJsonObject() ? rep.getAsJsonObject("to") : null;
            }
            if (text.trim().isEmpty()) {
                throw new AppServer.Refusal(60012, "回复不能为空");
            }
            JsonObject rp = new JsonObject();
            rp.addProperty("id", String.valueOf(st.nextId()));
            rp.addProperty("comment", text);
            rp.addProperty("ctime", Store.dateTime(Store.now()));
            rp.addProperty("user_id", String.valueOf(r.user.id));
            JsonObject from = new JsonObject();
            from.addProperty("user_id", String.valueOf(r.user.id));
            from.addProperty("nickname", r.user.nickname);
            from.addProperty("avatar", r.user.avatar);
            rp.add("from", from);
            JsonObject toJson = new JsonObject();
            String toId = to != null && to.has("user_id") ? to.get("user_id").getAsString() : c.viewerId;
            Users.User tu = s.users.byId(ArticleRoutes.parseLong(toId, 0));
            toJson.addProperty("user_id", toId);
            toJson.addProperty("nickname", tu == null ? c.nickname : tu.nickname);
            toJson.addProperty("avatar", tu == null ? c.avatar : tu.avatar);
            rp.add("to", toJson);
            c.replies.add(rp);
            if (tu != null && tu.id != r.user.id) {
                st.sendMessage(tu.id, 2, "新回复", r.user.nickname + "回复了你：" + text, c.itemType + ":" + c.itemId);
            }
            JsonObject o = Routes.ok();
            o.addProperty("data", ArticleRoutes.parseLong(rp.get("id").getAsString(), 0));
            o.add("reply", rp);
            return o;
        };
        s.on("/api/v1/comment/reply", reply);
        s.on("/social/v1/comment/reply", reply);
        AppServer.Route delete = r -> {
            Comment c = so.comments.get(ArticleRoutes.parseLong(r.get("comment_id", ""), 0));
            if (c == null) {
                throw new AppServer.Refusal(404, "评论不存在");
            }
            long owner = ownerOf(s, c.itemType, c.itemId);
            if (!c.viewerId.equals(String.valueOf(r.user.id)) && owner != r.user.id) {
                throw new AppServer.Refusal(60013, "没有权限删除该评论");
            }
            so.comments.remove(c.id);
            return Routes.ok();
        };
        s.on("/api/v1/comment/delete", delete);
        s.on("/social/v1/comment/delete", delete);
        AppServer.Route deleteReply = r -> {
            Comment c = so.comments.get(ArticleRoutes.parseLong(r.get("comment_id", ""), 0));
            if (c == null) {
                throw new AppServer.Refusal(404, "评论不存在");
            }
            long owner = ownerOf(s, c.itemType, c.itemId);
            String replyId = r.get("reply_id", "");
            for (JsonObject rp : c.replies) {
                if (rp.get("id").getAsString().equals(replyId)) {
                    if (!rp.get("user_id").getAsString().equals(String.valueOf(r.user.id)) && owner != r.user.id) {
                        throw new AppServer.Refusal(60013, "没有权限删除该回复");
                    }
                    c.replies.remove(rp);
                    return Routes.ok();
                }
            }
            throw new AppServer.Refusal(404, "回复不存在");
        };
        s.on("/api/v1/comment/delete_reply", deleteReply);
        s.on("/social/v1/comment/delete_reply", deleteReply);
        s.on("/social/v1/comment/set_like", r -> {
            Comment c = so.comments.get(ArticleRoutes.parseLong(r.get("comment_id", ""), 0));
            if (c == null) {
                throw new AppServer.Refusal(404, "评论不存在");
            }
            String viewer = String.valueOf(r.user.id);
            if (r.getInt("status", 1) == 1) {
                c.likes.add(viewer);
            } else {
                c.likes.remove(viewer);
            }
            JsonObject o = Routes.ok();
            o.addProperty("data", c.likes.size());
            return o;
        });
        s.on("/social/v1/comment/get_like", r -> {
            Comment c = so.comments.get(ArticleRoutes.parseLong(r.get("comment_id", ""), 0));
            if (c == null) {
                throw new AppServer.Refusal(404, "评论不存在");
            }
            JsonObject o = Routes.ok();
            o.addProperty("data", c.likes.contains(String.valueOf(r.user.id)) ? 1 : 0);
            o.addProperty("like_cnt", c.likes.size());
            return o;
        });
        s.on("/social/v1/comment/batch_like_all", r -> {
            JsonArray ids = ArticleRoutes.array(r.get("share_ids"));
            JsonArray liked = new JsonArray();
            String viewer = String.valueOf(r.user.id);
            for (Comment c : so.comments.values()) {
                if (ids != null && ids.contains(new com.google.gson.JsonPrimitive(c.shareId)) && c.likes.contains(viewer)) {
                    liked.add(String.valueOf(c.id));
                }
            }
            JsonObject o = Routes.ok();
            o.add("data", liked);
            return o;
        });

        // likes of items: on the api by item, on the social service by cipher (a share's, or an item's: shareOf)
        s.on("/api/v1/item/get_like", r -> {
            Set<String> likes = so.itemLikes.getOrDefault(r.get("item_type", "") + ":" + r.get("item_id", ""), Collections.emptySet());
            JsonObject o = Routes.ok();
            o.addProperty("data", likes.contains(String.valueOf(r.user.id)) ? 1 : 0);
            o.addProperty("like_cnt", likes.size());
            return o;
        });
        s.on("/api/v1/item/set_like", r -> setLike(s, r, r.get("item_type", ""), r.get("item_id", "")));
        s.on("/social/v1/item/get_like", r -> {
            Store.Share sh = shareOf(st, r.get("cipher", ""));
            if (sh == null) {
                throw new AppServer.Refusal(404, "分享不存在");
            }
            Set<String> likes = so.itemLikes.getOrDefault(sh.itemType + ":" + sh.itemId, Collections.emptySet());
            JsonObject o = Routes.ok();
            o.addProperty("data", likes.contains(String.valueOf(r.user.id)) ? 1 : 0);
            o.addProperty("like_cnt", likes.size());
            return o;
        });
        s.on("/social/v1/item/set_like", r -> {
            Store.Share sh = shareOf(st, r.get("cipher", ""));
            if (sh == null) {
                throw new AppServer.Refusal(404, "分享不存在");
            }
            return setLike(s, r, sh.itemType, sh.itemId);
        });
        s.on("/api/v1/share_item/batch_cnt", r -> {
            String type = r.get("item_type", "");
            String id = r.get("item_id", "");
            JsonObject data = new JsonObject();
            data.addProperty("like_cnt", so.itemLikes.getOrDefault(type + ":" + id, Collections.emptySet()).size());
            data.addProperty("comment_cnt", countComments(s, type, id));
            JsonObject o = Routes.ok();
            o.add("data", data);
            return o;
        });

        // an item's live shares as its comment panel reads them: their ids (a JSON array), their reads, shared or not
        s.on("/api/v1/share/item/info", r -> {
            String type = r.get("type", "");
            String id = r.get("item_id", "");
            if (ownerOf(s, type, id) == 0) {
                throw new AppServer.Refusal(404, "内容不存在");
            }
            JsonArray ids = new JsonArray();
            int reads = 0;
            for (Store.Share sh : liveShares(st, type, id)) {
                ids.add(sh.id);
                reads += sh.readCount;
            }
            JsonObject o = Routes.ok();
            o.addProperty("share_ids", ids.toString());
            o.addProperty("read_cnt", String.valueOf(reads));
            o.addProperty("is_share", ids.size() > 0 ? "1" : "0");
            return o;
        });
        // what a message row shows of the item it is about; 404 once the item is gone
        s.on("/api/v1/share/item/desc", r -> {
            String type = r.get("type", "");
            long id = ArticleRoutes.parseLong(r.get("item_id", ""), 0);
            JsonObject o = Routes.ok();
            if ("book".equals(type)) {
                Store.Book b = st.books.get(id);
                if (b == null || b.deleted) {
                    throw new AppServer.Refusal(404, "书籍不存在");
                }
                JsonObject j = BookRoutes.json(s, b);
                for (String k : new String[]{"title", "thumbnail", "author", "space_id"}) {
                    o.add(k, j.get(k));
                }
                o.addProperty("book_id", String.valueOf(b.id));
                o.addProperty("book_article_type", "");
                o.addProperty("user_id", String.valueOf(b.userId));
            } else if ("space_article".equals(type)) {
                SpaceArticle a = so.spaceArticles.get(id);
                if (a == null || a.deleted) {
                    throw new AppServer.Refusal(404, "文章不存在");
                }
                JsonObject j = json(s, a);
                o.add("title", j.get("title"));
                o.add("abstract", j.get("abstract"));
                JsonArray images = j.getAsJsonArray("images");
                o.addProperty("thumbnail", images.size() > 0 ? images.get(0).getAsString() : "");
                o.addProperty("user_id", String.valueOf(a.userId));
                o.addProperty("editor_type", a.editorType);
                o.addProperty("space_id", a.spaceId);
                o.addProperty("book_id", "");
                o.addProperty("book_article_type", "space_article");
            } else {
                Store.Article a = st.articles.get(id);
                if (a == null || a.deleted) {
                    throw new AppServer.Refusal(404, "文章不存在");
                }
                String text = a.text();
                java.util.regex.Matcher img = java.util.regex.Pattern.compile("<img[^>]*\\ssrc=[\"']([^\"']+)[\"']").matcher(a.content);
                o.addProperty("title", a.title);
                o.addProperty("abstract", text.length() > 100 ? text.substring(0, 100) : text);
                o.addProperty("thumbnail", img.find() ? img.group(1) : "");
                o.addProperty("user_id", String.valueOf(a.userId));
                o.addProperty("editor_type", 0);
                o.addProperty("space_id", 0);
                o.addProperty("book_id", r.get("book_id", ""));
                o.addProperty("book_article_type", "article");
            }
            return o;
        });

        // what others said to the user
        s.on("/social/v1/user/received_comments", r -> {
            JsonArray arr = new JsonArray();
            List<Comment> found = new ArrayList<>();
            for (Comment c : so.comments.values()) {
                if (ownerOf(s, c.itemType, c.itemId) == r.user.id && !c.viewerId.equals(String.valueOf(r.user.id))) {
                    found.add(c);
                }
            }
            found.sort(Comparator.comparingLong((Comment c) -> c.id).reversed());
            for (Comment c : found) {
                JsonObject e = new JsonObject();
                e.addProperty("id", String.valueOf(c.id));
                e.addProperty("item_id", c.itemId);
                e.addProperty("item_type", c.itemType);
                e.addProperty("msg", c.text);
                e.addProperty("ctime", Store.dateTime(c.ctime));
                e.addProperty("share_id", String.valueOf(c.shareId));
                e.addProperty("type", "comment");
                e.addProperty("parent_id", "0");
                JsonObject from = new JsonObject();
                from.addProperty("id", c.viewerId);
                from.addProperty("type", String.valueOf(c.viewerType));
                from.addProperty("nickname", c.nickname);
                from.addProperty("avatar", c.avatar);
                e.add("from", from);
                JsonObject to = new JsonObject();
                to.addProperty("id", String.valueOf(r.user.id));
                to.addProperty("type", "2");
                to.addProperty("nickname", r.user.nickname);
                to.addProperty("avatar", r.user.avatar);
                e.add("to", to);
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("data", arr);
            return o;
        });
        s.on("/social/v1/user/received_like", r -> {
            JsonArray arr = new JsonArray();
            for (Map.Entry<String, Set<String>> e : so.itemLikes.entrySet()) {
                String[] key = e.getKey().split(":", 2);
                if (key.length == 2 && !e.getValue().isEmpty() && ownerOf(s, key[0], key[1]) == r.user.id) {
                    JsonObject x = new JsonObject();
                    x.addProperty("item_type", key[0]);
                    x.addProperty("item_id", key[1]);
                    x.addProperty("like_cnt", String.valueOf(e.getValue().size()));
                    arr.add(x);
                }
            }
            JsonObject o = Routes.ok();
            o.add("data", arr);
            return o;
        });
    }

    private static JsonObject addComment(AppServer s, AppServer.Req r, String itemType, String itemId, long shareId) {
        String text = r.get("comment", "").trim();
        if (text.isEmpty()) {
            throw new AppServer.Refusal(60012, "评论不能为空");
        }
        long owner = ownerOf(s, itemType, itemId);
        if (owner == 0) {
            throw new AppServer.Refusal(404, "内容不存在");
        }
        Comment c = new Comment(s.store.nextId(), itemType, itemId, shareId, String.valueOf(r.user.id), r.getInt("viewer_type", 2),
                r.user.nickname, r.user.avatar, text);
        s.store.social.comments.put(c.id, c);
        if (owner != r.user.id) {
            s.store.sendMessage(owner, 2, "新评论", r.user.nickname + "评论了你：" + text, itemType + ":" + itemId);
        }
        JsonObject o = Routes.ok();
        o.addProperty("data", c.id);
        o.addProperty("comment_id", String.valueOf(c.id));
        return o;
    }

    private static JsonObject commentJson(Comment c, long viewer, long owner) {
        JsonObject e = new JsonObject();
        e.addProperty("comment_id", String.valueOf(c.id));
        e.addProperty("avatar", c.avatar);
        e.addProperty("comment", c.text);
        e.addProperty("ctime", Store.dateTime(c.ctime));
        e.addProperty("like_cnt", String.valueOf(c.likes.size()));
        e.addProperty("nickname", c.nickname);
        e.addProperty("share_id", String.valueOf(c.shareId));
        e.addProperty("viewer_id", c.viewerId);
        e.addProperty("viewer_type", String.valueOf(c.viewerType));
        e.addProperty("user_id", c.viewerId);
        e.addProperty("permission", c.viewerId.equals(String.valueOf(viewer)) || owner == viewer ? 1 : 0);
        JsonArray replies = new JsonArray();
        for (JsonObject rp : c.replies) {
            JsonObject x = rp.deepCopy();
            x.addProperty("permission", rp.get("user_id").getAsString().equals(String.valueOf(viewer)) || owner == viewer ? 1 : 0);
            replies.add(x);
        }
        e.add("reply", replies);
        return e;
    }

    private static JsonObject setLike(AppServer s, AppServer.Req r, String itemType, String itemId) {
        long owner = ownerOf(s, itemType, itemId);
        if (owner == 0) {
            throw new AppServer.Refusal(404, "内容不存在");
        }
        Set<String> likes = s.store.social.itemLikes.computeIfAbsent(itemType + ":" + itemId, k -> ConcurrentHashMap.newKeySet());
        boolean on = r.getInt("status", 1) == 1;
        boolean changed = on ? likes.add(String.valueOf(r.user.id)) : likes.remove(String.valueOf(r.user.id));
        if (on && changed && owner != r.user.id) {
            s.store.sendMessage(owner, 1, "新的赞", r.user.nickname + "赞了你的作品", itemType + ":" + itemId);
        }
        JsonObject o = Routes.ok();
        o.addProperty("data", likes.size());
        o.addProperty("status", on ? 1 : 0);
        return o;
    }

    // ---- shares: a public page for an article or a book, with its reads
    private static void shares(AppServer s) {
        Store st = s.store;
        s.on("/api/v1/share", r -> {
            String type = r.get("type", "article");
            String id = r.get("id", "");
            if (ownerOf(s, type, id) != r.user.id) {
                throw new AppServer.Refusal(404, "内容不存在");
            }
            String channel = r.get("share_to", "");
            Store.Share sh = null;
            for (Store.Share x : st.shares.values()) {
                if (x.userId == r.user.id && x.itemType.equals(type) && x.itemId.equals(id) && x.channel.equals(channel) && x.status != 0) {
                    sh = x;
                }
            }
            if (sh == null) {
                sh = st.newShare(r.user.id, type, id);
                sh.channel = channel;
                sh.bookId = r.get("book_id", "");
            }
            sh.title = itemTitle(s, type, id);
            JsonObject o = Routes.ok();
            o.addProperty("id", String.valueOf(sh.id));
            o.addProperty("url", st.url("/share/page/" + sh.id));
            o.addProperty("title", sh.title);
            return o;
        });
        s.onOpen("/share/page/{id}", r -> {
            Store.Share sh = st.shares.get(ArticleRoutes.parseLong(r.get("{id}"), 0));
            if (sh == null || sh.status == 0) {
                throw new AppServer.Refusal(404, "分享已取消", 404);
            }
            sh.readCount++;
            StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(ArticleRoutes.esc(sh.title)).append("</title></head><body><h1 id=\"title\">")
                    .append(ArticleRoutes.esc(sh.title)).append("</h1>");
            long id = ArticleRoutes.parseLong(sh.itemId, 0);
            if ("book".equals(sh.itemType)) {
                Store.Book b = st.books.get(id);
                if (b != null) {
                    h.append("<p><a href=\"").append(st.url("/book/preview_mob/" + b.id)).append("\">").append(BookRoutes.pageCount(b)).append("页</a></p>");
                }
            } else if ("space_article".equals(sh.itemType)) {
                SpaceArticle a = st.social.spaceArticles.get(id);
                if (a != null && !a.deleted) {
                    h.append("<div id=\"content\">").append(a.content).append("</div>");
                }
            } else {
                Store.Article a = st.articles.get(id);
                if (a != null && !a.deleted) {
                    h.append("<p id=\"date\">").append(ArticleRoutes.esc(a.date)).append("</p><div id=\"content\">").append(a.content).append("</div>");
                }
            }
            h.append("<p id=\"reads\">阅读 ").append(sh.readCount).append("</p></body></html>");
            return new AppServer.Raw("text/html", h.toString().getBytes(StandardCharsets.UTF_8));
        });
        AppServer.Route list = r -> {
            // the app asks for type "all" when no filter is chosen
            String type = "all".equals(r.get("type", "")) ? "" : r.get("type", "");
            String query = r.get("query", "");
            Map<String, List<Store.Share>> byItem = new java.util.LinkedHashMap<>();
            List<Store.Share> all = new ArrayList<>(st.shares.values());
            all.sort(Comparator.comparingLong((Store.Share x) -> x.id).reversed());
            for (Store.Share sh : all) {
                if (sh.userId != r.user.id || sh.status == 0 || (!type.isEmpty() && !type.equals(sh.itemType))) {
                    continue;
                }
                if (!query.isEmpty() && !sh.title.contains(query)) {
                    continue;
                }
                byItem.computeIfAbsent(sh.itemType + ":" + sh.itemId, k -> new ArrayList<>()).add(sh);
            }
            List<List<Store.Share>> groups = new ArrayList<>(byItem.values());
            int start = Math.max(0, r.getInt("start", 0));
            int amount = Math.max(1, r.getInt("amount", 20));
            JsonArray data = new JsonArray();
            for (int i = start; i < groups.size() && i < start + amount; i++) {
                List<Store.Share> g = groups.get(i);
                Store.Share first = g.get(0);
                JsonObject meta = new JsonObject();
                int total = 0;
                for (Store.Share sh : g) {
                    total += sh.readCount;
                }
                meta.addProperty("item_id", first.itemId);
                meta.addProperty("title", first.title);
                meta.addProperty("total_read_cnt", String.valueOf(total));
                meta.addProperty("type", first.itemType);
                GroupBookRoutes.BookArticle bookArticle = "book_article".equals(first.itemType)
                        ? st.groups.articles.get(ArticleRoutes.parseLong(first.itemId, 0)) : null;
                meta.addProperty("book_article_type", bookArticle == null ? "" : GroupBookRoutes.type(bookArticle));
                meta.addProperty("book_id", first.bookId);
                meta.addProperty("user_id", String.valueOf(first.userId));
                Store.Book sharedBook = "book".equals(first.itemType) ? st.books.get(ArticleRoutes.parseLong(first.itemId, 0)) : null;
                meta.addProperty("need_convert", sharedBook != null && sharedBook.needConvert ? "1" : "0");
                meta.addProperty("content_theme_type", "");
                Map<String, List<Store.Share>> byChannel = new java.util.LinkedHashMap<>();
                for (Store.Share sh : g) {
                    byChannel.computeIfAbsent(sh.channel, k -> new ArrayList<>()).add(sh);
                }
                JsonArray items = new JsonArray();
                for (Map.Entry<String, List<Store.Share>> ch : byChannel.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("channel", ch.getKey());
                    int reads = 0;
                    long last = 0;
                    JsonArray per = new JsonArray();
                    for (Store.Share sh : ch.getValue()) {
                        reads += sh.readCount;
                        last = Math.max(last, sh.ctime);
                        JsonObject x = new JsonObject();
                        x.addProperty("id", String.valueOf(sh.id));
                        x.addProperty("comment_status", String.valueOf(sh.commentStatus));
                        x.addProperty("ctime", Store.dateTime(sh.ctime));
                        x.addProperty("item_url", st.url("/share/page/" + sh.id));
                        x.addProperty("read_cnt", String.valueOf(sh.readCount));
                        x.addProperty("status", String.valueOf(sh.status));
                        per.add(x);
                    }
                    item.addProperty("last_share_date", Store.dateTime(last));
                    item.addProperty("read_cnt_per_channel", String.valueOf(reads));
                    item.add("items_per_channel", per);
                    items.add(item);
                }
                JsonObject e = new JsonObject();
                e.add("meta", meta);
                e.add("share_items", items);
                data.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("data", data);
            return o;
        };
        s.on("/api/v1/share/list", list);
        s.on("/api/v1/share/search", list);
        // the app (MyShareActivity) cancels by the shared item: id is the item's id, type its kind
        s.on("/api/v1/share/cancel", r -> {
            String type = r.get("type", ""), id = r.get("id", "");
            boolean found = false;
            for (Store.Share sh : st.shares.values()) {
                if (sh.userId == r.user.id && sh.itemType.equals(type) && sh.itemId.equals(id) && sh.status != 0) {
                    sh.status = 0;
                    found = true;
                }
            }
            if (!found) {
                throw new AppServer.Refusal(404, "分享不存在");
            }
            return Routes.ok();
        });
        s.on("/api/v1/share/change", r -> {
            Store.Share sh = ownShare(st, r, r.get("id", ""));
            // the share pop-up marks a share that didn't go out (a failed or cancelled channel) "inactive"
            String status = r.get("status", "");
            sh.status = "inactive".equals(status) ? 0 : "active".equals(status) ? 1 : r.getInt("status", sh.status);
            return Routes.ok();
        });
        s.on("/api/v1/share/comment/change", r -> {
            Store.Share sh = ownShare(st, r, r.get("item_id", ""));
            sh.commentStatus = r.getInt("comment_status", sh.commentStatus);
            return Routes.ok();
        });
        s.on("/api/v1/share/comment/status", r -> {
            Store.Share sh = ownShare(st, r, r.get("item_id", r.get("id", "")));
            JsonObject o = Routes.ok();
            o.addProperty("comment_status", String.valueOf(sh.commentStatus));
            return o;
        });
    }

    private static Store.Share ownShare(Store st, AppServer.Req r, String id) {
        Store.Share sh = st.shares.get(ArticleRoutes.parseLong(id, 0));
        if (sh == null || sh.userId != r.user.id) {
            throw new AppServer.Refusal(404, "分享不存在");
        }
        return sh;
    }

    private static String itemTitle(AppServer s, String type, String id) {
        long n = ArticleRoutes.parseLong(id, 0);
        if ("book".equals(type)) {
            Store.Book b = s.store.books.get(n);
            return b == null ? "" : b.title;
        }
        if ("space_article".equals(type)) {
            SpaceArticle a = s.store.social.spaceArticles.get(n);
            return a == null ? "" : a.title;
        }
        if ("book_article".equals(type)) {
            GroupBookRoutes.BookArticle a = s.store.groups.articles.get(n);
            return a == null ? "" : a.title;
        }
        Store.Article a = s.store.articles.get(n);
        return a == null ? "" : a.title;
    }

    // ---- messages and feedback
    /** Message types the user can turn off: type, description. */
    static final Object[][] MESSAGE_TYPES = {{1, "点赞"}, {2, "评论和回复"}, {3, "小圈"}, {4, "订单"}, {5, "活动"}};

    private static void messages(AppServer s) {
        Store st = s.store;
        s.on("/api/v1/message/list", r -> {
            long before = ArticleRoutes.parseLong(r.get("id", ""), 0);
            Set<Integer> off = st.messageFilters.getOrDefault(r.user.id, Collections.emptySet());
            List<Store.Message> list = new ArrayList<>();
            for (Store.Message m : st.messages.values()) {
                if (m.userId == r.user.id && !off.contains(m.type) && (before <= 0 || m.id < before)) {
                    list.add(m);
                }
            }
            list.sort(Comparator.comparingLong((Store.Message m) -> m.id).reversed());
            JsonArray arr = new JsonArray();
            for (Store.Message m : list.subList(0, Math.min(20, list.size()))) {
                JsonObject e = new JsonObject();
                e.addProperty("id", String.valueOf(m.id));
                e.addProperty("msg_type", String.valueOf(m.type));
                e.addProperty("title", m.title);
                e.addProperty("content", m.content);
                e.addProperty("created_at", Store.dateTime(m.ctime));
                e.addProperty("to_url", "");
                e.addProperty("to_image", "");
                e.addProperty("user_id", String.valueOf(m.userId));
                e.addProperty("share_config", "");
                e.addProperty("action", m.action);
                e.addProperty("status", m.status);
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("messages", arr);
            return o;
        });
        s.on("/api/v1/message/set_status", r -> {
            String type = r.get("type", "");
            int n = 0;
            for (Store.Message m : st.messages.values()) {
                if (m.userId == r.user.id && m.status == 0 && (type.isEmpty() || type.equals(String.valueOf(m.type)) || type.equals(String.valueOf(m.id)))) {
                    m.status = 1;
                    n++;
                }
            }
            JsonObject o = Routes.ok();
            o.addProperty("count", n);
            return o;
        });
        s.on("/api/v1/message/delete", r -> {
            Store.Message m = st.messages.get(ArticleRoutes.parseLong(r.get("id", ""), 0));
            if (m == null || m.userId != r.user.id) {
                throw new AppServer.Refusal(404, "消息不存在");
            }
            st.messages.remove(m.id);
            return Routes.ok();
        });
        s.on("/api/v1/message/filter/list", r -> {
            Set<Integer> off = st.messageFilters.getOrDefault(r.user.id, Collections.emptySet());
            JsonArray arr = new JsonArray();
            for (Object[] t : MESSAGE_TYPES) {
                JsonObject e = new JsonObject();
                e.addProperty("msg_type", (Integer) t[0]);
                e.addProperty("desc", (String) t[1]);
                e.addProperty("status", off.contains((Integer) t[0]) ? 0 : 1);
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("msg_filters", arr);
            return o;
        });
        s.on("/api/v1/message/filter/set", r -> {
            JsonArray filters = ArticleRoutes.array(r.get("msg_filters"));
            Set<Integer> off = st.messageFilters.computeIfAbsent(r.user.id, k -> ConcurrentHashMap.newKeySet());
            if (filters != null) {
                for (JsonElement e : filters) {
                    JsonObject f = e.getAsJsonObject();
                    int type = f.get("msg_type").getAsInt();
                    if (f.get("status").getAsInt() == 0) {
                        off.add(type);
                    } else {
                        off.remove(type);
                    }
                }
            }
            return Routes.ok();
        });
        s.on("/api/v1/feedback", r -> {
            String msg = r.get("msg", "").trim();
            if (msg.isEmpty()) {
                throw new AppServer.Refusal(60021, "请填写反馈内容");
            }
            JsonObject f = new JsonObject();
            f.addProperty("user_id", r.user.id);
            for (String k : new String[]{"mobile", "email", "msg", "ext_data", "contact"}) {
                f.addProperty(k, r.get(k, ""));
            }
            f.addProperty("ctime", Store.dateTime(Store.now()));
            st.feedback.add(f);
            JsonObject o = Routes.ok();
            o.addProperty("id", st.feedback.size());
            return o;
        });
    }

    // ---- uploads: init answers where to put the file; the OSS SDK PUTs it (path style) to /oss/<object> here,
    // or, for large files, sends it in parts (initiate, the parts, complete); the file host serves it back
    private static void uploads(AppServer s) {
        Store st = s.store;
        State so = st.social;
        // multipart uploads in progress: upload id to the object, its content type and its parts by number
        Map<String, Multipart> multiparts = new ConcurrentHashMap<>();
        s.on("/upload/v1/oss/token", r -> {
            JsonObject o = Routes.ok();
            // the file host, which passes the SDK's calls on to the routes below
            o.addProperty("endpoint", st.fileUrl(""));
            o.addProperty("access_key_id", "STS." + r.user.id);
            o.addProperty("access_key_secret", Long.toString(r.user.id * 7919L + 13, 36));
            o.addProperty("security_token", "stand-in-" + r.user.id);
            o.addProperty("expiration", Store.now() + 3600);
            return o;
        });
        for (String type : new String[]{"image", "video", "audio"}) {
            s.on("/upload/v1/" + type + "/init", r -> {
                JsonArray files = r.json != null && r.json.isJsonArray() ? r.json.getAsJsonArray() : new JsonArray();
                if (files.size() == 0) {
                    throw new AppServer.Refusal(60031, "没有要上传的文件");
                }
                JsonArray data = new JsonArray();
                for (JsonElement e : files) {
                    JsonObject f = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                    String md5 = f.has("content-md5") ? f.get("content-md5").getAsString() : "";
                    String object = md5.isEmpty() ? null : so.uploadsByMd5.get(r.user.id + ":" + md5);
                    long position = 0;
                    if (object != null && st.files.containsKey("/" + BUCKET + "/" + object)) {
                        position = st.files.get("/" + BUCKET + "/" + object).length;
                    } else {
                        object = type + "-" + r.user.id + "-" + st.nextId() + ext(type);
                        so.uploads.put(object, r.user.id);
                        if (!md5.isEmpty()) {
                            so.uploadsByMd5.put(r.user.id + ":" + md5, object);
                        }
                    }
                    JsonObject d = new JsonObject();
                    d.addProperty("position", position);
                    d.addProperty("url", st.fileUrl("/" + BUCKET + "/" + object));
                    d.addProperty("object", object);
                    d.addProperty("bucket", BUCKET);
                    data.add(d);
                }
                JsonObject o = Routes.ok();
                o.add("data", data);
                return o;
            });
        }
        // the OSS PUT (path style: /<bucket>/<object>); only objects that init handed out are taken
        s.onOpen("/" + BUCKET + "/{id}", r -> {
            String object = r.get("{id}");
            String path = "/" + BUCKET + "/" + object;
            if (r.params.containsKey("uploads") || r.params.containsKey("uploadId")) {
                return multipart(st, so, multiparts, r, object, path);
            }
            // OSS checks the signature on each request and refuses a body whose Content-MD5 header
            // does not match it. This PUT does neither: the access key, secret and security token
            // from the token route are never read here, and the only check is that init handed out
            // the object.
            if ("PUT".equals(r.method)) {
                if (!so.uploads.containsKey(object)) {
                    throw new AppServer.Refusal(403, "AccessDenied", 403);
                }
                st.files.put(path, r.body);
                List<String> ct = r.headers.get("Content-Type");
                st.fileTypes.put(path, ct == null || ct.isEmpty() ? "application/octet-stream" : ct.get(0));
                return new AppServer.Raw("application/xml", new byte[0]);
            }
            return Routes.serveFile(st, path);
        });
        s.on("/api/v1/user_image/get", r -> {
            List<JsonObject> mine = so.userImages.getOrDefault(r.user.id, Collections.emptyList());
            int start = Math.max(0, r.getInt("start_item", 0));
            int count = Math.max(1, r.getInt("count", 30));
            int end = Math.min(mine.size(), start + count);
            JsonArray arr = new JsonArray();
            for (JsonObject img : mine.subList(Math.min(start, end), end)) {
                JsonObject e = new JsonObject();
                e.addProperty("image", img.get("url").getAsString());
                e.addProperty("width", img.has("width") ? img.get("width").getAsInt() : 0);
                e.addProperty("height", img.has("height") ? img.get("height").getAsInt() : 0);
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("images", arr);
            o.addProperty("start_item", end);
            return o;
        });
        s.on("/api/v1/user_image/operation", r -> {
            JsonArray urls = ArticleRoutes.array(r.get("urls"));
            List<JsonObject> mine = so.userImages.computeIfAbsent(r.user.id, k -> new CopyOnWriteArrayList<>());
            boolean add = !"delete".equals(r.get("operation"));
            if (urls != null) {
                for (JsonElement e : urls) {
                    JsonObject img = e.getAsJsonObject();
                    String url = img.has("url") ? img.get("url").getAsString() : "";
                    mine.removeIf(x -> x.get("url").getAsString().equals(url));
                    if (add && !url.isEmpty()) {
                        mine.add(0, img);
                    }
                }
            }
            JsonObject o = Routes.ok();
            o.addProperty("count", mine.size());
            return o;
        });
    }

    /** A multipart upload in progress. */
    static final class Multipart {
        final String object;
        final String contentType;
        final Map<Integer, byte[]> parts = new ConcurrentHashMap<>();

        Multipart(String object, String contentType) {
            this.object = object;
            this.contentType = contentType;
        }
    }

    private static final Pattern PART_NUMBER = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>");

    /**
     * The OSS multipart calls on one object: POST ?uploads initiates, PUT ?partNumber&uploadId takes a part,
     * GET ?uploadId lists the parts taken (a resumed upload asks), POST ?uploadId completes with the parts
     * in the order the body lists them and keeps the assembled file, DELETE ?uploadId aborts. Answers are
     * OSS's XML; the SDK reaches them through the file host, which adds the part's ETag (its MD5).
     */
    private static Object multipart(Store st, State so, Map<String, Multipart> multiparts, AppServer.Req r,
            String object, String path) {
        if (!so.uploads.containsKey(object)) {
            throw new AppServer.Refusal(403, "AccessDenied", 403);
        }
        if (r.params.containsKey("uploads") && "POST".equals(r.method)) {
            String id = Long.toString(st.nextId(), 36) + Long.toHexString(System.nanoTime());
            List<String> ct = r.headers.get("Content-Type");
            multiparts.put(id, new Multipart(object, ct == null || ct.isEmpty() ? "application/octet-stream" : ct.get(0)));
            return xml("InitiateMultipartUploadResult", "Bucket", BUCKET, "Key", object, "UploadId", id);
        }
        String id = r.get("uploadId", "");
        Multipart m = multiparts.get(id);
        if (m == null || !m.object.equals(object)) {
            throw new AppServer.Refusal(404, "NoSuchUpload", 404);
        }
        switch (r.method) {
            case "PUT": {
                int n = r.getInt("partNumber", 0);
                if (n < 1 || n > 10000) {
                    throw new AppServer.Refusal(400, "InvalidArgument", 400);
                }
                m.parts.put(n, r.body);
                return new AppServer.Raw("application/xml", new byte[0]);
            }
            case "GET": {
                // OSS ListParts pages its answer with max-parts and part-number-marker and sets
                // IsTruncated while more parts remain. This one ignores those parameters, lists
                // every part taken in a single answer and always reports IsTruncated false.
                StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListPartsResult>"
                        + "<Bucket>" + BUCKET + "</Bucket><Key>" + object + "</Key><UploadId>" + id + "</UploadId>"
                        + "<PartNumberMarker>0</PartNumberMarker><NextPartNumberMarker>0</NextPartNumberMarker>"
                        + "<MaxParts>10000</MaxParts><IsTruncated>false</IsTruncated>");
                for (Map.Entry<Integer, byte[]> e : new java.util.TreeMap<>(m.parts).entrySet()) {
                    // OSS gives each part the time it was uploaded. Here LastModified is the
                    // moment of this listing for every part, and the ETag is the part's MD5,
                    // worked out anew on each listing.
                    b.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><LastModified>")
                            .append(java.time.Instant.now()).append("</LastModified><ETag>\"").append(FileHost.md5(e.getValue()))
                            .append("\"</ETag><Size>").append(e.getValue().length).append("</Size></Part>");
                }
                b.append("</ListPartsResult>");
                return new AppServer.Raw("application/xml", b.toString().getBytes(StandardCharsets.UTF_8));
            }
            case "POST": {
                // Completion here reads only the PartNumber values in the body. The ETag sent for
                // each part is never compared, the numbers need not rise, a number listed twice is
                // written twice and no part has to reach a least size. OSS instead refuses a
                // mismatched ETag, parts out of ascending order and any part but the last under
                // 100 KB.
                Matcher pm = PART_NUMBER.matcher(new String(r.body, StandardCharsets.UTF_8));
                java.io.ByteArrayOutputStream file = new java.io.ByteArrayOutputStream();
                int count = 0;
                while (pm.find()) {
                    byte[] part = m.parts.get(Integer.parseInt(pm.group(1)));
                    if (part == null) {
                        throw new AppServer.Refusal(400, "InvalidPart", 400);
                    }
                    file.write(part, 0, part.length);
                    count++;
                }
                if (count == 0) {
                    throw new AppServer.Refusal(400, "MalformedXML", 400);
                }
                multiparts.remove(id);
                byte[] bytes = file.toByteArray();
                st.files.put(path, bytes);
                st.fileTypes.put(path, m.contentType);
                return xml("CompleteMultipartUploadResult", "Location", st.fileUrl(path), "Bucket", BUCKET, "Key", object,
                        "ETag", "\"" + FileHost.md5(bytes) + "-" + count + "\"");
            }
            case "DELETE":
                multiparts.remove(id);
                return new AppServer.Raw("application/xml", new byte[0]);
            default:
                throw new AppServer.Refusal(405, "MethodNotAllowed", 405);
        }
    }

    private static AppServer.Raw xml(String root, String... fields) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            b.append('<').append(fields[i]).append('>').append(ArticleRoutes.esc(fields[i + 1]))
                    .append("</").append(fields[i]).append('>');
        }
        b.append("</").append(root).append('>');
        return new AppServer.Raw("application/xml", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String ext(String type) {
        switch (type) {
            case "video":
                return ".mp4";
            case "audio":
                return ".mp3";
            default:
                return ".jpg";
        }
    }

    // ---- the activities centre's recommended activities: each with its picture and its page, running from the server's start
    private static void activities(AppServer s) {
        Store st = s.store;
        long start = Store.now();
        for (int i = 0; i < ACTIVITIES.length; i++) {
            String path = "/res/activity/" + ACTIVITIES[i][0] + ".png";
            st.files.put(path, Routes.png(java.awt.Color.getHSBColor(i / 3f + 0.05f, 0.4f, 0.9f), 900, 300));
            st.fileTypes.put(path, "image/png");
        }
        s.onOpen("/api/v1/activities/list", r -> {
            JsonArray arr = new JsonArray();
            for (Object[] a : ACTIVITIES) {
                long end = ends(start, a);
                if (Store.now() > end) {
                    continue;
                }
                String image = st.url("/res/activity/" + a[0] + ".png");
                JsonObject e = new JsonObject();
                e.addProperty("id", (String) a[0]);
                // new for its first week
                e.addProperty("is_new", Store.now() < start + 7 * 24L * 3600 ? "1" : "0");
                e.addProperty("name", (String) a[1]);
                e.addProperty("type", "web");
                e.addProperty("url", st.url("/activity/page/" + a[0]));
                e.addProperty("icon", image);
                e.addProperty("image", image);
                e.addProperty("descp", (String) a[2]);
                e.addProperty("abstract", (String) a[2]);
                e.addProperty("start_time", Store.dateTime(start));
                e.addProperty("expire_time", Store.dateTime(end));
                e.addProperty("freshness_time", Store.dateTime(start + 7 * 24L * 3600));
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("activities", arr);
            return o;
        });
        s.onOpen("/res/activity/{id}", r -> Routes.serveFile(st, r.path));
        s.onOpen("/activity/page/{id}", r -> {
            for (Object[] a : ACTIVITIES) {
                if (a[0].equals(r.get("{id}"))) {
                    return AccountRoutes.html((String) a[1], "<p id=\"descp\">" + AccountRoutes.esc((String) a[2]) + "</p><p>活动截止："
                            + Store.dateTime(ends(start, a)) + "</p>");
                }
            }
            throw new AppServer.Refusal(404, "活动不存在", 404);
        });
    }

    /** When an activity (of ACTIVITIES) that runs from start ends, in seconds. */
    private static long ends(long start, Object[] activity) {
        return start + (Integer) activity[3] * 24L * 3600;
    }
}

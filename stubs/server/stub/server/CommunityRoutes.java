// Part of the stand-in server (see AppServer): help pages and their list with its guide videos, the show-off
// community (users' posts of their printed products), the reports the push receivers send back, and the app's
// statistics events.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CommunityRoutes {

    private CommunityRoutes() {
    }

    /** A help question and the answer its page shows. */
    public static final class Faq {
        public final String question;
        public final String answer;

        public Faq(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }
    }

    /** A user's post of a printed product: its product kind (theme type), a tag, the text. */
    public static final class Post {
        public final long id;
        public final long userId;
        public final int themeType;
        public final String tag;
        public final String text;

        Post(long id, long userId, int themeType, String tag, String text) {
            this.id = id;
            this.userId = userId;
            this.themeType = themeType;
            this.tag = tag;
            this.text = text;
        }
    }

    /** The community state of one server. */
    public static final class State {
        public final List<Faq> faqs = new CopyOnWriteArrayList<>(List.of(
                new Faq("多久能收到书？", "下单后七个工作日内印好寄出，偏远地区另加三天。"),
                new Faq("可以修改已下单的书吗？", "付款前可随时修改；付款后请在二十四小时内联系客服。")));
        /** 新手必看: the guide videos' titles (each plays stubs/server/video/guide.mp4), and what its 查看更多 page says. */
        public final List<String> guides = new CopyOnWriteArrayList<>(List.of("三分钟做一本书", "导入微信文章", "下单印书"));
        public String guidesMore = "更多教程：做书、导入、排版、下单。";
        public String afterSales = "收到的书有印刷问题，七天内可申请重印。";
        public String makeBook = "一本书至少二十页，图片请用原图。";
        public final List<Post> posts = new CopyOnWriteArrayList<>();
        /** What the push receivers reported: each {user_id, msg_id, status}. */
        public final List<JsonObject> pushReports = new CopyOnWriteArrayList<>();
        /** The statistics events the app reported (opened pages, taps): each the request's parameters. */
        public final List<JsonObject> statistics = new CopyOnWriteArrayList<>();
    }

    /** Adds a user's post to the community (the posts are written on the web; tests add them here). */
    public static Post addPost(Store st, long userId, int themeType, String tag, String text) {
        Post p = new Post(st.nextId(), userId, themeType, tag, text);
        st.community.posts.add(p);
        return p;
    }

    static void register(AppServer s) {
        Store st = s.store;
        State c = st.community;
        try {   // the guide videos, served as uploaded files are
            st.files.put("/res/video/guide.mp4",
                    java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/video/guide.mp4")));
            st.fileTypes.put("/res/video/guide.mp4", "video/mp4");
            st.files.put("/res/video/guide.png", Routes.png(new java.awt.Color(0xFF8A00), 64, 48));
            st.fileTypes.put("/res/video/guide.png", "image/png");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }

        // ---- help: the list, and each answer as a page
        s.onOpen("/api/v1/feedback/faq/list", r -> {
            JsonObject o = Routes.ok();
            JsonArray faq = new JsonArray();
            for (int i = 0; i < c.faqs.size(); i++) {
                JsonObject f = new JsonObject();
                f.addProperty("question", c.faqs.get(i).question);
                f.addProperty("answer_url", st.url("/help/page/faq" + i));
                faq.add(f);
            }
            o.add("faq", faq);
            JsonObject notice = new JsonObject();
            JsonArray guides = new JsonArray();
            for (String title : c.guides) {
                JsonObject g = new JsonObject();
                g.addProperty("title", title);
                g.addProperty("play_url", st.fileUrl("/res/video/guide.mp4"));
                g.addProperty("video_image", st.fileUrl("/res/video/guide.png"));
                guides.add(g);
            }
            notice.add("list", guides);
            notice.addProperty("more_url", st.url("/help/page/guides"));
            o.add("notice", notice);
            o.addProperty("after_sales_issues", st.url("/help/page/after_sales"));
            o.addProperty("read_for_make_book", st.url("/help/page/make_book"));
            return o;
        });
        s.onOpen("/help/page/{id}", r -> {
            String id = r.get("{id}");
            if ("after_sales".equals(id)) {
                return AccountRoutes.html("售后问题", "<p>" + AccountRoutes.esc(c.afterSales) + "</p>");
            }
            if ("guides".equals(id)) {
                return AccountRoutes.html("新手必看", "<p>" + AccountRoutes.esc(c.guidesMore) + "</p>");
            }
            if ("make_book".equals(id)) {
                return AccountRoutes.html("做书须知", "<p>" + AccountRoutes.esc(c.makeBook) + "</p>");
            }
            int n = id.startsWith("faq") ? (int) ArticleRoutes.parseLong(id.substring(3), -1) : -1;
            if (n < 0 || n >= c.faqs.size()) {
                throw new AppServer.Refusal(404, "没有这个问题", 404);
            }
            return AccountRoutes.html(c.faqs.get(n).question, "<p>" + AccountRoutes.esc(c.faqs.get(n).answer) + "</p>");
        });

        // ---- show-off community: newest first, by product kinds, a page at a time after start_key's id
        s.onOpen("/api/v2/order/share/list", r -> {
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            int count = body.has("offset") ? Math.max(1, body.get("offset").getAsInt()) : 10;
            long after = Long.MAX_VALUE;
            if (body.has("start_key") && body.get("start_key").isJsonObject() && body.getAsJsonObject("start_key").has("id")) {
                after = body.getAsJsonObject("start_key").get("id").getAsLong();
            }
            List<Integer> kinds = new ArrayList<>();
            if (body.has("theme_type") && body.get("theme_type").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("theme_type")) {
                    kinds.add(e.getAsInt());
                }
            }
            List<Post> all = new ArrayList<>(c.posts);
            all.sort((a, b) -> Long.compare(b.id, a.id));
            JsonArray list = new JsonArray();
            long last = 0;
            for (Post p : all) {
                if (p.id >= after || (!kinds.isEmpty() && !kinds.contains(p.themeType))) {
                    continue;
                }
                if (list.size() == count) {
                    break;
                }
                JsonObject e = new JsonObject();
                e.addProperty("image", st.url("/res/category/" + (1 + p.themeType % 4) + ".png"));
                e.addProperty("tag", p.tag);
                e.addProperty("abstract", p.text);
                e.addProperty("detail_url", st.url("/order/share/page/" + p.id));
                list.add(e);
                last = p.id;
            }
            JsonObject o = Routes.ok();
            o.add("list", list);
            if (last != 0) {
                JsonObject key = new JsonObject();
                key.addProperty("id", last);
                o.addProperty("start_key", key.toString());
            }
            return o;
        });
        s.onOpen("/order/share/page/{id}", r -> {
            long id = ArticleRoutes.parseLong(r.get("{id}"), 0);
            for (Post p : c.posts) {
                if (p.id == id) {
                    return AccountRoutes.html(p.tag, "<p id=\"content\">" + AccountRoutes.esc(p.text) + "</p>");
                }
            }
            throw new AppServer.Refusal(404, "晒单不存在", 404);
        });

        // ---- statistics events (the community's page opens, links' activity/action/type)
        s.onOpen("/api/statistics", r -> {
            JsonObject e = new JsonObject();
            r.params.forEach(e::addProperty);
            c.statistics.add(e);
            return Routes.ok();
        });

        // ---- push: the receivers report each message as arrived (1) or opened (2)
        s.onOpen("/api/v1/user/notification_feedback", r -> {
            String msgId = r.get("msg_id", "");
            String status = r.get("status", "");
            if (msgId.isEmpty() || !("1".equals(status) || "2".equals(status))) {
                throw new AppServer.Refusal(40001, "参数错误");
            }
            JsonObject e = new JsonObject();
            e.addProperty("user_id", r.user == null ? 0 : r.user.id);
            e.addProperty("msg_id", msgId);
            e.addProperty("status", status);
            c.pushReports.add(e);
            return Routes.ok();
        });
    }
}

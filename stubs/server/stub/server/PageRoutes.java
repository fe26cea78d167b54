// Part of the stand-in server (see AppServer): the page editor's side jobs: a book's preface and its settings, the T-shirt's sizes.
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

    static void register(AppServer s) {
        Store st = s.store;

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

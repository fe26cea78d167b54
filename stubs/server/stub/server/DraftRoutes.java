// Part of the stand-in server (see AppServer): a group book's draft box, the articles a member saved into the book
// as drafts (GroupBookRoutes, /book/article/save without to_book): each member sees and deletes only their own.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DraftRoutes {

    private DraftRoutes() {
    }

    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    static void register(AppServer s) {
        // newest first; next_start is the draft_id of the last one the app holds
        s.on("/api/v1/book/draft/list", r -> {
            List<GroupBookRoutes.BookArticle> drafts = drafts(s, r);
            String after = r.get("next_start", "");
            int from = 0;
            for (int i = 0; i < drafts.size() && !after.isEmpty(); i++) {
                if (String.valueOf(drafts.get(i).id).equals(after)) {
                    from = i + 1;
                }
            }
            int count = Math.max(1, r.getInt("count", 10));
            JsonArray list = new JsonArray();
            for (GroupBookRoutes.BookArticle a : drafts.subList(from, Math.min(drafts.size(), from + count))) {
                list.add(json(a));
            }
            JsonObject o = Routes.ok();
            o.add("drafts", list);
            return o;
        });
        s.on("/api/v1/book/draft/delete", r -> {
            List<GroupBookRoutes.BookArticle> mine = drafts(s, r);
            JsonArray ids = ArticleRoutes.array(r.get("draft_ids"));
            if (ids == null || ids.size() == 0) {
                throw new AppServer.Refusal(70010, "请选择草稿");
            }
            List<GroupBookRoutes.BookArticle> gone = new ArrayList<>();
            for (JsonElement e : ids) {
                GroupBookRoutes.BookArticle found = null;
                for (GroupBookRoutes.BookArticle a : mine) {
                    if (String.valueOf(a.id).equals(e.getAsString())) {
                        found = a;
                    }
                }
                if (found == null) {
                    throw new AppServer.Refusal(404, "草稿不存在");
                }
                gone.add(found);
            }
            for (GroupBookRoutes.BookArticle a : gone) {
                a.deleted = true;
            }
            return Routes.ok();
        });
        s.on("/api/v1/book/draft/empty", r -> {
            for (GroupBookRoutes.BookArticle a : drafts(s, r)) {
                a.deleted = true;
            }
            return Routes.ok();
        });
    }

    /** The user's drafts in the group book named by book_id, newest first. */
    private static List<GroupBookRoutes.BookArticle> drafts(AppServer s, AppServer.Req r) {
        long bookId = ArticleRoutes.parseLong(r.get("book_id", ""), 0);
        Store.Book b = s.store.books.get(bookId);
        if (b == null || b.deleted) {
            throw new AppServer.Refusal(404, "书籍不存在");
        }
        if (!GroupBookRoutes.isMember(s, bookId, r.user.id)) {
            throw new AppServer.Refusal(70008, "你不是该书的作者");
        }
        List<GroupBookRoutes.BookArticle> out = new ArrayList<>();
        for (GroupBookRoutes.BookArticle a : s.store.groups.articles.values()) {
            if (a.bookId == bookId && a.userId == r.user.id && a.status == GroupBookRoutes.DRAFT && !a.deleted) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparingLong((GroupBookRoutes.BookArticle a) -> a.mtime).thenComparingLong(a -> a.id).reversed());
        return out;
    }

    /** A draft as the app's DraftArticle parser reads it: its date in seconds, its text's start, its pictures. */
    private static JsonObject json(GroupBookRoutes.BookArticle a) {
        JsonObject o = new JsonObject();
        o.addProperty("draft_id", String.valueOf(a.id));
        o.addProperty("title", a.title);
        o.addProperty("content", a.content);
        String text = a.content.replaceAll("<[^>]*>", "").trim();
        o.addProperty("abstract", text.length() > 60 ? text.substring(0, 60) : text);
        o.addProperty("date", String.valueOf(a.mtime));
        o.addProperty("update_check", String.valueOf(a.mtime));
        JsonArray imgs = new JsonArray();
        Matcher m = IMG_SRC.matcher(a.content);
        while (m.find()) {
            imgs.add(m.group(1));
        }
        o.add("img_urls", imgs);
        return o;
    }
}

// Part of the stand-in server (see AppServer): imports from WeChat and QQ Qzone (/thirdparty/*), and the Douban and
// Weibo import pages (/p/douban, /p/weibo). The stand-in has no WeChat, Qzone, Douban or Weibo to read, so an import
// makes its book at once from the request's values (account, nickname, sources, time range), and its status is
// "finished" (91) until the app confirms it (100).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ImportRoutes {

    private ImportRoutes() {
    }

    /** The support account a WeChat user adds as a friend to send the articles to. */
    static final String CS_ACCOUNT = "ixrevo_kf";

    /** The product imported books are made as: articles set into a book. */
    static final int PRODUCT = 1;

    /** A bound account and its import: author_id is its id; the books it made. */
    static final class Account {
        final long authorId;
        final long userId;
        final String type;
        final String account;
        final List<Long> bookIds = new ArrayList<>();
        volatile String startTime = "";
        volatile String endTime = "";
        volatile int status = 91;

        Account(long authorId, long userId, String type, String account) {
            this.authorId = authorId;
            this.userId = userId;
            this.type = type;
            this.account = account;
        }
    }

    static void register(AppServer s) {
        Store st = s.store;
        Map<Long, Account> accounts = new ConcurrentHashMap<>();

        s.on("/api/v1/thirdparty/account_list/{id}", r -> {
            String type = r.get("{id}");
            String only = r.get("account", "");
            JsonArray names = new JsonArray();
            JsonArray accountBook = new JsonArray();
            for (Account a : accounts.values()) {
                if (a.userId != r.user.id || !a.type.equals(type) || (!only.isEmpty() && !only.equals(a.account))) {
                    continue;
                }
                names.add(a.account);
                JsonArray books = new JsonArray();
                for (Long id : a.bookIds) {
                    Store.Book b = st.books.get(id);
                    if (b != null && !b.deleted) {
                        JsonObject e = new JsonObject();
                        e.addProperty("book_id", String.valueOf(b.id));
                        e.addProperty("title", b.title);
                        e.addProperty("author", a.account);
                        e.addProperty("created_at", Store.dateTime(b.ctime));
                        books.add(e);
                    }
                }
                JsonObject e = new JsonObject();
                e.addProperty("account", a.account);
                e.add("books", books);
                accountBook.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("accounts", names);
            o.add("account_book", accountBook);
            return o;
        });

        s.on("/api/v1/thirdparty/add_account_nocs/wechat", r -> {
            String name = r.get("wechat_account", "");
            if (!name.matches("[A-Za-z][-_A-Za-z0-9]{5,19}")) {
                throw new AppServer.Refusal(60001, "请输入正确的微信号");
            }
            Account a = bind(st, accounts, r, "wechat", name);
            Store.Book b = book(st, r, a, name + "的微信书", "wechat");
            JsonObject o = Routes.ok();
            o.addProperty("author_id", a.authorId);
            o.addProperty("cs_account", CS_ACCOUNT);
            o.addProperty("is_imported", a.bookIds.size() > 1 ? "1" : "0");
            o.addProperty("book_id", String.valueOf(b.id));
            return o;
        });

        s.on("/api/v1/thirdparty/add_account_nocs/qzone", r -> {
            String qq = r.get("account", "");
            String nick = r.get("nickname", "");
            if (!qq.matches("[1-9][0-9]{4,11}")) {
                throw new AppServer.Refusal(60002, "请输入正确的QQ号！");
            }
            if (nick.isEmpty()) {
                throw new AppServer.Refusal(60003, "请输入昵称！");
            }
            // book_type: 1 the diary, 2 the posts (说说), 3 both into one book
            String source = r.get("book_type", "3");
            String kind = "1".equals(source) ? "日志书" : "2".equals(source) ? "说说书" : "QQ书";
            Account a = bind(st, accounts, r, "qzone", qq);
            Store.Book b = book(st, r, a, nick + "的" + kind, "qq");
            JsonArray books = new JsonArray();
            books.add(BookRoutes.json(s, b));
            JsonObject o = Routes.ok();
            o.add("books", books);
            o.addProperty("author_id", a.authorId);
            o.addProperty("err_msg", "3".equals(source) ? "日志和说说已导入《" + b.title + "》" : "");
            return o;
        });

        s.on("/api/v1/thirdparty/delete_account/wechat", r -> {
            String name = r.get("wechat_account", "");
            boolean removed = accounts.values().removeIf(a -> a.userId == r.user.id && "wechat".equals(a.type) && a.account.equals(name));
            if (!removed) {
                throw new AppServer.Refusal(60004, "没有绑定这个微信号");
            }
            return Routes.ok();
        });

        // the import's progress, by author_id: 91 its book is made, 100 the app has confirmed it
        s.on("/api/v1/thirdparty/process_status/{id}", r -> {
            Account a = accounts.get(ArticleRoutes.parseLong(r.get("{id}"), 0));
            if (a == null || a.userId != r.user.id) {
                throw new AppServer.Refusal(-1, "导入记录不存在");
            }
            Store.Book b = st.books.get(a.bookIds.get(a.bookIds.size() - 1));
            JsonObject o = Routes.ok();
            o.addProperty("status", a.status);
            o.addProperty("msg", "《" + b.title + "》已导入完成，共" + BookRoutes.pageCount(b) + "页");
            o.addProperty("book_id", String.valueOf(b.id));
            return o;
        });
        s.on("/api/v1/thirdparty/complete/{id}", r -> {
            Account a = accounts.get(ArticleRoutes.parseLong(r.get("{id}"), 0));
            if (a == null || a.userId != r.user.id) {
                throw new AppServer.Refusal(-1, "导入记录不存在");
            }
            a.status = 100;
            return Routes.ok();
        });

        // a later import into a book made before: its account's import starts again
        s.on("/api/v1/thirdparty/increment_update", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            for (Account a : accounts.values()) {
                if (a.userId == r.user.id && a.bookIds.contains(b.id)) {
                    a.status = 91;
                    b.mtime = Store.now();
                    JsonArray books = new JsonArray();
                    books.add(BookRoutes.json(s, b));
                    JsonObject o = Routes.ok();
                    o.addProperty("author_id", String.valueOf(a.authorId));
                    o.addProperty("cs_account", CS_ACCOUNT);
                    o.addProperty("err_msg", "将增量导入到《" + b.title + "》");
                    o.add("books", books);
                    return o;
                }
            }
            throw new AppServer.Refusal(60005, "这本书不是导入的书");
        });

        // the Douban and Weibo pages the editor opens (?ua=mob): the site's sign-in, here a form for the account that
        // keeps the user's session (token). It answers an empty account itself, and with one goes on to the sign-in
        // (create_from), which makes the book at once, the account's posts in it, and goes on to the book's contents
        for (String[] site : new String[][]{{"douban", "豆瓣", "日记"}, {"weibo", "微博", "微博"}}) {
            s.onOpen("/p/" + site[0], r -> {
                String token = session(s, r);
                String name = r.get("account");
                if (name != null && !name.isEmpty()) {
                    return AccountRoutes.html("登录" + site[1], "<meta http-equiv=\"refresh\" content=\"0;url=/p/" + site[0]
                            + "_book/create_from?account=" + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8)
                            + "&amp;token=" + token + "\">", "");
                }
                return AccountRoutes.html("登录" + site[1], (name == null ? "" : "<p>请输入" + site[1] + "账号</p>")
                        + "<form method=\"get\" action=\"/p/" + site[0] + "\"><input type=\"hidden\" name=\"token\" value=\""
                        + ArticleRoutes.esc(token) + "\"><input name=\"account\" placeholder=\"" + site[1] + "账号\">"
                        + "<button type=\"submit\">登录并导入</button></form>");
            });
            s.onOpen("/p/" + site[0] + "_book/create_from", r -> {
                session(s, r);
                String name = r.get("account", "");
                if (name.isEmpty()) {
                    throw new AppServer.Refusal(60006, "请输入" + site[1] + "账号");
                }
                Store.Book b = book(st, r, bind(st, accounts, r, site[0], name), name + "的" + site[1] + "书", site[0]);
                for (int i = 1; i <= 3; i++) {
                    Store.Article a = st.newArticle(r.user.id);
                    a.title = name + "的" + site[2] + i;
                    a.content = "<p>" + ArticleRoutes.esc(a.title) + "</p>";
                    b.articleIds.add(a.id);
                }
                return AccountRoutes.html(b.title, "<meta http-equiv=\"refresh\" content=\"0;url=/book/contents/" + b.id + "\">",
                        "<p>已导入《" + ArticleRoutes.esc(b.title) + "》</p>");
            });
        }
    }

    /** The session of a Douban/Weibo page: the one its form keeps (token), else the first page's Authorization (a web
     * view sends the headers given to loadUrl with its first page only, and the app's cookie is for its own domain). */
    private static String session(AppServer s, AppServer.Req r) {
        String token = r.get("token", r.headers.containsKey("Authorization") ? r.headers.get("Authorization").get(0) : "");
        r.user = s.users.bySession(token, null);
        if (r.user == null) {
            throw new AppServer.Refusal(401, "请先登录", 401);
        }
        return token;
    }

    /** The user's account of the type, bound now if new; the request's time range is kept. */
    private static Account bind(Store st, Map<Long, Account> accounts, AppServer.Req r, String type, String name) {
        Account a = null;
        for (Account x : accounts.values()) {
            if (x.userId == r.user.id && x.type.equals(type) && x.account.equals(name)) {
                a = x;
            }
        }
        if (a == null) {
            a = new Account(st.nextId(), r.user.id, type, name);
            accounts.put(a.authorId, a);
        }
        a.startTime = r.get("start_time", "");
        a.endTime = r.get("end_time", "");
        a.status = 91;
        return a;
    }

    private static Store.Book book(Store st, AppServer.Req r, Account a, String title, String type) {
        Store.Book b = st.newBook(r.user.id);
        b.title = title;
        b.type = type;
        b.productId = PRODUCT;
        // laid out by the import; the app converts it into an editable copy (/book/copy) before editing
        b.needConvert = true;
        if (!a.startTime.isEmpty()) {
            b.year = java.time.Instant.ofEpochSecond(ArticleRoutes.parseLong(a.startTime, 0))
                    .atZone(java.time.ZoneId.systemDefault()).getYear();
        }
        a.bookIds.add(b.id);
        return b;
    }
}

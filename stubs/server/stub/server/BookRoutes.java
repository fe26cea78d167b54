// Part of the stand-in server (see AppServer): books: category details, new books, my works, pages, covers, templates.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class BookRoutes {

    private BookRoutes() {
    }

    /** The fewest pages a book is printed with. */
    static final int MIN_PAGES = 20;

    /** Bindings: id, name, extra price per copy. */
    static final String[][] BINDINGS = {{"1", "平装", "0"}, {"2", "精装", "20"}};

    /** Sizes: id, description, width and height in mm, extra price per copy. */
    static final String[][] SIZES = {{"1", "A5 竖版", "148", "210", "0"}, {"2", "A4 竖版", "210", "297", "15"}, {"3", "方形", "210", "210", "10"}};

    /** Printings: id, name. */
    static final String[][] PRINTINGS = {{"1", "彩色印刷"}, {"2", "黑白印刷"}};

    /** The size a book prints at: the one chosen for it, else the first (the base price's size). */
    static String[] sizeOf(Store.Book b) {
        String[] sz = size(b.sizeId);
        return sz != null ? sz : SIZES[0];
    }

    static String printingName(String id) {
        for (String[] pr : PRINTINGS) {
            if (pr[0].equals(id)) {
                return pr[1];
            }
        }
        return "";
    }

    static String[] size(String id) {
        for (String[] sz : SIZES) {
            if (sz[0].equals(id)) {
                return sz;
            }
        }
        return null;
    }

    static Store.Product product(Store st, int id) {
        for (Store.Product p : st.products) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    /** The content_theme_type of a product's books: its theme id, or the product id when unknown. */
    static String themeType(Store st, int productId) {
        Store.Product p = product(st, productId);
        return p != null ? p.themeType : String.valueOf(productId);
    }

    /** The content_theme_type of a book: the one it was made with, else its product's. */
    static String themeType(Store st, Store.Book b) {
        return !b.theme.isEmpty() ? b.theme : themeType(st, b.productId);
    }

    /** A calendar's pages are its cover and months (EditorRoutes.pages); other books count their pictures or articles (a group
     * book's taken in among them). */
    static int pageCount(Store.Book b) {
        return !b.startDate.isEmpty() ? b.pages.size() : Math.max(b.pics.size(), (b.articleIds.size() + GroupBookRoutes.included(b).size()) * 2);
    }

    /** The price of one copy: the product's start price for MIN_PAGES pages, 0.5 a page beyond, plus the binding and the size. */
    static double unitPrice(Store st, Store.Book b, int bindingId) {
        Store.Product p = product(st, b.productId);
        double base = p == null ? 39 : Double.parseDouble(p.price);
        double extra = Math.max(0, pageCount(b) - MIN_PAGES) * 0.5;
        for (String[] bd : BINDINGS) {
            if (bd[0].equals(String.valueOf(bindingId))) {
                extra += Double.parseDouble(bd[2]);
            }
        }
        String[] sz = size(b.sizeId);
        if (sz != null) {
            extra += Double.parseDouble(sz[4]);
        }
        return Math.round((base + extra) * 100) / 100.0;
    }

    /** The price of a book's e-book (PDF): a fifth of the printed copy, at least 9.90. */
    static double ebookPrice(Store.Book b) {
        return Math.max(9.9, Math.round(pageCount(b) * 0.2 * 100) / 100.0);
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static String bindingName(int id) {
        for (String[] bd : BINDINGS) {
            if (bd[0].equals(String.valueOf(id))) {
                return bd[1];
            }
        }
        return "";
    }

    /** A book as the shelves read it (BookShelf). */
    static JsonObject json(AppServer s, Store.Book b) {
        Store st = s.store;
        JsonObject o = new JsonObject();
        Users.User u = s.users.byId(b.userId);
        o.addProperty("book_id", b.id);
        o.addProperty("title", b.title);
        o.addProperty("author", u == null ? "" : u.nickname);
        String thumb = b.pics.isEmpty() ? "" : b.pics.get(0).get("url").getAsString();
        o.addProperty("thumbnail", thumb);
        o.addProperty("cover", thumb);
        // the app's kinds: "3" a circle's book (with its circle's owner, 圈主), "0" one's own (GroupBookRoutes.attrs: "1" a
        // group book); the stand-in's own kind (b.type) stays inside, for its routes
        o.addProperty("type", "space_book".equals(b.type) ? "3" : "0");
        SocialRoutes.Space sp = st.social.spaces.get(b.spaceId);
        if (sp != null) {
            o.addProperty("space_auth_name", SocialRoutes.nickName(s, sp, sp.ownerId));
        }
        o.addProperty("content_theme_type", themeType(st, b));
        o.addProperty("page_count", pageCount(b));
        o.addProperty("content_page_count", pageCount(b));
        o.addProperty("page_total_count", pageCount(b));
        Store.Product p = product(st, b.productId);
        o.addProperty("product_name", p == null ? "" : p.name);
        o.addProperty("size_id", b.sizeId);
        o.addProperty("binding_id", b.bindingId);
        o.addProperty("remove_logo", b.removeLogo);
        o.addProperty("bgm_url", b.bgmUrl);
        o.addProperty("price", money(unitPrice(st, b, b.bindingId)));
        o.addProperty("article_count", String.valueOf(b.articleIds.size()));
        o.addProperty("space_id", b.spaceId);
        o.addProperty("year", b.year);
        // a calendar's months: from start_date to end_date (yyyyMM), across two years when they differ
        o.addProperty("start_date", b.startDate);
        o.addProperty("end_date", b.endDate);
        o.addProperty("cross_year", b.startDate.length() == 6 && b.endDate.length() == 6
                && !b.startDate.substring(0, 4).equals(b.endDate.substring(0, 4)) ? 1 : 0);
        // "1" while a live share of the book is out (its comments open to readers)
        o.addProperty("is_share", SocialRoutes.liveShares(st, "book", String.valueOf(b.id)).isEmpty() ? "0" : "1");
        o.addProperty("need_convert", b.needConvert ? "1" : "0");
        o.addProperty("created_at", Store.dateTime(b.ctime));
        o.addProperty("create_time", String.valueOf(b.ctime));
        o.addProperty("updated_at", Store.dateTime(b.mtime));
        o.addProperty("book_url", st.url("/book/preview_mob/" + b.id));
        o.addProperty("share_url", st.url("/book/preview_mob/" + b.id));
        o.addProperty("can_copy", "1");
        o.addProperty("edited", b.mtime > b.ctime ? "Y" : "N");
        // a role in a group book ("1" admin, "0" member, "2" reader); none for one's own book
        o.addProperty("role", "");
        o.addProperty("cur_user", String.valueOf(b.userId));
        return o;
    }

    /** True when the book is the user's: a group book its members', another book its maker's. */
    static boolean mine(Store st, Store.Book b, long userId) {
        GroupBookRoutes.Group g = st.groups.groups.get(b.id);
        return g != null ? g.members.contains(userId) : b.userId == userId;
    }

    static Store.Book own(Store st, AppServer.Req r, long id) {
        Store.Book b = st.books.get(id);
        if (b == null || !mine(st, b, r.user.id) || b.deleted) {
            throw new AppServer.Refusal(404, "作品不存在");
        }
        return b;
    }

    /** /trash/list of one book (type article, book_id): the articles removed from it, latest first. */
    static JsonObject bin(AppServer s, AppServer.Req r) {
        Store.Book b = own(s.store, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
        List<Long> ids = new ArrayList<>(b.removed.keySet());
        ids.sort(Comparator.comparingLong((Long id) -> b.removed.get(id)).reversed());
        JsonArray list = new JsonArray();
        for (Long id : ids) {
            Store.Article a = s.store.articles.get(id);
            if (a != null && !a.deleted && Store.now() - b.removed.get(id) < ArticleRoutes.TRASH_DAYS * 24L * 3600) {
                JsonObject e = ArticleRoutes.json(s.store, a);
                ArticleRoutes.trashFields(e, b.removed.get(id));
                list.add(e);
            }
        }
        JsonObject o = Routes.ok();
        o.add("articles", list);
        return o;
    }

    /** /trash/restore of one book: puts its removed articles (ids) back at the book's end; minPage is the first one's page. */
    static JsonObject restore(AppServer s, AppServer.Req r) {
        Store.Book b = own(s.store, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
        JsonArray ids = ArticleRoutes.array(r.get("ids"));
        int first = -1;
        for (JsonElement e : ids == null ? new JsonArray() : ids) {
            long id = ArticleRoutes.parseLong(e.getAsString(), 0);
            if (b.removed.remove(id) != null) {
                b.articleIds.add(id);
                first = first < 0 ? b.articleIds.size() - 1 : first;
            }
        }
        if (first < 0) {
            throw new AppServer.Refusal(404, "回收站里没有这些内容");
        }
        b.mtime = Store.now();
        JsonObject o = Routes.ok();
        o.addProperty("minPage", first * 2 + 1);
        return o;
    }

    /** Every value of a repeated query name (theme_list[]=3&theme_list[]=7). */
    static List<String> all(AppServer.Req r, String name) {
        List<String> out = new ArrayList<>();
        if (r.rawQuery == null) {
            return out;
        }
        for (String pair : r.rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                out.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static void addPics(Store.Book b, String picUrls) {
        JsonArray pics = ArticleRoutes.array(picUrls);
        if (pics != null) {
            for (JsonElement e : pics) {
                if (e.isJsonObject() && e.getAsJsonObject().has("url")) {
                    b.pics.add(e.getAsJsonObject());
                }
            }
        }
    }

    private static JsonObject created(AppServer s, Store.Book b) {
        JsonObject o = Routes.ok();
        o.addProperty("book_id", String.valueOf(b.id));
        o.addProperty("edit_url", s.store.url("/book/edit/" + b.id));
        o.addProperty("content_theme_type", themeType(s.store, b));
        o.add("book", json(s, b));
        return o;
    }

    static void register(AppServer s) {
        Store st = s.store;

        // ---- a product category's details (the intro page before making one)
        s.onOpen("/api/v2/book/category/info", r -> {
            Store.Product p = product(st, r.getInt("category_id", -1));
            if (p == null) {
                throw new AppServer.Refusal(404, "没有这个产品");
            }
            JsonObject o = Routes.ok();
            o.addProperty("name", p.name);
            o.addProperty("start_price", p.price);
            o.addProperty("content_type", String.valueOf(p.id));
            // the kind the app builds it as: the albums (theme 12) pick photos with a layout and a page count
            o.addProperty("content_type_child", !p.typeChild.isEmpty() ? p.typeChild : "12".equals(p.themeType) ? "light_album" : "");
            o.addProperty("express_free", 0);
            o.addProperty("version", "1");
            o.addProperty("make_process_title", "制作流程");
            o.addProperty("make_process", "选择排版 → 添加内容 → 预览下单");
            JsonObject product = new JsonObject();
            product.addProperty("product_id", p.id);
            product.addProperty("product_image", st.url(p.image));
            product.addProperty("description", p.intro);
            product.addProperty("start_price", p.price);
            // the choices on the way to a product: its bindings, each with its start price
            JsonObject level = new JsonObject();
            level.addProperty("category_name", "装订");
            level.addProperty("remark", MIN_PAGES + "页起印，每多一页加0.50元");
            JsonArray bindings = new JsonArray();
            for (String[] bd : BINDINGS) {
                JsonObject e = new JsonObject();
                e.addProperty("name", bd[1]);
                e.addProperty("field", "binding_id");
                e.addProperty("value", bd[0]);
                e.addProperty("start_price", money(Double.parseDouble(p.price) + Double.parseDouble(bd[2])));
                e.addProperty("description", p.name + " " + bd[1]);
                e.addProperty("image", st.url(p.image));
                e.addProperty("product_image", st.url(p.image));
                bindings.add(e);
            }
            level.add("list", bindings);
            if ("Calendar".equals(p.typeChild)) {
                // a calendar: its first month (from the coming month on), then the binding
                JsonObject months = new JsonObject();
                java.time.YearMonth first = java.time.YearMonth.now().plusMonths(1);
                months.addProperty("category_name", "起始月份");
                months.addProperty("remark", "从起始月份起连续十二个月");
                JsonObject start = new JsonObject();
                start.addProperty("name", first.getYear() + "年" + first.getMonthValue() + "月起");
                start.addProperty("field", "year");
                start.addProperty("value", String.valueOf(first.getYear()));
                start.addProperty("default_year", String.valueOf(first.getYear()));
                start.addProperty("default_month", String.format(java.util.Locale.ROOT, "%02d", first.getMonthValue()));
                start.addProperty("min_year", String.valueOf(first.getYear()));
                start.addProperty("max_year", String.valueOf(first.getYear() + 1));
                start.addProperty("image", st.url(p.image));
                start.add("level", level);
                JsonArray startList = new JsonArray();
                startList.add(start);
                months.add("list", startList);
                level = months;
            }
            product.add("level", level);
            o.add("product", product);
            JsonObject compose = new JsonObject();
            compose.addProperty("title", "排版方式");
            JsonArray cl = new JsonArray();
            String[][] composes = {{"1", "单页排版", "1"}, {"2", "跨页排版", "0"}};
            for (String[] c : composes) {
                JsonObject e = new JsonObject();
                e.addProperty("name", c[1]);
                e.addProperty("image", st.url(p.image));
                e.addProperty("icon", st.url(p.image));
                e.addProperty("desc", c[1]);
                e.addProperty("max_image_count", 200);
                JsonObject attr = new JsonObject();
                attr.addProperty("compose_id", Integer.parseInt(c[0]));
                attr.addProperty("single_page", Integer.parseInt(c[2]));
                e.add("attr", attr);
                cl.add(e);
            }
            compose.add("list", cl);
            o.add("compose_type", compose);
            JsonObject pages = new JsonObject();
            pages.addProperty("title", "页数");
            JsonArray pl = new JsonArray();
            for (int n : new int[]{MIN_PAGES, 40, 60}) {
                JsonObject e = new JsonObject();
                e.addProperty("name", n + "页");
                e.addProperty("desc", n + "页");
                e.addProperty("max_image_count", n);
                // the app reads the page mode from the last of the choice rows, this one
                JsonObject attr = new JsonObject();
                attr.addProperty("single_page", 0);
                e.add("attr", attr);
                pl.add(e);
            }
            pages.add("list", pl);
            o.add("page_count", pages);
            // the product page's long detail picture, by its address
            o.addProperty("detail", st.url(p.image));
            JsonArray banners = new JsonArray();
            JsonObject b = new JsonObject();
            b.addProperty("image", st.url(p.image));
            b.addProperty("action", "");
            banners.add(b);
            o.add("banners", banners);
            return o;
        });

        // ---- new books: from pictures (photo books, calendars...) or from a template category
        s.on("/api/v2/book/new", r -> {
            int productId = r.getInt("product_id", 0);
            Store.Product p = product(st, productId);
            if (p == null) {
                throw new AppServer.Refusal(404, "没有这个产品");
            }
            // a calendar sends its first and last month (yyyyMM) instead of a year: twelve months from the first
            String start = r.get("start_date", "");
            String end = r.get("end_date", "");
            java.time.YearMonth from = null;
            if (!start.isEmpty() || !end.isEmpty()) {
                java.time.YearMonth to;
                try {
                    java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyyMM");
                    from = java.time.YearMonth.parse(start, f);
                    to = java.time.YearMonth.parse(end, f);
                } catch (RuntimeException e) {
                    throw new AppServer.Refusal(40006, "请选择台历的起止月份");
                }
                if (!to.equals(from.plusMonths(11))) {
                    throw new AppServer.Refusal(40007, "台历需要连续的十二个月");
                }
            }
            Store.Book b = st.newBook(r.user.id);
            b.productId = productId;
            b.type = r.get("type", String.valueOf(productId));
            b.title = r.get("title", p.name);
            b.year = from != null ? from.getYear() : r.getInt("year", 0);
            if (from != null) {
                b.startDate = start;
                b.endDate = end;
            }
            b.sizeId = r.get("size_id", "");
            b.bindingId = r.getInt("binding_id", 1);
            addPics(b, r.get("pic_urls"));
            if (from != null) {   // a calendar has its cover and months as soon as it is made
                EditorRoutes.pages(st, b);
            }
            return created(s, b);
        });
        s.on("/api/v2/book/new_pic_book", r -> {
            int productId = r.getInt("product_id", 0);
            Store.Product p = product(st, productId);
            if (p == null) {
                throw new AppServer.Refusal(404, "没有这个产品");
            }
            Store.Book b = st.newBook(r.user.id);
            b.productId = productId;
            b.type = r.get("type", "pic_book");
            b.templateCategory = r.get("template_category_name", "");
            b.title = r.get("title", p.name);
            b.sizeId = r.get("size_id", "");
            addPics(b, r.get("pic_urls"));
            return created(s, b);
        });

        // ---- my works
        s.on("/api/v1/book/list", r -> {
            List<String> themes = all(r, "theme_list[]");
            String type = r.get("type", "");
            List<Store.Book> list = new ArrayList<>();
            for (Store.Book b : st.books.values()) {
                if (!mine(st, b, r.user.id) || b.deleted) {
                    continue;
                }
                if (!themes.isEmpty() && !themes.contains(themeType(st, b))) {
                    continue;
                }
                if (!type.isEmpty() && !"all".equals(type) && !"0".equals(type) && !type.equals(b.type)
                        && !type.equals(String.valueOf(b.productId)) && !type.equals(themeType(st, b))) {
                    continue;
                }
                list.add(b);
            }
            list.sort(Comparator.comparingLong((Store.Book b) -> b.mtime).thenComparingLong(b -> b.id).reversed());
            int start = 0;
            long after = ArticleRoutes.parseLong(r.get("next_start", ""), 0);
            if (after > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id == after) {
                        start = i + 1;
                    }
                }
            }
            int count = Math.max(1, r.getInt("count", 20));
            int end = Math.min(list.size(), start + count);
            JsonArray books = new JsonArray();
            for (Store.Book b : list.subList(Math.min(start, end), end)) {
                books.add(GroupBookRoutes.attrs(s, b, r.user.id, json(s, b)));
            }
            JsonObject o = Routes.ok();
            o.add("books", books);
            o.addProperty("next_start", end < list.size() && end > 0 ? String.valueOf(list.get(end - 1).id) : "");
            return o;
        });
        s.on("/api/v2/book/list/category", r -> {
            JsonObject o = Routes.ok();
            JsonArray cats = new JsonArray();
            JsonObject allCat = new JsonObject();
            allCat.addProperty("name", "全部");
            allCat.addProperty("type", 0);
            allCat.add("content_theme", new JsonArray());
            cats.add(allCat);
            for (Store.Product p : st.products) {
                JsonObject c = new JsonObject();
                c.addProperty("name", p.name);
                c.addProperty("type", p.id);
                // the book list's filter compares it with each book's content_theme_type
                JsonArray t = new JsonArray();
                t.add(Integer.parseInt(p.themeType));
                c.add("content_theme", t);
                cats.add(c);
            }
            o.add("category", cats);
            return o;
        });
        s.on("/api/v1/book/get_attrs", r -> {
            JsonArray books = new JsonArray();
            JsonArray ids = ArticleRoutes.array(r.get("book_ids"));
            if (ids != null) {
                for (JsonElement e : ids) {
                    Store.Book b = st.books.get(ArticleRoutes.parseLong(e.getAsString(), 0));
                    if (b != null && (mine(st, b, r.user.id) || GroupBookRoutes.canSee(s, b.id, r.user.id)) && !b.deleted) {
                        // what the cart and the order form show of it: its size (and its shape, for the cover), printing and
                        // binding, and its material (a T恤's row), the binding's name as its order keeps it
                        JsonObject o = json(s, b);
                        String[] sz = sizeOf(b);
                        o.addProperty("size_desc", sz[1]);
                        o.addProperty("width", Integer.parseInt(sz[2]));
                        o.addProperty("height", Integer.parseInt(sz[3]));
                        o.addProperty("printing_id", b.printingId);
                        o.addProperty("printing_desc", printingName(String.valueOf(b.printingId)));
                        o.addProperty("binding_desc", bindingName(b.bindingId));
                        o.addProperty("material", bindingName(b.bindingId));
                        books.add(GroupBookRoutes.attrs(s, b, r.user.id, o));
                    }
                }
            }
            JsonObject o = Routes.ok();
            o.add("books", books);
            return o;
        });
        s.on("/api/v1/book/can_print", r -> {
            JsonArray info = new JsonArray();
            JsonArray ids = ArticleRoutes.array(r.get("book_ids"));
            boolean allOk = true;
            if (ids != null) {
                for (JsonElement e : ids) {
                    Store.Book b = own(st, r, ArticleRoutes.parseLong(e.getAsString(), 0));
                    int pages = pageCount(b);
                    boolean ok = pages >= MIN_PAGES;
                    allOk &= ok;
                    JsonObject i = new JsonObject();
                    i.addProperty("book_id", String.valueOf(b.id));
                    i.addProperty("can_print", ok);
                    i.addProperty("reason", ok ? "" : "至少需要" + MIN_PAGES + "页才能印刷，当前" + pages + "页");
                    i.addProperty("page_total", pages);
                    i.addProperty("content_theme", themeType(st, b));
                    i.addProperty("print_result_hanle", ok ? 0 : 1);
                    info.add(i);
                }
            }
            JsonObject o = Routes.ok();
            o.add("book_print_info", info);
            o.addProperty("print_result_hanle", allOk ? 0 : 1);
            return o;
        });
        s.on("/api/v1/book/copy", r -> {
            Store.Book src = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            Store.Book b = st.newBook(r.user.id);
            b.title = src.title + "(副本)";
            b.type = src.type;
            b.productId = src.productId;
            b.sizeId = src.sizeId;
            b.bindingId = src.bindingId;
            b.year = src.year;
            b.startDate = src.startDate;
            b.endDate = src.endDate;
            b.templateCategory = src.templateCategory;
            for (JsonObject p : src.pics) {
                b.pics.add(p.deepCopy());
            }
            b.articleIds.addAll(src.articleIds);
            if (!b.startDate.isEmpty()) {   // a calendar's copy has its cover and months
                EditorRoutes.pages(st, b);
            }
            JsonObject o = Routes.ok();
            o.addProperty("book_id", b.id);
            return o;
        });
        s.on("/api/v1/book/batch_delete", r -> {
            JsonArray ids = ArticleRoutes.array(r.get("book_ids"));
            if (ids == null || ids.size() == 0) {
                throw new AppServer.Refusal(40003, "请选择作品");
            }
            List<Store.Book> found = new ArrayList<>();
            for (JsonElement e : ids) {
                long id = ArticleRoutes.parseLong(e.getAsString(), 0);
                // a member leaves a group book instead; its admin deletes it once alone in it
                if (!GroupBookRoutes.leave(s, r, id)) {
                    found.add(own(st, r, id));
                }
            }
            boolean withArticles = r.getInt("delete_article", 0) == 1;
            for (Store.Book b : found) {
                b.deleted = true;
                b.deletedAt = Store.now();
                if (withArticles) {
                    for (Long aid : b.articleIds) {
                        Store.Article a = st.articles.get(aid);
                        if (a != null && a.userId == r.user.id && !a.deleted) {
                            a.deleted = true;
                            a.deletedAt = Store.now();
                        }
                    }
                }
            }
            return Routes.ok();
        });

        // ---- the pages of a book, in order
        s.on("/api/v1/book/pagelist", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            int start = Math.max(0, r.getInt("start", 0));
            int amount = r.getInt("amount", Integer.MAX_VALUE);
            JsonArray pages = new JsonArray();
            for (int i = start; i < b.pics.size() && i - start < amount; i++) {
                pages.add(pageJson(b, i + 1, 0, b.pics.get(i)));
            }
            if (!b.pages.isEmpty()) {   // once the page editor made the book's pages, those are its pages
                pages = new JsonArray();
                for (int i = start; i < b.pages.size() && i - start < amount; i++) {
                    pages.add(EditorRoutes.pageJson(b, b.pages.get(i), i + 1));
                }
            }
            JsonObject o = Routes.ok();
            o.add("pages", pages);
            o.addProperty("page_count", pageCount(b));
            o.addProperty("template_id", -1);
            o.addProperty("background_editable", 0);
            o.addProperty("background_color", "#ffffff");
            if (r.getInt("get_front_cover", 0) == 1) {
                o.add("front_cover_page", pageJson(b, 0, 5, b.pics.isEmpty() ? null : b.pics.get(0)));
            }
            if (r.getInt("get_back_cover", 0) == 1) {
                JsonObject back = pageJson(b, pageCount(b) + 1, 6, null);
                Store.CoverContent bc = EditorRoutes.coverContent(st, b, 5);   // a photo book's back cover: its own content's page
                if (bc != null) {
                    back.addProperty("page_id", bc.pages.get(0).get("page_id").getAsString());
                }
                o.add("back_cover_page", back);
            }
            o.add("book", json(s, b));
            return o;
        });
        s.on("/api/v1/book/pics/add", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            int before = b.pics.size();
            addPics(b, r.get("pic_urls") != null ? r.get("pic_urls") : r.get("pics"));
            b.mtime = Store.now();
            JsonObject o = Routes.ok();
            synchronized (b) {   // once the editor's pages are made, each new picture is a new last page; the editor goes to the first
                for (int i = before; i < b.pics.size() && !b.pages.isEmpty(); i++) {
                    b.pages.add(EditorRoutes.newPage(st, b, "<div class=\"page\"><img src=\"" + ArticleRoutes.esc(b.pics.get(i).get("url").getAsString()) + "\"></div>", -1));
                    if (i == before) {
                        o.addProperty("page_id", b.pages.get(b.pages.size() - 1).get("page_id").getAsLong());
                        o.addProperty("minPage", b.pages.size() - 1);
                    }
                }
            }
            o.addProperty("page_count", pageCount(b));
            return o;
        });

        // ---- sizes of a book
        s.on("/api/v1/book/size/list", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray list = new JsonArray();
            for (String[] sz : SIZES) {
                JsonObject e = new JsonObject();
                e.addProperty("size_id", sz[0]);
                e.addProperty("desc", sz[1]);
                e.addProperty("width", sz[2]);
                e.addProperty("height", sz[3]);
                e.addProperty("thumb", "");
                e.addProperty("price", money(Double.parseDouble(sz[4])));
                e.addProperty("selected", sz[0].equals(b.sizeId) ? 1 : 0);
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("book_size", list);
            o.addProperty("cur_size_id", b.sizeId);
            return o;
        });
        s.on("/api/v1/book/size/set", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            if (size(r.get("size_id", "")) == null) {
                throw new AppServer.Refusal(50071, "没有这个尺寸");
            }
            b.sizeId = r.get("size_id");
            b.mtime = Store.now();
            JsonObject o = Routes.ok();
            o.addProperty("price", money(unitPrice(st, b, b.bindingId)));
            return o;
        });

        // ---- e-books (PDF) of paid books
        s.on("/api/v1/ebook/list", r -> {
            JsonArray list = new JsonArray();
            long orderId = ArticleRoutes.parseLong(r.get("order_id", ""), 0);
            long bookId = ArticleRoutes.parseLong(r.get("book_id", ""), 0);
            for (Store.Book b : st.books.values()) {
                if (b.userId != r.user.id || !st.ebookPaid.contains(b.id) || (bookId > 0 && b.id != bookId)) {
                    continue;
                }
                if (orderId > 0) {
                    Store.Order o = st.orders.get(orderId);
                    if (o == null || o.userId != r.user.id || !o.books.toString().contains("\"book_id\":\"" + b.id + "\"")) {
                        continue;
                    }
                }
                JsonObject e = new JsonObject();
                e.addProperty("ebook_id", String.valueOf(b.id));
                e.addProperty("title", b.title);
                e.addProperty("author", r.user.nickname);
                e.addProperty("book_total_pages", pageCount(b));
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("ebooks", list);
            o.addProperty("email", st.ebookEmails.getOrDefault(r.user.id, ""));
            return o;
        });
        s.on("/api/v1/ebook/status/{id}", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("{id}"), 0));
            if (!st.ebookPaid.contains(b.id)) {
                throw new AppServer.Refusal(50061, "电子书未购买");
            }
            Users.User author = s.users.byId(b.userId);
            byte[] pdf = Pdf.of(b.title, author == null ? "" : author.nickname, pageCount(b));
            String path = "/ebook/" + b.id + ".pdf";
            st.files.put(path, pdf);
            st.fileTypes.put(path, "application/pdf");
            JsonObject o = Routes.ok();
            o.addProperty("url", st.fileUrl(path));
            o.addProperty("size", pdf.length);
            o.addProperty("status", 1);
            return o;
        });
        s.on("/api/v1/ebook/update_email", r -> {
            String email = r.get("email", new String(r.body, StandardCharsets.UTF_8).trim());
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new AppServer.Refusal(50062, "请输入正确的邮箱");
            }
            st.ebookEmails.put(r.user.id, email);
            return Routes.ok();
        });

        // ---- an article book's page headers: by article (content id), or "" for all pages
        s.on("/api/v1/book/page_header/get", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray headers = new JsonArray();
            JsonArray ids = ArticleRoutes.array(r.get("content_ids"));
            if (ids != null) {
                for (JsonElement e : ids) {
                    String id = e.getAsString();
                    JsonObject h = new JsonObject();
                    h.addProperty("content_id", id);
                    h.addProperty("header", b.headers.getOrDefault(id, b.headers.getOrDefault("", "")));
                    headers.add(h);
                }
            }
            JsonObject o = Routes.ok();
            o.add("headers", headers);
            return o;
        });
        s.on("/api/v1/book/page_header/save", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            String type = r.get("type", "custom");
            String header = r.get("header", "");
            if ("custom".equals(type) && header.trim().isEmpty()) {
                throw new AppServer.Refusal(50081, "输入页眉不能为空!");
            }
            // date and title headers show each page's article date or title
            String value = "custom".equals(type) ? header : "{" + type + "}";
            String contentId = r.get("content_id", "");
            if ("all".equals(r.get("scope", "all")) || contentId.isEmpty()) {
                b.headers.clear();
                b.headers.put("", value);
            } else {
                b.headers.put(contentId, value);
            }
            b.mtime = Store.now();
            int index = b.articleIds.indexOf(ArticleRoutes.parseLong(contentId, -1));
            JsonObject o = Routes.ok();
            o.addProperty("minPage", index < 0 ? 1 : index * 2 + 1);
            o.addProperty("page_id", index < 0 ? 0 : index * 2 + 1);
            return o;
        });

        // ---- an article book's edit menu: where it was written ("ubook" in the app); its entries: the background
        // music (MusicRoutes), then the book's switches (ArticleBookRoutes)
        s.on("/api/v1/book/query_state", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonObject o = Routes.ok();
            o.addProperty("platform", "article".equals(b.type) ? "ubook" : b.type);
            JsonArray states = new JsonArray();
            JsonObject bgm = new JsonObject();
            bgm.addProperty("module", "modifyBGMusic");
            bgm.addProperty("desc", "修改背景音乐");
            // a switch, as the app draws the server's entries: on while the book has music
            bgm.addProperty("type", "checkbox");
            bgm.addProperty("display", "1");
            bgm.addProperty("state", b.bgmUrl.isEmpty() ? "0" : "1");
            states.add(bgm);
            ArticleBookRoutes.states(b, states);
            o.add("book_states", states);
            return o;
        });

        // ---- an article book's font size (the whole text) and first-line indents (by article, or all)
        s.on("/api/v1/book/fontsize/list", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray list = new JsonArray();
            for (String[] f : FONT_SIZES) {
                JsonObject e = new JsonObject();
                e.addProperty("id", f[0]);
                e.addProperty("desc", f[1]);
                e.addProperty("thumb", "");
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("size_list", list);
            o.addProperty("cur_size_id", b.fontSizeId);
            return o;
        });
        s.on("/api/v1/book/fontsize/set", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            String id = r.get("font_size_id", "");
            boolean known = false;
            for (String[] f : FONT_SIZES) {
                known |= f[0].equals(id);
            }
            if (!known) {
                throw new AppServer.Refusal(50083, "没有这个字号");
            }
            b.fontSizeId = id;
            b.mtime = Store.now();
            // where the article of the page being read now starts
            int index = b.articleIds.indexOf(ArticleRoutes.parseLong(r.get("content_id_on_cur_page", ""), -1));
            JsonObject o = Routes.ok();
            o.addProperty("curPage", index < 0 ? 1 : index * 2 + 1);
            o.addProperty("page_id", index < 0 ? 0 : index * 2 + 1);
            return o;
        });
        s.on("/api/v1/book/indent/get", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray indents = new JsonArray();
            JsonArray ids = ArticleRoutes.array(r.get("content_ids"));
            if (ids != null) {
                for (JsonElement e : ids) {
                    String id = e.getAsString();
                    // only the book's articles have body text to indent
                    if (b.articleIds.contains(ArticleRoutes.parseLong(id, -1))) {
                        JsonObject h = new JsonObject();
                        h.addProperty("content_id", id);
                        h.addProperty("indent", b.indents.getOrDefault(id, "2"));
                        indents.add(h);
                    }
                }
            }
            JsonObject o = Routes.ok();
            o.add("indents", indents);
            return o;
        });
        s.on("/api/v1/book/indent/set", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            String indent = r.get("indent", "");
            String contentId = r.get("content_id", "");
            int index = b.articleIds.indexOf(ArticleRoutes.parseLong(contentId, -1));
            if (!"1".equals(indent) && !"2".equals(indent) || index < 0) {
                throw new AppServer.Refusal(50084, "设置失败");
            }
            if ("all".equals(r.get("scope", "part"))) {
                for (Long id : b.articleIds) {
                    b.indents.put(String.valueOf(id), indent);
                }
            } else {
                b.indents.put(contentId, indent);
            }
            b.mtime = Store.now();
            JsonObject o = Routes.ok();
            o.addProperty("minPage", index * 2 + 1);
            o.addProperty("page_id", index * 2 + 1);
            return o;
        });

        // the catalogue's delete: the articles (content_ids) leave the book for its recycle bin
        s.on("/api/v1/book/contents/delete", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonArray ids = ArticleRoutes.array(r.get("content_ids"));
            int first = -1;
            for (JsonElement e : ids == null ? new JsonArray() : ids) {
                long id = ArticleRoutes.parseLong(e.getAsString(), 0);
                int index = b.articleIds.indexOf(id);
                if (index >= 0) {
                    first = first < 0 ? index : Math.min(first, index);
                    b.articleIds.remove(index);
                    b.removed.put(id, Store.now());
                }
            }
            if (first < 0) {
                throw new AppServer.Refusal(404, "目录不存在");
            }
            b.mtime = Store.now();
            int page = Math.max(0, Math.min(first, b.articleIds.size() - 1)) * 2 + 1;
            JsonObject o = Routes.ok();
            o.addProperty("minPage", page);
            o.addProperty("page_id", page);
            return o;
        });

        // ---- covers: the choice for a size, one cover's layout (with the book's texts), and the saved cover
        s.on("/api/v1/book/cover/list", r -> {
            JsonArray covers = new JsonArray();
            for (String[] c : COVERS) {
                JsonObject e = new JsonObject();
                e.addProperty("cover_id", "cover" + c[0]);
                e.addProperty("thumb", "/res/category/" + c[0] + ".png");
                e.addProperty("style", c[1]);
                covers.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("covers", covers);
            return o;
        });
        s.on("/api/v1/book/cover/detail", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            JsonObject saved = b.cover;
            String id = r.get("cover_id", "0");
            if (cover(id) == null) {
                id = saved != null ? saved.get("cover_id").getAsString() : COVERS[0][0];
            }
            Users.User u = s.users.byId(b.userId);
            JsonObject texts = new JsonObject();
            texts.add("title", coverText(saved, id, "title", b.title, 200, 24));
            texts.add("author", coverText(saved, id, "author", u == null ? "" : u.nickname, 320, 12));
            JsonObject o = Routes.ok();
            o.addProperty("id", id);
            o.addProperty("ori_width", 1400);
            o.addProperty("ori_height", 2000);
            o.addProperty("ori_fc", "/res/category/" + id + ".png");
            o.add("coverTexts", texts);
            o.add("coverImages", saved != null && id.equals(saved.get("cover_id").getAsString())
                    ? saved.getAsJsonObject("coverImages") : new JsonObject());
            return o;
        });
        s.on("/api/v1/book/cover/save", r -> {
            Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            String id = r.get("cover_id", "");
            if (cover(id) == null) {
                throw new AppServer.Refusal(50082, "请选择封面");
            }
            JsonObject texts = new JsonObject();
            JsonArray list = ArticleRoutes.array(r.get("coverTexts"));
            if (list != null) {
                for (JsonElement e : list) {
                    JsonObject t = e.getAsJsonObject();
                    texts.addProperty(t.get("key").getAsString(), t.has("val") ? t.get("val").getAsString() : "");
                }
            }
            if (texts.has("title") && !texts.get("title").getAsString().trim().isEmpty()) {
                b.title = texts.get("title").getAsString().trim();
            }
            JsonObject c = new JsonObject();
            c.addProperty("cover_id", id);
            c.add("coverTexts", texts);
            JsonElement images = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject().get("coverImages") : null;
            c.add("coverImages", images != null && images.isJsonObject() ? images : new JsonObject());
            GroupBookRoutes.publiced(s, b.id, r.get("publiced", ""));
            b.cover = c;
            b.mtime = Store.now();
            return Routes.ok();
        });

        // ---- an article book's image groups: their layouts (styles), a layout of the user's own, a group's size,
        // a picture replaced by its edited copy (crop, rotate); each answers the page the change shows on
        s.on("/api/v1/book/content/image/group_style/list", r -> {
            JsonObject o = Routes.ok();
            o.add("group_styles", groupStyles(group(st, r, r.get("group_id", ""))));
            return o;
        });
        s.on("/api/v1/book/content/image/group_style/list/in_batch", r -> {
            JsonArray list = new JsonArray();
            JsonArray ids = ArticleRoutes.array(r.get("group_ids"));
            for (JsonElement id : ids == null ? new JsonArray() : ids) {
                JsonObject g = group(st, r, id.getAsString());
                // the group as it is laid now
                JsonArray current = new JsonArray();
                current.add(style(g.get("style_id").getAsString(), g.getAsJsonArray("images"), g.get("width").getAsInt(),
                        g.get("height").getAsInt(), i -> i.getAsJsonObject("pos")));
                JsonObject e = new JsonObject();
                e.addProperty("group_id", id.getAsString());
                e.add("group_styles", current);
                list.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("group_styles_list", list);
            return o;
        });
        s.on("/api/v1/book/content/image/group_style/set", r -> {
            JsonObject g = group(st, r, r.get("group_id", ""));
            JsonObject style = null;
            for (JsonElement e : groupStyles(g)) {
                if (e.getAsJsonObject().get("style_id").getAsString().equals(r.get("style_id", ""))) {
                    style = e.getAsJsonObject();
                }
            }
            if (style == null) {
                throw new AppServer.Refusal(50092, "没有这个版式");
            }
            lay(g, style);
            return changed(st, r);
        });
        s.on("/api/v1/book/content/group/style/custom", r -> {
            JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
            JsonArray ids = body.has("group_ids") ? body.getAsJsonArray("group_ids") : new JsonArray();
            JsonArray custom = body.has("custom_groups") ? body.getAsJsonArray("custom_groups") : new JsonArray();
            if (ids.size() == 0 || custom.size() == 0) {
                throw new AppServer.Refusal(50096, "没有要布局的图片");
            }
            List<JsonObject> groups = imageGroups(st, own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0)),
                    ArticleRoutes.parseLong(r.get("content_id", ""), 0));
            // the new groups take the place of the first of the old ones, which all leave
            int at = groups.size();
            for (JsonElement id : ids) {
                at = Math.min(at, groups.indexOf(group(st, r, id.getAsString())));
            }
            List<JsonObject> made = new ArrayList<>();
            for (JsonElement e : custom) {
                JsonObject c = e.getAsJsonObject();
                JsonArray images = new JsonArray();
                for (JsonElement p : c.getAsJsonArray("images")) {
                    JsonObject pic = p.getAsJsonObject();
                    JsonObject img = new JsonObject();
                    img.addProperty("image_id", String.valueOf(st.nextId()));
                    img.addProperty("url", uploaded(st, pic.has("url") ? pic.get("url").getAsString() : ""));
                    img.addProperty("width", pic.get("width").getAsInt());
                    img.addProperty("height", pic.get("height").getAsInt());
                    JsonObject place = pic.getAsJsonObject("position");
                    JsonObject pos = new JsonObject();
                    pos.addProperty("left", place.get("x").getAsInt());
                    pos.addProperty("top", place.get("y").getAsInt());
                    pos.addProperty("width", place.get("w").getAsInt());
                    pos.addProperty("height", place.get("h").getAsInt());
                    img.add("pos", pos);
                    images.add(img);
                }
                JsonObject g = new JsonObject();
                g.addProperty("group_id", String.valueOf(st.nextId()));
                g.addProperty("style_id", "custom");
                g.addProperty("width", c.get("width").getAsInt());
                g.addProperty("height", c.get("height").getAsInt());
                g.add("images", images);
                made.add(g);
            }
            for (JsonElement id : ids) {
                groups.remove(group(st, r, id.getAsString()));
            }
            groups.addAll(Math.min(at, groups.size()), made);
            return changed(st, r);
        });
        s.on("/api/v1/book/content/group/size/set", r -> {
            JsonObject g = group(st, r, r.get("group_id", ""));
            int w = r.getInt("width", 0);
            int h = r.getInt("height", 0);
            if (w <= 0 || h <= 0) {
                throw new AppServer.Refusal(50093, "尺寸不对");
            }
            // the pictures' boxes scale with their group
            double sx = w / Math.max(1.0, g.get("width").getAsInt());
            double sy = h / Math.max(1.0, g.get("height").getAsInt());
            for (JsonElement e : g.getAsJsonArray("images")) {
                JsonObject pos = e.getAsJsonObject().getAsJsonObject("pos");
                pos.addProperty("left", (int) Math.round(pos.get("left").getAsInt() * sx));
                pos.addProperty("top", (int) Math.round(pos.get("top").getAsInt() * sy));
                pos.addProperty("width", (int) Math.round(pos.get("width").getAsInt() * sx));
                pos.addProperty("height", (int) Math.round(pos.get("height").getAsInt() * sy));
            }
            g.addProperty("width", w);
            g.addProperty("height", h);
            return changed(st, r);
        });
        s.on("/api/v1/book/content/image/resize", r -> {
            JsonObject g = group(st, r, r.get("group_id", ""));
            JsonObject img = null;
            for (JsonElement e : g.getAsJsonArray("images")) {
                if (e.getAsJsonObject().get("image_id").getAsString().equals(r.get("image_id", ""))) {
                    img = e.getAsJsonObject();
                }
            }
            int w = r.getInt("new_width", 0);
            int h = r.getInt("new_height", 0);
            if (img == null || w <= 0 || h <= 0) {
                throw new AppServer.Refusal(50094, "图片不存在");
            }
            img.addProperty("url", uploaded(st, r.get("new_url", "")));
            img.addProperty("width", w);
            img.addProperty("height", h);
            // the box keeps its width and takes the new picture's shape; the group grows to hold it
            JsonObject pos = img.getAsJsonObject("pos");
            pos.addProperty("height", pos.get("width").getAsInt() * h / w);
            int bottom = 0;
            for (JsonElement e : g.getAsJsonArray("images")) {
                JsonObject p = e.getAsJsonObject().getAsJsonObject("pos");
                bottom = Math.max(bottom, p.get("top").getAsInt() + p.get("height").getAsInt());
            }
            g.addProperty("height", bottom);
            return changed(st, r);
        });

        // ---- web pages the WebViews show: the book preview and the editor
        s.onOpen("/book/preview_mob/{id}", r -> page(s, r, false));
        s.onOpen("/book/edit/{id}", r -> page(s, r, true));
        s.onOpen("/book/new_contents/{id}", r -> page(s, r, true));
        s.onOpen("/book/contents/{id}", r -> page(s, r, false));
    }

    /** The width of an image group on a page (in the units of the book's size_info). */
    static final int GROUP_WIDTH = 400;

    private static final Pattern PARAGRAPH = Pattern.compile("<p[^>]*>(.*?)</p>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);

    /** A tag's attribute value, "" when it has none. */
    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE).matcher(tag);
        return m.find() ? m.group(1) : "";
    }

    /**
     * The image groups of an article in the book, as its pages show them: made when first asked for from the
     * article's paragraphs, the pictures of one paragraph (their width and height attributes) a group laid in a row.
     */
    static List<JsonObject> imageGroups(Store st, Store.Book b, long contentId) {
        return b.imageGroups.computeIfAbsent(String.valueOf(contentId), k -> {
            List<JsonObject> groups = new java.util.concurrent.CopyOnWriteArrayList<>();
            Store.Article a = st.articles.get(contentId);
            Matcher p = PARAGRAPH.matcher(a == null ? "" : a.content);
            while (p.find()) {
                JsonArray images = new JsonArray();
                Matcher m = IMG_TAG.matcher(p.group(1));
                while (m.find()) {
                    JsonObject img = new JsonObject();
                    img.addProperty("image_id", String.valueOf(st.nextId()));
                    img.addProperty("url", attr(m.group(), "src"));
                    img.addProperty("width", (int) ArticleRoutes.parseLong(attr(m.group(), "width"), 0));
                    img.addProperty("height", (int) ArticleRoutes.parseLong(attr(m.group(), "height"), 0));
                    images.add(img);
                }
                if (images.size() > 0) {
                    JsonObject g = new JsonObject();
                    g.addProperty("group_id", String.valueOf(st.nextId()));
                    g.add("images", images);
                    lay(g, groupStyles(g).get(0).getAsJsonObject());
                    groups.add(g);
                }
            }
            return groups;
        });
    }

    /** The group (group_id) of the request's article (content_id) in the caller's book (book_id). */
    private static JsonObject group(Store st, AppServer.Req r, String groupId) {
        Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
        long contentId = ArticleRoutes.parseLong(r.get("content_id", ""), 0);
        if (b.articleIds.contains(contentId)) {
            for (JsonObject g : imageGroups(st, b, contentId)) {
                if (g.get("group_id").getAsString().equals(groupId)) {
                    return g;
                }
            }
        }
        throw new AppServer.Refusal(50091, "图片组不存在");
    }

    /** The layouts a group can take for its number of pictures: in a row, in a column, and (3 or more) two a row. */
    static JsonArray groupStyles(JsonObject g) {
        JsonArray images = g.getAsJsonArray("images");
        int n = images.size();
        JsonArray styles = new JsonArray();
        styles.add(grid(n + "-row", images, GROUP_WIDTH / n, GROUP_WIDTH * 3 / 4 / n, n));
        styles.add(grid(n + "-column", images, GROUP_WIDTH / 2, GROUP_WIDTH * 3 / 8, 1));
        if (n >= 3) {
            styles.add(grid(n + "-grid", images, GROUP_WIDTH / 2, GROUP_WIDTH * 3 / 8, 2));
        }
        return styles;
    }

    /** A layout of cells of one size, perRow a row. */
    private static JsonObject grid(String id, JsonArray images, int cellW, int cellH, int perRow) {
        int rows = (images.size() + perRow - 1) / perRow;
        int[] i = {0};
        return style(id, images, cellW * Math.min(perRow, images.size()), cellH * rows, img -> {
            JsonObject pos = new JsonObject();
            pos.addProperty("left", i[0] % perRow * cellW);
            pos.addProperty("top", i[0] / perRow * cellH);
            pos.addProperty("width", cellW);
            pos.addProperty("height", cellH);
            i[0]++;
            return pos;
        });
    }

    /** A layout as the app reads it: its size and each picture's box (image_pos), in the pictures' order. */
    private static JsonObject style(String id, JsonArray images, int width, int height,
                                    java.util.function.Function<JsonObject, JsonObject> box) {
        JsonArray pos = new JsonArray();
        for (JsonElement e : images) {
            JsonObject img = e.getAsJsonObject();
            JsonObject p = box.apply(img).deepCopy();
            p.addProperty("url", img.get("url").getAsString());
            p.addProperty("image_id", img.get("image_id").getAsString());
            pos.add(p);
        }
        JsonObject s = new JsonObject();
        s.addProperty("style_id", id);
        s.addProperty("width", width);
        s.addProperty("height", height);
        s.addProperty("thumb_url", "");
        s.add("image_pos", pos);
        return s;
    }

    /** Lays the group out in the style: its size, and each picture's box. */
    private static void lay(JsonObject g, JsonObject style) {
        g.addProperty("style_id", style.get("style_id").getAsString());
        g.addProperty("width", style.get("width").getAsInt());
        g.addProperty("height", style.get("height").getAsInt());
        JsonArray pos = style.getAsJsonArray("image_pos");
        JsonArray images = g.getAsJsonArray("images");
        for (int i = 0; i < images.size(); i++) {
            JsonObject p = new JsonObject();
            for (String key : new String[]{"left", "top", "width", "height"}) {
                p.add(key, pos.get(i).getAsJsonObject().get(key));
            }
            images.get(i).getAsJsonObject().add("pos", p);
        }
    }

    /** A picture's URL as one of the files uploaded to this server's file host. */
    private static String uploaded(Store st, String url) {
        try {
            if (url.startsWith(st.fileUrl("/")) && st.files.containsKey(new java.net.URL(url).getPath())) {
                return url;
            }
        } catch (java.net.MalformedURLException e) {
            // refused below
        }
        throw new AppServer.Refusal(50095, "图片未上传");
    }

    /** The answer to a change of an article's pictures: the page where the article starts, for the app to show. */
    private static JsonObject changed(Store st, AppServer.Req r) {
        Store.Book b = own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
        b.mtime = Store.now();
        int index = b.articleIds.indexOf(ArticleRoutes.parseLong(r.get("content_id", ""), -1));
        JsonObject o = Routes.ok();
        o.addProperty("minPage", index * 2 + 1);
        o.addProperty("page_id", index * 2 + 1);
        return o;
    }

    /** Font sizes of an article book's text: id, name. */
    static final String[][] FONT_SIZES = {{"1", "小号"}, {"2", "标准"}, {"3", "大号"}};

    /** Covers: id and style. */
    static final String[][] COVERS = {{"1", "简约"}, {"2", "简约"}, {"3", "文艺"}};

    static String[] cover(String id) {
        for (String[] c : COVERS) {
            if (c[0].equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** A text box of a cover (design pixels): the saved text of that cover, else the book's own. */
    private static JsonObject coverText(JsonObject saved, String coverId, String key, String value, int y, int length) {
        if (saved != null && coverId.equals(saved.get("cover_id").getAsString()) && saved.getAsJsonObject("coverTexts").has(key)) {
            value = saved.getAsJsonObject("coverTexts").get(key).getAsString();
        }
        JsonObject t = new JsonObject();
        t.addProperty("key", key);
        t.addProperty("length", String.valueOf(length));
        t.addProperty("val", value);
        t.addProperty("x", "200px");
        t.addProperty("y", y + "px");
        t.addProperty("width", "1000px");
        t.addProperty("height", "100px");
        t.addProperty("font", "");
        t.addProperty("size", "title".equals(key) ? "60px" : "36px");
        t.addProperty("align", "center");
        t.addProperty("color", "51,51,51");
        return t;
    }

    /** One page of a book: page_type 0 for a body page, 5 the front cover, 6 the back cover. */
    static JsonObject pageJson(Store.Book b, int number, int type, JsonObject pic) {
        JsonObject page = new JsonObject();
        page.addProperty("page_id", b.id + "-" + number);
        page.addProperty("content_id", b.id + "-" + number);
        page.addProperty("book_id", String.valueOf(b.id));
        page.addProperty("page_type", type);
        page.addProperty("page", number);
        page.addProperty("page_mtime", b.mtime);
        page.addProperty("image", pic == null ? "" : pic.get("url").getAsString());
        if (pic != null) {
            JsonObject size = new JsonObject();
            size.addProperty("width", pic.has("width") ? pic.get("width").getAsInt() : 0);
            size.addProperty("height", pic.has("height") ? pic.get("height").getAsInt() : 0);
            size.addProperty("size_id", b.sizeId);
            page.add("size_info", size);
            JsonArray elements = new JsonArray();
            elements.add(pic.deepCopy());
            page.add("elements", elements);
        }
        return page;
    }

    private static Object page(AppServer s, AppServer.Req r, boolean edit) {
        Store.Book b = s.store.books.get(ArticleRoutes.parseLong(r.get("{id}", r.get("book_id", "")), 0));
        if (b == null || b.deleted || (r.user != null && !mine(s.store, b, r.user.id) && b.spaceId == 0)) {
            throw new AppServer.Refusal(404, "作品不存在", 404);
        }
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(ArticleRoutes.esc(b.title)).append("</title></head><body>");
        h.append("<h1 id=\"title\">").append(ArticleRoutes.esc(b.title)).append("</h1>");
        h.append("<p id=\"pages\">").append(pageCount(b)).append("页</p>");
        h.append(ArticleBookRoutes.attrs(b));
        if (edit) {
            h.append("<p id=\"mode\">编辑</p>");
        }
        int i = 0;
        for (JsonObject p : b.pics) {
            h.append("<div class=\"page\" data-page=\"").append(++i).append("\"><img src=\"")
                    .append(ArticleRoutes.esc(p.get("url").getAsString())).append("\"></div>");
        }
        for (Long aid : b.articleIds) {
            Store.Article a = s.store.articles.get(aid);
            if (a != null && !a.deleted) {
                // the text, then the article's image groups as they are laid
                h.append("<div class=\"article\"").append(ArticleBookRoutes.layout(b, aid)).append("><h2>")
                        .append(ArticleRoutes.esc(a.title)).append("</h2>")
                        .append(IMG_TAG.matcher(a.content).replaceAll(""));
                for (JsonObject g : imageGroups(s.store, b, aid)) {
                    h.append("<div class=\"group\" data-group-id=\"").append(g.get("group_id").getAsString())
                            .append("\" data-style-id=\"").append(g.get("style_id").getAsString())
                            .append("\" style=\"width:").append(g.get("width").getAsInt()).append("px;height:")
                            .append(g.get("height").getAsInt()).append("px\">");
                    for (JsonElement e : g.getAsJsonArray("images")) {
                        JsonObject img = e.getAsJsonObject();
                        JsonObject pos = img.getAsJsonObject("pos");
                        h.append("<img data-image-id=\"").append(img.get("image_id").getAsString()).append("\" src=\"")
                                .append(ArticleRoutes.esc(img.get("url").getAsString())).append("\" style=\"left:")
                                .append(pos.get("left").getAsInt()).append("px;top:").append(pos.get("top").getAsInt())
                                .append("px;width:").append(pos.get("width").getAsInt()).append("px;height:")
                                .append(pos.get("height").getAsInt()).append("px\">");
                    }
                    h.append("</div>");
                }
                h.append("</div>");
            }
        }
        for (GroupBookRoutes.BookArticle a : GroupBookRoutes.included(b)) {   // a group book's, taken in
            h.append("<div class=\"article\"><h2>").append(ArticleRoutes.esc(a.title)).append("</h2>").append(a.content).append("</div>");
        }
        h.append(edit ? ArticleBookRoutes.LONG_PRESS : "").append("</body></html>");
        return new AppServer.Raw("text/html", h.toString().getBytes(StandardCharsets.UTF_8));
    }
}

// Part of the stand-in server (see AppServer): the app's data (settings the server gives, uploaded files), in memory.
package stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    /** The version the server offers; a value above the app's own makes the app show its update dialog. */
    public volatile String latestVersion = "0";
    /** The start-page ad: its image path on this server (empty for none) and the action it opens. */
    public volatile String startPageImage = "/res/ad/start.png";
    public volatile String startPageAction = "";
    /** The pop-up ad MainActivity asks for on start: its image path on this server (empty for none) and the action it opens. */
    public volatile String popupAdImage = "";
    public volatile String popupAdAction = "";
    /** A message pop-up the same request answers instead (its text, empty for none), and its button's label. */
    public volatile String popupMessage = "";
    public volatile String popupMessageButton = "知道了";
    /** Whether the pop-ups are for signed-in users only. */
    public volatile boolean popupForSignedIn;
    /** Files put through the upload path, served back by their path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, String> fileTypes = new ConcurrentHashMap<>();

    /** A product category of the catalogue. */
    public static final class Product {
        public final int id;
        public final String name;
        public final String price;
        public final String intro;
        public final String image;
        /** The content_theme_type its books carry (the app's theme ids, app.config.Constants.ThemeIds). */
        public final String themeType;
        /** The content_type_child the app builds it as (e.g. "MobileShell"); empty for the kind its theme implies. The books
         * of articles (纪念册 4, 日记本 5) are made at once, as the product page's "MyBook" (its PhotoBook and RememberWhen
         * cases pick photos in compose rows, which it builds for the albums only). */
        public volatile String typeChild = "";

        Product typeChild(String kind) {
            this.typeChild = kind;
            return this;
        }

        Product(int id, String name, String price, String intro, String image) {
            this(id, name, price, intro, image, String.valueOf(id));
        }

        Product(int id, String name, String price, String intro, String image, String themeType) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.intro = intro;
            this.image = image;
            this.themeType = themeType;
        }
    }

    public final java.util.List<Product> products = new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Arrays.asList(
            new Product(1, "纪念册", "39.00", "文章排版成书", "/res/category/1.png", "4").typeChild("MyBook"),
            new Product(2, "照片书", "49.00", "照片排版成书", "/res/category/2.png", "12"),
            new Product(3, "日记本", "29.00", "按日期成书", "/res/category/3.png", "5").typeChild("MyBook"),
            new Product(4, "台历", "59.00", "十二个月的台历", "/res/category/4.png", "9").typeChild("Calendar"),
            new Product(6, "Lomo卡", "19.00", "照片印成卡片", "/res/category/6.png", "8").typeChild("LomoCard"),
            new Product(7, "相片书", "69.00", "照片排成带封面封底的书", "/res/category/7.png", "7").typeChild("MyBook"),
            new Product(8, "T恤", "69.00", "照片定制T恤", "/res/category/8.png", "20").typeChild("TShirt"),
            new Product(9, "照片冲印", "12.00", "照片冲印成相纸", "/res/category/9.png", "6").typeChild("PhotoPrint"),
            new Product(5, "手机壳", "39.00", "照片定制手机壳", "/res/category/5.png", "10").typeChild("MobileShell")));


    // ---- the users' data (written by the routes; ids count up from 1000 per kind)

    private final java.util.concurrent.atomic.AtomicLong ids = new java.util.concurrent.atomic.AtomicLong(1000);

    public long nextId() {
        return ids.incrementAndGet();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String dateTime(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date(seconds * 1000));
    }

    /** A private article (diary entry). */
    public static final class Article {
        public final long id;
        public final long userId;
        public volatile String title = "";
        public volatile String content = "";
        /** The date the user gave it, "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"). */
        public volatile String date = "";
        public volatile String weather = "";
        public volatile com.google.gson.JsonArray tags = new com.google.gson.JsonArray();
        public volatile com.google.gson.JsonArray bookIds = new com.google.gson.JsonArray();
        public final long ctime = now();
        public volatile long mtime = now();
        public volatile boolean deleted;
        public volatile long deletedAt;

        Article(long id, long userId) {
            this.id = id;
            this.userId = userId;
        }

        /** The text of the content without markup. */
        public String text() {
            return content == null ? "" : content.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
        }

        public int words() {
            return text().replaceAll("\\s+", "").length();
        }

        /** The day part of the date, yyyy-MM-dd. */
        public String day() {
            String d = date == null || date.isEmpty() ? dateTime(ctime) : date;
            return d.length() >= 10 ? d.substring(0, 10) : d;
        }
    }

    public final Map<Long, Article> articles = new ConcurrentHashMap<>();

    public Article newArticle(long userId) {
        Article a = new Article(nextId(), userId);
        articles.put(a.id, a);
        return a;
    }

    /** A book or other product the user made. */
    public static final class Book {
        public final long id;
        public final long userId;
        public volatile String title = "";
        /** The book kind as the app names it (e.g. "photo_book", "calendar", "article"). */
        public volatile String type = "";
        public volatile int productId;
        /** The content_theme_type the app made it with where no product gives it (a group book's 3); "" for its product's. */
        public volatile String theme = "";
        public volatile String sizeId = "";
        public volatile int bindingId = 1;
        public volatile int printingId = 1;
        public volatile int year;
        /** A calendar's first and last month (yyyyMM), as made; "" for other books. */
        public volatile String startDate = "";
        public volatile String endDate = "";
        /** True for a book an import made (ImportRoutes): laid out by its import, it is converted into an editable copy. */
        public volatile boolean needConvert;
        public volatile long spaceId;
        public volatile String templateCategory = "";
        /** The pictures the book holds, each {url, width, height}. */
        public final java.util.List<com.google.gson.JsonObject> pics = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** The articles the book holds. */
        public final java.util.List<Long> articleIds = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** A group book's server state (GroupBookRoutes), whose articles taken in the book holds after its own; null for others. */
        volatile GroupBookRoutes.State groups;
        /** The page editor's pages, each {page_id, page_content, raw_html, template_id, size_info}; a calendar's (its cover and
         * months) as it is made, other books' from their pictures when first asked for. */
        public final java.util.List<com.google.gson.JsonObject> pages = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Page headers: by content (article) id, "" for every page. */
        public final Map<String, String> headers = new ConcurrentHashMap<>();
        /** The saved cover: {cover_id, coverTexts: {key: text}, coverImages}; null until one is saved. */
        public volatile com.google.gson.JsonObject cover;
        /** The page editor's front cover (content type 4) and back cover (5) of a photo book: made when its catalogue is first listed. */
        public final Map<Integer, CoverContent> coverContents = new ConcurrentHashMap<>();
        /** An article book's font size (BookRoutes.FONT_SIZES) and first-line indents by content (article) id: "1" on, "2" off. */
        public volatile String fontSizeId = "2";
        /** 1 when the cover's logo is taken off (a member's right, PageRoutes). */
        public volatile int removeLogo;
        public final Map<String, String> indents = new ConcurrentHashMap<>();
        /** The book's own recycle bin: articles removed from it, by article id, with the time each was removed. */
        public final Map<Long, Long> removed = new ConcurrentHashMap<>();
        /** A calendar's special days: remark text by date (yyyyMMdd), in date order. */
        public final Map<String, String> remarks = new java.util.concurrent.ConcurrentSkipListMap<>();
        /** The book's background music (a song's audio url, MusicRoutes); "" for none. */
        public volatile String bgmUrl = "";
        /** An article book's image groups by content (article) id (BookRoutes.imageGroups): each {group_id, style_id, width,
         * height, images: [{image_id, url, width, height, pos: {left, top, width, height}}]}. */
        public final Map<String, java.util.List<com.google.gson.JsonObject>> imageGroups = new ConcurrentHashMap<>();
        /** An article book's style templates by type ("header_footer", "insert": ArticleBookRoutes.TEMPLATES), its switches by
         * module ("insert_page": "1" on, "0" off) and the title page's author picture ("" for none). */
        public final Map<String, String> templates = new ConcurrentHashMap<>();
        public final Map<String, String> states = new ConcurrentHashMap<>();
        public volatile String authorAvatar = "";
        /** An article book's creation time range as set from its menu (yyyy-MM-dd; "" until set) and its articles' layout
         * positions by content (article) id: "3" starts on a page of its own, "1" runs on after the one before. */
        public volatile String ctimeStart = "";
        public volatile String ctimeEnd = "";
        public final Map<String, String> layoutPositions = new ConcurrentHashMap<>();
        public final long ctime = now();
        public volatile long mtime = now();
        public volatile boolean deleted;
        public volatile long deletedAt;

        Book(long id, long userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** A cover content of the page editor: its content id, type (4 front, 5 back), background colour (hex without '#') and pages. */
    public static final class CoverContent {
        public final long id;
        public final int type;
        public volatile String backgroundColor = "ffffff";
        public final java.util.List<com.google.gson.JsonObject> pages = new java.util.concurrent.CopyOnWriteArrayList<>();

        CoverContent(long id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    public final Map<Long, Book> books = new ConcurrentHashMap<>();

    public Book newBook(long userId) {
        Book b = new Book(nextId(), userId);
        books.put(b.id, b);
        return b;
    }

    /** A shipping address. */
    public static final class Address {
        public final long id;
        public final long userId;
        public final Map<String, String> fields = new ConcurrentHashMap<>();
        public volatile boolean isDefault;

        Address(long id, long userId) {
            this.id = id;
            this.userId = userId;
        }

        public String get(String key) {
            return fields.getOrDefault(key, "");
        }
    }

    public final Map<Long, Address> addresses = new ConcurrentHashMap<>();

    public Address newAddress(long userId) {
        Address a = new Address(nextId(), userId);
        addresses.put(a.id, a);
        return a;
    }

    /** An order: printed books, a VIP level, book storage. It stays unpaid until a test calls markPaid. */
    public static final class Order {
        public final long id;
        public final long userId;
        /** 1 printed books, 2 e-book, 3 VIP level, 4 the promotion's swell coupon, 5 book storage, 6 the difference of a paid order's dearer express. */
        public volatile int goodsType = 1;
        /** Of a difference order (6): the order whose express (expressId, expressFee) it changes once paid. */
        public volatile long forOrder;
        /** What was given back to the user, as for a cheaper express on a paid order. */
        public volatile double refunded;
        public final com.google.gson.JsonArray books = new com.google.gson.JsonArray();
        public volatile com.google.gson.JsonObject address;
        public volatile String expressId = "";
        public volatile double expressFee;
        public volatile double booksTotal;
        public volatile double discount;
        /** The part paid from the wallet, given back if the order is cancelled. */
        public volatile double walletPay;
        public volatile double price;
        public volatile String status = "等待付款";
        public volatile String payChannel = "";
        public volatile String title = "";
        public volatile int level;
        public volatile int months;
        public volatile long bookId;
        public final long ctime = now();
        public volatile long payTime;
        public volatile String couponCode = "";
        /** Set when the order is shipped (ship): the express company, its tracking number and the time. */
        public volatile String shipCompany = "";
        public volatile String invoiceNo = "";
        public volatile long shipTime;

        Order(long id, long userId) {
            this.id = id;
            this.userId = userId;
        }

        public boolean paid() {
            return payTime > 0;
        }
    }

    public final Map<Long, Order> orders = new ConcurrentHashMap<>();

    public Order newOrder(long userId) {
        Order o = new Order(nextId(), userId);
        orders.put(o.id, o);
        return o;
    }

    /**
     * Marks the order paid, as the pay provider's notice would: a book order goes on to printing, a VIP order
     * raises the user's level, a storage order extends the book's storage. Only tests call this.
     */
    public synchronized boolean markPaid(long orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid() || "已取消".equals(o.status)) {
            return false;
        }
        o.payTime = now();
        if (o.goodsType == 3) {
            Users.User u = server.users.byId(o.userId);
            if (u != null) {
                long from = Math.max(now(), u.level == o.level ? u.levelExpireAt : 0);
                u.level = o.level;
                u.levelExpireAt = from + 31L * 24 * 3600 * o.months;
            }
            o.status = "已完成";
        } else if (o.goodsType == 6) {
            Order of = orders.get(o.forOrder);
            if (of != null) {
                of.price += o.price;
                of.expressFee = o.expressFee;
                of.expressId = o.expressId;
            }
            o.status = "已完成";
        } else if (o.goodsType == 2 || o.goodsType == 5) {
            o.status = "已完成";
            if (o.goodsType == 2) {
                for (com.google.gson.JsonElement e : o.books) {
                    ebookPaid.add(Long.parseLong(e.getAsJsonObject().get("book_id").getAsString()));
                }
            }
        } else {
            o.status = "等待印制";
        }
        return true;
    }

    /**
     * Ships a paid book order with the express company and its tracking number, as the printer's notice would: the
     * order goes into transport and its answers carry them. Only tests call this.
     */
    public synchronized boolean ship(long orderId, String company, String invoiceNo) {
        Order o = orders.get(orderId);
        if (o == null || !o.paid() || o.goodsType != 1 || !("等待印制".equals(o.status) || "印制中".equals(o.status))
                || company == null || company.isEmpty() || invoiceNo == null || invoiceNo.isEmpty()) {
            return false;
        }
        o.shipCompany = company;
        o.invoiceNo = invoiceNo;
        o.shipTime = now();
        o.status = "物流运输中";
        return true;
    }

    /** The address e-books are mailed to, per user. */
    public final Map<Long, String> ebookEmails = new ConcurrentHashMap<>();

    /** Books whose e-book (PDF) was paid for. */
    public final java.util.Set<Long> ebookPaid = ConcurrentHashMap.newKeySet();

    /** A coupon the user holds. */
    public static final class Coupon {
        public final long id;
        public final long userId;
        public final String code;
        public final String title;
        public final double value;
        public final double minSpend;
        public final long expireAt;
        public volatile boolean used;
        /** "book" for printing, "express" for postage. */
        public final String kind;

        Coupon(long id, long userId, String code, String title, double value, double minSpend, long expireAt, String kind) {
            this.id = id;
            this.userId = userId;
            this.code = code;
            this.title = title;
            this.value = value;
            this.minSpend = minSpend;
            this.expireAt = expireAt;
            this.kind = kind;
        }
    }

    public final Map<Long, Coupon> coupons = new ConcurrentHashMap<>();

    /** Gives the user a coupon (tests, and the activities that hand them out). */
    public Coupon giveCoupon(long userId, String title, double value, double minSpend, int days, String kind) {
        long id = nextId();
        Coupon c = new Coupon(id, userId, "C" + id, title, value, minSpend, now() + days * 24L * 3600, kind);
        coupons.put(id, c);
        return c;
    }

    /**
     * The share coupon on offer (empty title for none): a coupon a user gets for each friend who signs up through the
     * picture they share. Its title, its detail line and the value each sign-up brings. Set by tests.
     */
    public volatile String shareCouponTitle = "";
    public volatile String shareCouponDetail = "";
    public volatile double shareCouponValue;

    /** The order settings the app fetches on start (/config/app/order.json): the fewest and most Lomo cards an order takes. */
    public volatile int lomoMinimum = 12;
    public volatile int lomoMaximum = 96;

    /** Coupon activities each user received from: "user:activity". */
    public final java.util.Set<String> receivedActivities = ConcurrentHashMap.newKeySet();

    /** Who invited whom: the user who used an invite code to the code's owner. */
    public final Map<Long, Long> invitedBy = new ConcurrentHashMap<>();

    /** Users that already used an invite code. */
    public final java.util.Set<Long> invited = ConcurrentHashMap.newKeySet();

    /** A share of an article or book: a public link and its reads. */
    public static final class Share {
        public final long id;
        public final long userId;
        public final String itemType;
        public final String itemId;
        public volatile String title = "";
        public volatile String channel = "";
        public volatile String bookId = "";
        public volatile int readCount;
        public volatile int commentStatus = 1;
        public volatile int status = 1;
        public final long ctime = now();

        Share(long id, long userId, String itemType, String itemId) {
            this.id = id;
            this.userId = userId;
            this.itemType = itemType;
            this.itemId = itemId;
        }
    }

    public final Map<Long, Share> shares = new ConcurrentHashMap<>();

    public Share newShare(long userId, String itemType, String itemId) {
        Share sh = new Share(nextId(), userId, itemType, itemId);
        shares.put(sh.id, sh);
        return sh;
    }

    /** Short links: code to the long URL. */
    public final Map<String, String> shortLinks = new ConcurrentHashMap<>();

    /** A message of the message centre. */
    public static final class Message {
        public final long id;
        public final long userId;
        public final int type;
        public final String title;
        public final String content;
        public final String action;
        public volatile int status;
        public final long ctime = now();

        Message(long id, long userId, int type, String title, String content, String action) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.title = title;
            this.content = content;
            this.action = action;
        }
    }

    public final Map<Long, Message> messages = new ConcurrentHashMap<>();

    /** Sends the user a message (the server does on comments, likes, orders; tests may too). */
    public Message sendMessage(long userId, int type, String title, String content, String action) {
        Message m = new Message(nextId(), userId, type, title, content, action);
        messages.put(m.id, m);
        return m;
    }

    /** Message types a user turned off: user id to the set of types. */
    public final Map<Long, java.util.Set<Integer>> messageFilters = new ConcurrentHashMap<>();

    /** Feedback the users sent: each {user_id, fields...}. */
    public final java.util.List<com.google.gson.JsonObject> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The badges (dots on the tabs, or an image in a dot's place) the server shows a user: user id to badge type
     * ("personal_center", "make_book", "topic.<id>"...) to its image path on this server, empty for a plain dot.
     * Raised by tests.
     */
    public final Map<Long, Map<String, String>> badges = new ConcurrentHashMap<>();

    public void raiseBadge(long userId, String type, String image) {
        badges.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(type, image);
    }

    /** Circles, their articles, comments and likes. */
    public final SocialRoutes.State social = new SocialRoutes.State();
    final GroupBookRoutes.State groups = new GroupBookRoutes.State();
    /** The song library background music is picked from. */
    public final MusicRoutes.State music = new MusicRoutes.State();

    /** Help pages, the show-off community and push reports. */
    public final CommunityRoutes.State community = new CommunityRoutes.State();

    private FileHost fileHost;

    /** The URL of a stored file on the file host (started on first use). */
    public synchronized String fileUrl(String path) {
        if (fileHost == null) {
            try {
                fileHost = new FileHost(this);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return fileHost.baseUrl() + path;
    }

    synchronized void close() {
        if (fileHost != null) {
            fileHost.close();
            fileHost = null;
        }
    }

    private final AppServer server;

    Store(AppServer server) {
        this.server = server;
    }

    public String url(String path) {
        return server.baseUrl() + path;
    }
}

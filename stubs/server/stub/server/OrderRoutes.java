// Part of the stand-in server (see AppServer): orders: cart prices, express, coupons, create, pay (always unpaid here), list, addresses.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class OrderRoutes {

    private OrderRoutes() {
    }

    /** Express companies: id, name, fee; the first is free from FREE_EXPRESS_FROM on. */
    static final String[][] EXPRESS = {{"1", "普通快递", "10"}, {"2", "顺丰速运", "22"}};
    static final double FREE_EXPRESS_FROM = 99;
    /** Hours an unpaid order waits for payment. */
    static final int PAY_HOURS = 24;

    /** The sum of an order being put together: the books with their prices, express, coupon and wallet use. */
    static final class Quote {
        final JsonArray items = new JsonArray();
        double booksTotal;
        double expressFee;
        double expressDiscount;
        double codePay;
        double walletPay;
        Store.Coupon coupon;
        String expressId = "";

        double total() {
            return Math.max(0, Math.round((booksTotal + expressFee - codePay - walletPay) * 100) / 100.0);
        }
    }

    /** Coupon activities on offer: name, title, value, minimum spend, product (0 = any), days valid. */
    static final Object[][] ACTIVITIES = {
            {"new_user", "新人专享券", 10.0, 50.0, 0, 30},
            {"photo_book", "照片书满99减20", 20.0, 99.0, 2, 15},
    };

    static String[] express(String id) {
        for (String[] e : EXPRESS) {
            if (e[0].equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** Prices the request's books, express, coupon code and wallet for the user. */
    static Quote quote(AppServer s, AppServer.Req r) {
        Store st = s.store;
        Quote q = new Quote();
        JsonArray books = ArticleRoutes.array(r.get("books"));
        if (books == null || books.size() == 0) {
            throw new AppServer.Refusal(50001, "请选择要印制的作品");
        }
        for (JsonElement e : books) {
            JsonObject in = e.getAsJsonObject();
            long bookId = in.has("book_id") ? ArticleRoutes.parseLong(in.get("book_id").getAsString(), 0) : 0;
            Store.Book b = BookRoutes.own(st, r, bookId);
            int amount = in.has("amount") ? in.get("amount").getAsInt() : 1;
            if (amount < 1) {
                throw new AppServer.Refusal(50002, "数量至少为1");
            }
            int binding = in.has("material_id") ? in.get("material_id").getAsInt() : b.bindingId;
            double unit = r.getInt("goods_type", 1) == 2 ? BookRoutes.ebookPrice(b) : BookRoutes.unitPrice(st, b, binding);
            JsonObject item = new JsonObject();
            item.addProperty("book_id", String.valueOf(b.id));
            item.addProperty("title", b.title);
            item.addProperty("amount", String.valueOf(amount));
            item.addProperty("price", BookRoutes.money(unit));
            item.addProperty("page_count", String.valueOf(BookRoutes.pageCount(b)));
            item.addProperty("thumbnail", b.pics.isEmpty() ? "" : b.pics.get(0).get("url").getAsString());
            item.addProperty("size_desc", BookRoutes.sizeOf(b)[1]);
            // the order's screens show its binding and printing by name; a printing the request names, else the book's
            String printing = BookRoutes.printingName(in.has("printing_id") ? in.get("printing_id").getAsString() : "");
            item.addProperty("binding", BookRoutes.bindingName(binding));
            item.addProperty("binding_desc", BookRoutes.bindingName(binding));
            item.addProperty("material", BookRoutes.bindingName(binding));
            item.addProperty("printing", printing.isEmpty() ? BookRoutes.printingName(String.valueOf(b.printingId)) : printing);
            item.addProperty("content_theme_type", BookRoutes.themeType(st, b));
            // a T恤's sizes, sent as {size: pieces}, kept as the order's details give them back: [{size, amount}]
            if (in.has("shirt_size") && in.get("shirt_size").isJsonObject()) {
                JsonArray sizes = new JsonArray();
                for (java.util.Map.Entry<String, JsonElement> sz : in.getAsJsonObject("shirt_size").entrySet()) {
                    JsonObject one = new JsonObject();
                    one.addProperty("size", sz.getKey());
                    one.addProperty("amount", sz.getValue().getAsInt());
                    sizes.add(one);
                }
                item.add("shirt_size", sizes);
            }
            q.items.add(item);
            q.booksTotal += unit * amount;
        }
        q.booksTotal = Math.round(q.booksTotal * 100) / 100.0;
        if (r.getInt("goods_type", 1) == 2) {
            // an e-book (PDF): no express
            applyCoupon(s, r, q);
            return q;
        }
        String[] ex = express(r.get("express_id", EXPRESS[0][0]));
        if (ex == null) {
            throw new AppServer.Refusal(148, "无可用快递");
        }
        q.expressId = ex[0];
        q.expressFee = Double.parseDouble(ex[2]);
        if (ex == EXPRESS[0] && q.booksTotal >= FREE_EXPRESS_FROM) {
            q.expressDiscount = q.expressFee;
            q.expressFee = 0;
        }
        applyCoupon(s, r, q);
        return q;
    }

    private static void applyCoupon(AppServer s, AppServer.Req r, Quote q) {
        Store st = s.store;
        String code = r.get("code", "");
        // the app sends its chosen coupon's code in an array (empty when none is chosen)
        JsonArray codes = code.startsWith("[") ? ArticleRoutes.array(code) : null;
        if (codes != null) {
            code = codes.size() == 0 ? "" : codes.get(0).getAsString();
        }
        if (!code.isEmpty()) {
            Store.Coupon c = null;
            for (Store.Coupon x : st.coupons.values()) {
                if (x.code.equals(code) && x.userId == r.user.id) {
                    c = x;
                }
            }
            if (c == null || c.used || c.expireAt < Store.now()) {
                throw new AppServer.Refusal(50003, "优惠券不可用");
            }
            if (c.minSpend > q.booksTotal) {
                throw new AppServer.Refusal(50004, "未满" + BookRoutes.money(c.minSpend) + "元，不能使用该优惠券");
            }
            q.coupon = c;
            q.codePay = Math.min(c.value, q.booksTotal);
        }
        if (r.getInt("use_wallet", 0) == 1) {
            q.walletPay = Math.min(r.user.balance, q.booksTotal + q.expressFee - q.codePay);
            q.walletPay = Math.max(0, Math.round(q.walletPay * 100) / 100.0);
        }
    }

    static Store.Order order(Store st, AppServer.Req r, long id) {
        Store.Order o = st.orders.get(id);
        if (o == null || o.userId != r.user.id) {
            throw new AppServer.Refusal(404, "订单不存在");
        }
        return o;
    }

    static JsonObject addressJson(Store.Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(a.id));
        for (String k : new String[]{"name", "mobile", "area_code", "country", "province", "city", "district", "detail_addr", "zip_code"}) {
            o.addProperty(k, a.get(k));
        }
        o.addProperty("default_addr", a.isDefault ? "1" : "0");
        return o;
    }

    /** An order as the list and the detail read it. */
    static JsonObject json(Store st, Store.Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("order_id", String.valueOf(o.id));
        j.addProperty("goods_type", o.goodsType);
        j.addProperty("status", o.status);
        j.addProperty("pay_status", o.paid() ? "1" : "0");
        j.addProperty("ctime", Store.dateTime(o.ctime));
        j.addProperty("pay_time", o.paid() ? Store.dateTime(o.payTime) : "");
        // the seconds left to pay, as the list's countdown reads it
        j.addProperty("expire_time", o.paid() || !"等待付款".equals(o.status) ? 0 : Math.max(0, o.ctime + PAY_HOURS * 3600L - Store.now()));
        j.addProperty("price", BookRoutes.money(o.price));
        j.addProperty("books_total_price", BookRoutes.money(o.booksTotal));
        j.addProperty("express_fee", BookRoutes.money(o.expressFee));
        j.addProperty("title", o.title);
        JsonArray books = o.books.deepCopy();
        for (JsonElement e : books) {
            e.getAsJsonObject().addProperty("look_express", !o.invoiceNo.isEmpty() ? "1" : "0");
            e.getAsJsonObject().addProperty("query_url", !o.invoiceNo.isEmpty() ? queryUrl(st, o) : "");
        }
        j.add("books", books);
        if (o.address != null) {
            j.add("address", o.address.deepCopy());
        }
        boolean shipped = "物流运输中".equals(o.status) || "已完成".equals(o.status);
        j.addProperty("look_express", shipped && o.goodsType == 1 ? "1" : "0");
        j.addProperty("modify_address", o.goodsType == 1 && ("等待付款".equals(o.status) || "等待印制".equals(o.status)) ? "1" : "0");
        String[] ex = express(o.expressId);
        JsonObject express = new JsonObject();
        express.addProperty("express_id", o.expressId);
        // once shipped: the carrier's company and tracking number, and the page that follows it
        boolean sent = !o.invoiceNo.isEmpty();
        express.addProperty("company", sent ? o.shipCompany : ex == null ? "" : ex[1]);
        express.addProperty("invoice_no", o.invoiceNo);
        express.addProperty("query_url", sent ? queryUrl(st, o) : "");
        j.add("express", express);
        JsonArray flow = new JsonArray();
        flow.add(Store.dateTime(o.ctime) + " 订单已提交");
        if (o.paid()) {
            flow.add(Store.dateTime(o.payTime) + " 已支付");
        }
        if (o.shipTime > 0) {
            flow.add(Store.dateTime(o.shipTime) + " 已发货 " + o.shipCompany + " " + o.invoiceNo);
        }
        if ("已取消".equals(o.status)) {
            flow.add("订单已取消");
        }
        j.add("flow_list", flow);
        j.addProperty("delivery_time", o.goodsType == 1 ? "付款后7个工作日内发货" : "");
        j.addProperty("is_express_order", o.goodsType == 1 ? "1" : "0");
        return j;
    }

    /** The page that follows a shipped order's parcel. */
    static String queryUrl(Store st, Store.Order o) {
        return st.url("/express/query/" + o.id);
    }

    /** What the pay call answers for the chosen channel: the order, and the provider's start parameters (never a payment). */
    static JsonObject payAnswer(Store.Order o, String channel) {
        JsonObject j = Routes.ok();
        j.addProperty("order_id", String.valueOf(o.id));
        j.addProperty("shiqi_order_id", String.valueOf(o.id));
        j.addProperty("price", o.price);
        j.addProperty("readme", "");
        o.payChannel = channel == null ? "" : channel;
        if ("1".equals(channel) || "weixin".equals(channel) || "wechat".equals(channel)) {
            j.addProperty("appid", "wx-stand-in");
            j.addProperty("partnerid", "stand-in");
            j.addProperty("prepayid", "wx" + o.id + "-" + o.ctime);
            j.addProperty("package", "Sign=WXPay");
            j.addProperty("noncestr", Long.toString(o.id * 31 + o.ctime, 36));
            j.addProperty("timestamp", String.valueOf(Store.now()));
            // The sign is only the hex of Java's String.hashCode over "wx", the order id and the
            // price, and appid and partnerid are fixed strings; WeChat Pay instead expects a sign
            // computed over these start parameters with the merchant's key, so the WeChat SDK
            // cannot start a real payment from them.
            j.addProperty("sign", Integer.toHexString(("wx" + o.id + o.price).hashCode()));
        } else {
            j.addProperty("payinfo", "out_trade_no=" + o.id + "&total_amount=" + BookRoutes.money(o.price)
                    + "&subject=" + o.title);
        }
        return j;
    }

    static void register(AppServer s) {
        Store st = s.store;

        // ---- addresses
        s.on("/api/v1/user_addr/list", r -> {
            List<Store.Address> list = new ArrayList<>();
            for (Store.Address a : st.addresses.values()) {
                if (a.userId == r.user.id) {
                    list.add(a);
                }
            }
            list.sort(Comparator.comparing((Store.Address a) -> !a.isDefault).thenComparing(a -> -a.id));
            JsonArray arr = new JsonArray();
            for (Store.Address a : list) {
                arr.add(addressJson(a));
            }
            JsonObject o = Routes.ok();
            o.add("user_addrs", arr);
            return o;
        });
        AppServer.Route saveAddr = r -> {
            long id = ArticleRoutes.parseLong(r.get("{id}", ""), 0);
            Store.Address a;
            if (id > 0) {
                a = st.addresses.get(id);
                if (a == null || a.userId != r.user.id) {
                    throw new AppServer.Refusal(404, "地址不存在");
                }
            } else {
                if (r.get("name", "").isEmpty() || r.get("mobile", "").isEmpty() || r.get("detail_addr", "").isEmpty()) {
                    throw new AppServer.Refusal(50011, "请填写收货人、电话和详细地址");
                }
                a = st.newAddress(r.user.id);
            }
            for (String k : new String[]{"name", "mobile", "area_code", "country", "province", "city", "district", "detail_addr", "zip_code"}) {
                if (r.params.containsKey(k)) {
                    a.fields.put(k, r.get(k, ""));
                }
            }
            boolean first = st.addresses.values().stream().noneMatch(x -> x.userId == r.user.id && x != a);
            if ("1".equals(r.get("default_addr")) || first) {
                setDefault(st, a);
            }
            JsonObject o = Routes.ok();
            // the saved address at the top (the address form hands it back as it is) and under user_addr
            for (java.util.Map.Entry<String, JsonElement> e : addressJson(a).entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            o.add("user_addr", addressJson(a));
            return o;
        };
        s.on("/api/v1/user_addr/save", saveAddr);
        s.on("/api/v1/user_addr/save/{id}", saveAddr);
        s.on("/api/v1/user_addr/delete/{id}", r -> {
            Store.Address a = st.addresses.get(ArticleRoutes.parseLong(r.get("{id}"), 0));
            if (a == null || a.userId != r.user.id) {
                throw new AppServer.Refusal(404, "地址不存在");
            }
            st.addresses.remove(a.id);
            if (a.isDefault) {
                st.addresses.values().stream().filter(x -> x.userId == r.user.id)
                        .max(Comparator.comparingLong(x -> x.id)).ifPresent(x -> x.isDefault = true);
            }
            return Routes.ok();
        });
        s.on("/api/v1/user_addr/default/{id}", r -> {
            Store.Address a = st.addresses.get(ArticleRoutes.parseLong(r.get("{id}"), 0));
            if (a == null || a.userId != r.user.id) {
                throw new AppServer.Refusal(404, "地址不存在");
            }
            setDefault(st, a);
            return Routes.ok();
        });
        s.on("/api/v1/user_addr/area_code", r -> {
            JsonObject o = Routes.ok();
            JsonArray list = new JsonArray();
            String[][] codes = {{"中国大陆", "86"}, {"中国香港", "852"}, {"中国澳门", "853"}, {"中国台湾", "886"}};
            for (String[] c : codes) {
                JsonObject e = new JsonObject();
                e.addProperty("name", c[0]);
                e.addProperty("code", c[1]);
                e.addProperty("area_code", c[1]);
                list.add(e);
            }
            o.add("list", list);
            return o;
        });

        // ---- the cart: each book's price and its binding choices
        s.on("/api/v2/order/cart/getBootAttrAndPrice", r -> {
            JsonArray data = new JsonArray();
            JsonArray books = ArticleRoutes.array(r.get("books"));
            if (books != null) {
                for (JsonElement e : books) {
                    JsonObject in = e.getAsJsonObject();
                    Store.Book b = BookRoutes.own(st, r, in.get("book_id").getAsLong());
                    JsonObject d = new JsonObject();
                    d.addProperty("book_id", b.id);
                    d.addProperty("price", BookRoutes.money(BookRoutes.unitPrice(st, b, b.bindingId)));
                    JsonObject level = new JsonObject();
                    level.addProperty("intro", "装订");
                    JsonArray list = new JsonArray();
                    // the book's own binding first: the app takes the first option as the chosen one
                    List<String[]> bindings = new ArrayList<>(java.util.Arrays.asList(BookRoutes.BINDINGS));
                    bindings.sort(Comparator.comparing(bd -> !bd[0].equals(String.valueOf(b.bindingId))));
                    for (String[] bd : bindings) {
                        JsonObject opt = new JsonObject();
                        opt.addProperty("name", bd[1]);
                        opt.addProperty("key", "material_id");
                        opt.addProperty("value", bd[0]);
                        opt.addProperty("price", BookRoutes.money(BookRoutes.unitPrice(st, b, Integer.parseInt(bd[0]))));
                        opt.addProperty("book_cover", b.pics.isEmpty() ? "" : b.pics.get(0).get("url").getAsString());
                        opt.addProperty("book_name", b.title);
                        opt.addProperty("size", BookRoutes.sizeOf(b)[1]);
                        opt.addProperty("update_id", Integer.parseInt(bd[0]));
                        list.add(opt);
                    }
                    level.add("list", list);
                    d.addProperty("attr", level.toString());
                    data.add(d);
                }
            }
            JsonObject o = Routes.ok();
            o.add("data", data);
            return o;
        });
        s.on("/api/v1/order/book/list", r -> {
            List<Store.Book> list = new ArrayList<>();
            for (Store.Book b : st.books.values()) {
                if (b.userId == r.user.id && !b.deleted) {
                    list.add(b);
                }
            }
            list.sort(Comparator.comparingLong((Store.Book b) -> b.mtime).thenComparingLong(b -> b.id).reversed());
            int start = Math.max(0, r.getInt("start", 0));
            int amount = Math.max(1, r.getInt("amount", 20));
            JsonArray arr = new JsonArray();
            for (int i = start; i < list.size() && i < start + amount; i++) {
                arr.add(BookRoutes.json(s, list.get(i)));
            }
            JsonObject o = Routes.ok();
            o.add("books", arr);
            return o;
        });

        // ---- express choices for the books and address
        // each express company's logo, a picture of its own colour
        for (String[] e : EXPRESS) {
            st.files.put("/res/express/" + e[0] + ".png", Routes.png(java.awt.Color.getHSBColor(Integer.parseInt(e[0]) / 5f, 0.6f, 0.8f), 48, 48));
            st.fileTypes.put("/res/express/" + e[0] + ".png", "image/png");
        }
        s.onOpen("/res/express/{id}", r -> Routes.serveFile(st, r.path));
        s.on("/api/v1/order_express/list", r -> {
            JsonObject o = Routes.ok();
            JsonArray list = new JsonArray();
            for (String[] e : EXPRESS) {
                JsonObject x = new JsonObject();
                x.addProperty("express_id", e[0]);
                x.addProperty("compnay", e[1]);
                x.addProperty("desc", "运费" + e[2] + "元" + (e == EXPRESS[0] ? "，满" + (int) FREE_EXPRESS_FROM + "元包邮" : ""));
                x.addProperty("logo", st.url("/res/express/" + e[0] + ".png"));
                list.add(x);
            }
            o.add("list", list);
            o.addProperty("readme", "");
            return o;
        });

        // ---- coupons usable on the order being put together
        s.on("/api/v1/order/coupon/list", r -> couponList(s, r));
        s.on("/api/v1/order/pdf/coupon/list", r -> couponList(s, r));

        // ---- price of the order being put together
        s.on("/api/v2/order/price/get", r -> {
            Quote q = quote(s, r);
            JsonObject o = Routes.ok();
            o.addProperty("order_price", q.total());
            o.addProperty("origin_price", q.booksTotal);
            o.addProperty("express_fee", q.expressDiscount > 0 ? "" : BookRoutes.money(q.expressFee));
            o.addProperty("express_discount", q.expressDiscount);
            o.addProperty("balance", r.user.balance);
            JsonObject use = new JsonObject();
            use.addProperty("code_pay", BookRoutes.money(q.codePay));
            use.addProperty("wallet_pay", BookRoutes.money(q.walletPay));
            o.add("use_item_details", use);
            o.add("books", q.items);
            return o;
        });

        // ---- create the order (unpaid)
        AppServer.Route save = r -> {
            Quote q = quote(s, r);
            int goodsType = r.getInt("goods_type", 1);
            Store.Address a = null;
            if (goodsType != 2) {
                long addrId = ArticleRoutes.parseLong(r.get("user_addr_id", r.get("address_id", "")), 0);
                a = st.addresses.get(addrId);
                if (a == null || a.userId != r.user.id) {
                    throw new AppServer.Refusal(50012, "请选择收货地址");
                }
            }
            Store.Order o = st.newOrder(r.user.id);
            o.goodsType = goodsType;
            o.books.addAll(q.items);
            o.address = a == null ? null : addressJson(a);
            o.expressId = q.expressId;
            o.expressFee = q.expressFee;
            o.booksTotal = q.booksTotal;
            o.discount = q.codePay + q.walletPay;
            o.price = q.total();
            o.title = q.items.size() == 1 ? q.items.get(0).getAsJsonObject().get("title").getAsString() : q.items.size() + "本作品";
            if (q.coupon != null) {
                q.coupon.used = true;
                o.couponCode = q.coupon.code;
            }
            r.user.balance -= q.walletPay;
            o.walletPay = q.walletPay;
            if (o.price == 0) {
                // fully covered by coupon and wallet: nothing is left to pay
                o.price = 0.01;
                st.markPaid(o.id);
                o.price = 0;
            }
            JsonObject j = Routes.ok();
            j.addProperty("order_id", String.valueOf(o.id));
            j.addProperty("shiqi_order_id", String.valueOf(o.id));
            j.addProperty("price", o.price);
            return j;
        };
        s.on("/api/v2/order/save", save);
        s.on("/api/v1/order/save", save);

        // ---- pay: answers the provider's start parameters; the order stays unpaid until a test calls store.markPaid
        s.on("/api/v1/order/pay/{id}", r -> {
            Store.Order o = order(st, r, ArticleRoutes.parseLong(r.get("{id}"), 0));
            if (o.paid()) {
                throw new AppServer.Refusal(50021, "订单已支付");
            }
            if (!"等待付款".equals(o.status)) {
                throw new AppServer.Refusal(50022, "订单" + o.status + "，不能支付");
            }
            if (o.ctime + PAY_HOURS * 3600L < Store.now()) {
                o.status = "已取消";
                throw new AppServer.Refusal(50023, "订单已过期");
            }
            return payAnswer(o, r.get("type", r.get("pay_channel", "")));
        });
        s.on("/api/v1/order/status/query", r -> {
            Store.Order o = order(st, r, ArticleRoutes.parseLong(r.get("order_id", ""), 0));
            if (!o.paid()) {
                throw new AppServer.Refusal(50024, "订单未支付");
            }
            JsonObject j = json(st, o);
            j.addProperty("err_code", 0);
            return j;
        });

        // ---- my orders
        s.on("/api/v1/order/list", r -> {
            List<Store.Order> list = new ArrayList<>();
            for (Store.Order o : st.orders.values()) {
                if (o.userId == r.user.id && o.goodsType != 6) {   // a difference is part of its order
                    list.add(o);
                }
            }
            list.sort(Comparator.comparingLong((Store.Order o) -> o.id).reversed());
            JsonArray arr = new JsonArray();
            for (Store.Order o : list) {
                arr.add(json(st, o));
            }
            JsonObject j = Routes.ok();
            j.add("orders", arr);
            return j;
        });
        s.on("/api/v1/order/{id}", r -> {
            JsonObject j = json(st, order(st, r, ArticleRoutes.parseLong(r.get("{id}"), 0)));
            j.addProperty("err_code", 0);
            return j;
        });
        s.on("/api/v1/order/cancel/{id}", r -> {
            Store.Order o = order(st, r, ArticleRoutes.parseLong(r.get("{id}"), 0));
            if (!"等待付款".equals(o.status)) {
                throw new AppServer.Refusal(50031, "只能取消未付款的订单");
            }
            o.status = "已取消";
            restore(st, r.user, o);
            return Routes.ok();
        });
        s.on("/api/v1/order/delete/{id}", r -> {
            Store.Order o = order(st, r, ArticleRoutes.parseLong(r.get("{id}"), 0));
            if ("等待付款".equals(o.status)) {
                o.status = "已取消";
                restore(st, r.user, o);
            } else if (!"已取消".equals(o.status) && !"已完成".equals(o.status)) {
                throw new AppServer.Refusal(50032, "订单" + o.status + "，不能删除");
            }
            st.orders.remove(o.id);
            return Routes.ok();
        });
        s.on("/api/v1/order/refund/{id}", r -> {
            Store.Order o = order(st, r, ArticleRoutes.parseLong(r.get("{id}"), 0));
            if (!o.paid() || !"等待印制".equals(o.status)) {
                throw new AppServer.Refusal(50033, "订单" + o.status + "，不能退款");
            }
            o.status = "等待退款";
            return Routes.ok();
        });
        // change the address or express of an order not yet printed; the price difference is what get_bias_price tells
        s.on("/api/v1/order/get_bias_price", r -> {
            Store.Order o = order(st, r, ArticleRoutes.parseLong(r.get("id", ""), 0));
            double fee = newExpressFee(o, r.get("express_id", o.expressId));
            JsonObject j = Routes.ok();
            j.addProperty("books_total_price", BookRoutes.money(o.booksTotal));
            j.addProperty("express_fee", BookRoutes.money(fee));
            j.addProperty("bias_money", BookRoutes.money(fee - o.expressFee));
            j.addProperty("price", BookRoutes.money(o.price + fee - o.expressFee));
            // an unpaid order is paid at its new price; a paid one pays the difference or is refunded it
            j.addProperty("type", !o.paid() || fee > o.expressFee ? "needpay" : fee < o.expressFee ? "needrefund" : "");
            return j;
        });
        s.on("/api/v1/order/update", r -> {
            Store.Order o = order(st, r, ArticleRoutes.parseLong(r.get("id", ""), 0));
            if (!"等待付款".equals(o.status) && !"等待印制".equals(o.status)) {
                throw new AppServer.Refusal(50034, "订单" + o.status + "，不能修改");
            }
            long addrId = ArticleRoutes.parseLong(r.get("addr_id", ""), 0);
            if (addrId > 0) {
                Store.Address a = st.addresses.get(addrId);
                if (a == null || a.userId != r.user.id) {
                    throw new AppServer.Refusal(404, "地址不存在");
                }
                o.address = addressJson(a);
            }
            String ex = r.get("express_id", "");
            long payId = o.id;
            if (!ex.isEmpty()) {
                double fee = newExpressFee(o, ex);
                if (fee > o.expressFee && o.paid()) {
                    // a paid order pays the difference as an order of its own, which brings the express once paid
                    Store.Order d = st.newOrder(r.user.id);
                    d.goodsType = 6;
                    d.forOrder = o.id;
                    d.expressId = ex;
                    d.expressFee = fee;
                    d.price = fee - o.expressFee;
                    d.booksTotal = d.price;
                    d.title = o.title + " 运费差额";
                    payId = d.id;
                } else {
                    if (o.paid()) {
                        o.refunded += o.expressFee - fee;
                    }
                    o.price += fee - o.expressFee;
                    o.expressFee = fee;
                    o.expressId = ex;
                }
            }
            JsonObject j = Routes.ok();
            j.addProperty("id", String.valueOf(payId));
            j.addProperty("is_express_order", o.goodsType == 1 ? "1" : "0");
            return j;
        });

        // ---- VIP level and book storage: an unpaid order and the pay start parameters
        s.on("/api/v1/user/level/purchase", r -> {
            AccountRoutes.Level l = AccountRoutes.level(r.getInt("level", 0));
            int months = r.getInt("month", 0);
            if (l == null || l.level == 0) {
                throw new AppServer.Refusal(50041, "没有这个会员等级");
            }
            if (months <= 0) {
                throw new AppServer.Refusal(50042, "请选择购买时长");
            }
            Store.Order o = st.newOrder(r.user.id);
            o.goodsType = 3;
            o.level = l.level;
            o.months = months;
            o.price = l.price(months);
            o.booksTotal = o.price;
            o.title = l.desc + months + "个月";
            return payAnswer(o, r.get("pay_channel", ""));
        });
        s.on("/api/v1/user/book/storage/purchase", r -> {
            Store.Book b = BookRoutes.own(st, r, ArticleRoutes.parseLong(r.get("book_id", ""), 0));
            Store.Order o = st.newOrder(r.user.id);
            o.goodsType = 5;
            o.bookId = b.id;
            o.price = 10;
            o.booksTotal = o.price;
            o.title = b.title + " 存储一年";
            return payAnswer(o, r.get("pay_channel", ""));
        });
        // the promotion link's (20191212) swell coupon: its order (goods type 4) at the promotion's price, unpaid as all here
        s.on("/api/v1/buy/swellCoupon", r -> {
            Store.Order o = st.newOrder(r.user.id);
            o.goodsType = 4;
            o.price = 9.9;
            o.booksTotal = o.price;
            o.title = "双十二膨胀券 9.9元抵50元";
            return payAnswer(o, r.get("pay_channel", ""));
        });

        // ---- coupon activities: each can be received once per user
        s.on("/api/v2/active/coupon/list", r -> {
            int theme = r.getInt("content_theme", -1);
            boolean usedToo = r.getInt("used", 0) == 1;
            JsonArray arr = new JsonArray();
            for (Object[] a : ACTIVITIES) {
                if (theme > 0 && (Integer) a[4] != 0 && (Integer) a[4] != theme) {
                    continue;
                }
                boolean got = st.receivedActivities.contains(r.user.id + ":" + a[0]);
                if (got && !usedToo && theme >= 0) {
                    continue;
                }
                JsonObject e = new JsonObject();
                e.addProperty("title", (String) a[1]);
                e.addProperty("image", "");
                e.addProperty("type", "book");
                e.addProperty("price", (Double) a[2]);
                e.addProperty("end_at", Store.dateTime(Store.now() + (Integer) a[5] * 24L * 3600));
                e.addProperty("activity_name", (String) a[0]);
                // 0 to receive, 1 received, 2 received and spent
                boolean spent = got && st.coupons.values().stream().anyMatch(c -> c.userId == r.user.id && c.used && c.title.equals(a[1]));
                e.addProperty("status", spent ? 2 : got ? 1 : 0);
                e.addProperty("status_image", "");
                e.addProperty("content_theme", String.valueOf(a[4]));
                e.addProperty("detail", "满" + BookRoutes.money((Double) a[3]) + "元可用");
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("coupons", arr);
            if (!st.shareCouponTitle.isEmpty()) {
                // the share coupon on offer: the friends who signed up through the user's share so far
                JsonArray invitee = new JsonArray();
                for (java.util.Map.Entry<Long, Long> e : st.invitedBy.entrySet()) {
                    Users.User u = e.getValue() == r.user.id ? s.users.byId(e.getKey()) : null;
                    if (u != null) {
                        invitee.add(u.nickname);
                    }
                }
                JsonObject shared = new JsonObject();
                shared.addProperty("title", st.shareCouponTitle);
                shared.addProperty("detail", st.shareCouponDetail);
                shared.addProperty("desc", "每邀请一位好友注册得" + BookRoutes.money(st.shareCouponValue) + "元优惠券");
                shared.addProperty("image", st.url(shareCouponPicture(st, r.user, false)));
                shared.addProperty("invite_size", invitee.size());
                shared.add("invitee", invitee);
                shared.add("coupon_images", new JsonArray());
                o.add("shared_coupon", shared);
            }
            return o;
        });
        // the share coupon's pictures for the user: its background, and the card to share, which carries the user's invite code
        s.on("/api/v1/user/gen_share_images", r -> {
            if (st.shareCouponTitle.isEmpty() || !"invite_register_share_coupon".equals(r.get("type", ""))) {
                throw new AppServer.Refusal(50052, "活动已结束");
            }
            JsonObject o = Routes.ok();
            o.addProperty("inner_image", st.url(shareCouponPicture(st, r.user, false)));
            o.addProperty("share_image", st.url(shareCouponPicture(st, r.user, true)));
            return o;
        });
        s.onOpen("/res/share/{id}", r -> Routes.serveFile(st, r.path));
        // a shipped order's parcel, as the carrier's page shows it
        s.onOpen("/express/query/{id}", r -> {
            Store.Order o = st.orders.get(ArticleRoutes.parseLong(r.get("{id}"), 0));
            if (o == null || o.invoiceNo.isEmpty()) {
                throw new AppServer.Refusal(404, "没有物流信息", 404);
            }
            return AccountRoutes.html("物流信息", "<p id=\"company\">" + AccountRoutes.esc(o.shipCompany) + "</p><p id=\"invoice_no\">"
                    + AccountRoutes.esc(o.invoiceNo) + "</p><p id=\"status\">" + AccountRoutes.esc(o.status) + "</p><p>"
                    + Store.dateTime(o.shipTime) + " 已发货</p>");
        });
        // the order settings the app keeps on start: the Lomo card counts an order takes
        s.onOpen("/config/app/order.json", r -> {
            JsonObject lomo = new JsonObject();
            lomo.addProperty("minimum", st.lomoMinimum);
            lomo.addProperty("maximum", st.lomoMaximum);
            JsonObject content = new JsonObject();
            content.add("lomo", lomo);
            JsonObject o = Routes.ok();
            o.add("content", content);
            return o;
        });
        s.on("/api/v1/receive/discount", r -> {
            String name = r.get("activity", "");
            for (Object[] a : ACTIVITIES) {
                if (a[0].equals(name)) {
                    if (!st.receivedActivities.add(r.user.id + ":" + name)) {
                        throw new AppServer.Refusal(50051, "已经领取过了");
                    }
                    Store.Coupon c = st.giveCoupon(r.user.id, (String) a[1], (Double) a[2], (Double) a[3], (Integer) a[5], "book");
                    JsonObject o = Routes.ok();
                    o.addProperty("code", c.code);
                    return o;
                }
            }
            throw new AppServer.Refusal(404, "活动不存在");
        });

        // ---- my coupons by state: type 1 unused, 2 used, 3 expired (unused)
        s.on("/api/v2/user/items", r -> {
            int type = r.getInt("type", 1);
            List<Store.Coupon> list = new ArrayList<>();
            for (Store.Coupon c : st.coupons.values()) {
                boolean expired = c.expireAt < Store.now();
                int state = c.used ? 2 : expired ? 3 : 1;
                if (c.userId == r.user.id && state == type) {
                    list.add(c);
                }
            }
            list.sort(Comparator.comparingLong((Store.Coupon c) -> c.expireAt).thenComparingLong(c -> c.id));
            int start = 0;
            long after = ArticleRoutes.parseLong(r.get("next_start", ""), 0);
            if (after > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id == after) {
                        start = i + 1;
                    }
                }
            }
            int amount = Math.max(1, r.getInt("amount", 20));
            int end = Math.min(list.size(), start + amount);
            JsonArray arr = new JsonArray();
            for (Store.Coupon c : list.subList(Math.min(start, end), end)) {
                JsonObject e = new JsonObject();
                e.addProperty("unit", "元");
                e.addProperty("type", c.kind);
                e.addProperty("coupon_type", c.kind);
                e.addProperty("title", c.title);
                e.addProperty("desc", c.minSpend > 0 ? "满" + BookRoutes.money(c.minSpend) + "元可用" : "无门槛");
                e.addProperty("explain", c.title);
                e.addProperty("image", "");
                e.addProperty("amount", BookRoutes.money(c.value));
                e.addProperty("expire_time", c.expireAt);
                e.addProperty("book_theme", "");
                e.addProperty("code", c.code);
                e.addProperty("href", "");
                e.addProperty("label", "");
                e.addProperty("prefix", "¥");
                e.addProperty("statistics", "");
                arr.add(e);
            }
            JsonObject o = Routes.ok();
            o.add("list", arr);
            o.addProperty("balance", BookRoutes.money(r.user.balance));
            o.addProperty("next_start", end > 0 ? String.valueOf(list.get(end - 1).id) : "");
            return o;
        });
    }

    /** The share coupon's background (card false) or the user's card to share (card true), made once a user and kept as a file. */
    private static String shareCouponPicture(Store st, Users.User u, boolean card) {
        String path = "/res/share/coupon-" + u.id + (card ? "-card" : "") + ".png";
        st.files.computeIfAbsent(path, k -> {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(card ? 252 : 323, card ? 331 : 482,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(card ? java.awt.Color.WHITE : new java.awt.Color(0xDEBC8B));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            if (card) {
                // the invite code the friend signs up with
                g.setColor(java.awt.Color.BLACK);
                g.drawString(u.inviteCode, 20, img.getHeight() / 2);
            }
            g.dispose();
            st.fileTypes.put(k, "image/png");
            return Routes.encode(img);
        });
        return path;
    }

    private static double newExpressFee(Store.Order o, String expressId) {
        String[] ex = express(expressId);
        if (ex == null) {
            throw new AppServer.Refusal(148, "无可用快递");
        }
        double fee = Double.parseDouble(ex[2]);
        return ex == EXPRESS[0] && o.booksTotal >= FREE_EXPRESS_FROM ? 0 : fee;
    }

    private static void setDefault(Store st, Store.Address a) {
        for (Store.Address x : st.addresses.values()) {
            if (x.userId == a.userId) {
                x.isDefault = x == a;
            }
        }
    }

    /** A cancelled order gives back its coupon and wallet money. */
    private static void restore(Store st, Users.User u, Store.Order o) {
        if (!o.couponCode.isEmpty()) {
            for (Store.Coupon c : st.coupons.values()) {
                if (c.code.equals(o.couponCode)) {
                    c.used = false;
                }
            }
        }
        u.balance += o.walletPay;
        o.walletPay = 0;
    }

    /** The user's coupons for the order being put together, best first, with the ones it can't use marked. */
    private static JsonObject couponList(AppServer s, AppServer.Req r) {
        Store st = s.store;
        double total = 0;
        if (ArticleRoutes.array(r.get("books")) != null) {
            total = quoteBooksOnly(s, r);
        }
        JsonArray book = new JsonArray();
        JsonArray express = new JsonArray();
        List<Store.Coupon> list = new ArrayList<>();
        for (Store.Coupon c : st.coupons.values()) {
            if (c.userId == r.user.id && !c.used && c.expireAt >= Store.now()) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingDouble((Store.Coupon c) -> -c.value));
        boolean first = true;
        for (Store.Coupon c : list) {
            JsonObject e = new JsonObject();
            e.addProperty("code", c.code);
            e.addProperty("count_type", c.kind);
            e.addProperty("desc", c.minSpend > 0 ? "满" + BookRoutes.money(c.minSpend) + "元可用" : "无门槛");
            e.addProperty("dis_price", BookRoutes.money(c.value));
            e.addProperty("dis_price_desc", "减" + BookRoutes.money(c.value) + "元");
            e.addProperty("expire_time", c.expireAt);
            e.addProperty("name", c.title);
            boolean usable = c.minSpend <= total;
            e.addProperty("optimal", usable && first ? 1 : 0);
            e.addProperty("order_price", BookRoutes.money(Math.max(0, total - c.value)));
            e.addProperty("overlap", 0);
            e.addProperty("usable", usable ? 1 : 0);
            if (usable) {
                first = false;
            }
            ("express".equals(c.kind) ? express : book).add(e);
        }
        JsonObject o = Routes.ok();
        o.addProperty("list", book.toString());
        o.addProperty("express_coupon_list", express.toString());
        JsonObject balance = new JsonObject();
        balance.addProperty("balance", BookRoutes.money(r.user.balance));
        o.addProperty("new_balance", balance.toString());
        o.addProperty("doing_order_use_coupon", 0);
        return o;
    }

    private static double quoteBooksOnly(AppServer s, AppServer.Req r) {
        double total = 0;
        for (JsonElement e : ArticleRoutes.array(r.get("books"))) {
            JsonObject in = e.getAsJsonObject();
            Store.Book b = BookRoutes.own(s.store, r, ArticleRoutes.parseLong(in.get("book_id").getAsString(), 0));
            int amount = in.has("amount") ? in.get("amount").getAsInt() : 1;
            total += BookRoutes.unitPrice(s.store, b, in.has("material_id") ? in.get("material_id").getAsInt() : b.bindingId) * amount;
        }
        return total;
    }
}

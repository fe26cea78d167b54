// Part of the stand-in server (see AppServer): accounts: sign up, sign in, SMS codes, password, profile, bindings, VIP levels.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Holds only static members: register(AppServer) adds every account route to the server, and the
 * other methods check SMS codes and build the JSON and HTML answers those routes return. Routes
 * added with onOpen never read r.user, unlike those added with on.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    /** Login types as the app sends them: 0 e-mail, 1 mobile, 2 WeChat, 3 Weibo, 4 QQ, 9 mobile + SMS code. */
    static final int TYPE_EMAIL = 0;
    /**
     * TYPE_MOBILE is the default wherever a request gives no type.
     */
    static final int TYPE_MOBILE = 1;
    /**
     * TYPE_SMS only changes where login looks for the code; an SMS sign-in still answers and
     * records TYPE_MOBILE.
     */
    static final int TYPE_SMS = 9;

    /** The VIP levels on offer: level, name, monthly price, and the rights each gives. */
    static final class Level {
        /**
         * Each value is copied into the rights JSON; images, audios, videos, pages and pdfs are
         * counts, while moreFont and isTop are 0 or 1 in LEVELS.
         */
        final int level;
        final String desc;
        final double monthPrice;
        final int images;
        final int audios;
        final int videos;
        final int pages;
        final int pdfs;
        final int moreFont;
        final int isTop;

        /**
         * Arguments follow the LEVELS rows, e.g. level 1 has monthPrice 12, 30 images, 5 audios, 3
         * videos, 300 pages, 2 pdfs, moreFont 1, isTop 0.
         */
        Level(int level, String desc, double monthPrice, int images, int audios, int videos, int pages, int pdfs, int moreFont, int isTop) {
            this.level = level;
            this.desc = desc;
            this.monthPrice = monthPrice;
            this.images = images;
            this.audios = audios;
            this.videos = videos;
            this.pages = pages;
            this.pdfs = pdfs;
            this.moreFont = moreFont;
            this.isTop = isTop;
        }

        /** The price of a number of months: 12 months cost 10, 6 months 5.5. */
        double price(int months) {
            // Undiscounted price, kept for fewer than 6 months; 0 months gives 0.
            double p = monthPrice * months;
            // A year costs ten months, scaled by months/12: level 1 for 12 months gives 12 * 10 *
            // 1 = 120 instead of 144.
            if (months >= 12) {
                p = monthPrice * 10 * (months / 12.0);
            } else if (months >= 6) {
                // Six to eleven months pay 5.5 months per six: level 1 for 6 months gives 12 * 5.5
                // = 66, for 9 months 12 * 5.5 * 1.5 = 99.
                p = monthPrice * 5.5 * (months / 6.0);
            }
            // Rounds to cents, e.g. level 2 for 6 months gives 25 * 5.5 = 137.5, which stays
            // 137.5.
            return Math.round(p * 100) / 100.0;
        }
    }

    /**
     * Level 0 is the free tier with price 0; level/list leaves it out, and levelAnswer falls back
     * to it once a paid level lapses.
     */
    static final Level[] LEVELS = {
            new Level(0, "普通用户", 0, 9, 1, 1, 100, 0, 0, 0),
            new Level(1, "白银会员", 12, 30, 5, 3, 300, 2, 1, 0),
            new Level(2, "黄金会员", 25, 100, 20, 10, 1000, 10, 1, 1),
    };

    /**
     * Linear search over LEVELS; a number that no row has gives null.
     */
    static Level level(int level) {
        for (Level l : LEVELS) {
            if (l.level == level) {
                return l;
            }
        }
        return null;
    }

    /** The level the user has now (0 once the paid level expired). */
    static int currentLevel(Users.User u) {
        // levelExpireAt is in seconds, hence the * 1000 against the clock in milliseconds; an
        // expiry at or before now counts as level 0.
        if (u.level > 0 && u.levelExpireAt * 1000 > System.currentTimeMillis()) {
            return u.level;
        }
        return 0;
    }

    static JsonObject rights(Level l) {
        JsonObject r = new JsonObject();
        r.addProperty("level", l.level);
        r.addProperty("images", l.images);
        r.addProperty("audios", l.audios);
        r.addProperty("videos", l.videos);
        // 600 seconds per allowed audio and 300 per video: level 1 gives 5 * 600 = 3000 s of audio
        // and 3 * 300 = 900 s of video.
        r.addProperty("audio_duration", l.audios == 0 ? 0 : 60L * 10 * l.audios);
        r.addProperty("video_duration", l.videos == 0 ? 0 : 60L * 5 * l.videos);
        r.addProperty("pages", l.pages);
        r.addProperty("pdfs", l.pdfs);
        r.addProperty("more_font", l.moreFont);
        r.addProperty("is_top", l.isTop);
        return r;
    }

    /** The level answer as HuiYuanLevel.parseHuiyuan reads it: level fields at top level, rights in "rights". */
    static JsonObject levelAnswer(AppServer s, Users.User u) {
        // The lapsed or free case answers with level 0's name and rights and an expire_at of 0.
        int cur = currentLevel(u);
        Level l = level(cur);
        JsonObject o = Routes.ok();
        o.addProperty("level", l.level);
        o.addProperty("level_desc", l.desc);
        o.addProperty("expire_at", cur == 0 ? 0 : u.levelExpireAt);
        // Both icon fields carry the same URL, pointing at the PNG register stores for the level.
        o.addProperty("level_icon", s.store.url("/res/level/" + l.level + ".png"));
        o.addProperty("icon", s.store.url("/res/level/" + l.level + ".png"));
        o.addProperty("member_enable", 1);
        o.add("rights", rights(l));
        return o;
    }

    /**
     * Adds every account route to s; before that, each level gets a 32x32 icon whose hue is 0.1 *
     * level (0, 0.1, 0.2), so the three icons differ in colour.
     */
    static void register(AppServer s) {
        Users users = s.users;
        for (Level l : LEVELS) {
            String path = "/res/level/" + l.level + ".png";
            s.store.files.put(path, Routes.png(java.awt.Color.getHSBColor(0.1f * l.level, 0.6f, 0.9f), 32, 32));
            s.store.fileTypes.put(path, "image/png");
        }
        s.onOpen("/res/level/{id}", r -> Routes.serveFile(s.store, r.path));

        // ---- SMS code: the last one issued for a number is the one accepted
        s.onOpen("/api/v1/user/mobile_verify_code", r -> {
            // isMobile wants 1 followed by ten digits, so the number is trimmed first.
            String mobile = r.get("mobile", "").trim();
            if (!isMobile(mobile)) {
                throw new AppServer.Refusal(10011, "请输入正确的手机号");
            }
            String type = r.get("type", "");
            // Only a register request refuses a number that already has an account; any other type
            // gets a code for known and unknown numbers alike.
            if ("register".equals(type) && users.find(mobile) != null) {
                throw new AppServer.Refusal(10012, "该手机号已注册");
            }
            users.issueCode(mobile);
            // The answer holds only the number, never the code.
            JsonObject o = Routes.ok();
            o.addProperty("mobile", mobile);
            return o;
        });

        // ---- sign up with mobile (or e-mail), password and the SMS code
        s.onOpen("/api/v1/user/register", r -> {
            // The account comes from "mobile" even when it is an e-mail address; such accounts
            // skip the SMS check below.
            String account = r.get("mobile", "").trim();
            String password = r.get("password", "");
            if (account.isEmpty()) {
                throw new AppServer.Refusal(10011, "请输入手机号");
            }
            // The length rule is checked before the duplicate check, so a short password is
            // refused even for a taken account.
            if (password.length() < 6) {
                throw new AppServer.Refusal(10013, "密码至少6位");
            }
            if (users.find(account) != null) {
                throw new AppServer.Refusal(10012, "该帐号已注册");
            }
            if (!account.contains("@")) {
                checkCode(users, account, r.get("captcha"));
            }
            Users.User u = users.create(account, password);
            String nick = r.get("nickname", "");
            if (!nick.isEmpty()) {
                u.nickname = nick;
            }
            // is_new is 1, and the login type follows the '@' in the account.
            return loginAnswer(s, u, account.contains("@") ? TYPE_EMAIL : TYPE_MOBILE, r.get("device_id"), true);
        });

        // ---- sign in: password, SMS code (type 9: the code comes as "password", or as "captcha"), or third party
        s.onOpen("/api/v1/user/login", r -> {
            // A missing type counts as mobile.
            int type = r.getInt("type", TYPE_MOBILE);
            // The third-party id may come as "openid" or, failing that, "uid".
            String openid = r.get("openid", r.get("uid", ""));
            String account = r.get("mobile", r.get("email", "")).trim();
            // The third-party path is taken only when no mobile or e-mail is sent; the token
            // itself is only checked for being non-empty.
            if (!openid.isEmpty() && account.isEmpty()) {
                if (r.get("access_token", "").isEmpty()) {
                    throw new AppServer.Refusal(10021, "授权失败，请重试");
                }
                // A first sign-in with an unknown openid creates the user and answers is_new 1.
                Users.User u = users.byOpenId(type, openid);
                boolean created = false;
                if (u == null) {
                    u = users.createThirdParty(type, openid);
                    created = true;
                }
                return loginAnswer(s, u, type, r.get("device_id"), created);
            }
            if (account.isEmpty()) {
                throw new AppServer.Refusal(10011, "请输入帐号");
            }
            String captcha = r.get("captcha", "");
            if (type == TYPE_SMS && captcha.isEmpty()) {
                captcha = r.get("password", "");
            }
            // When a code is given, the password is never looked at.
            Users.User u = users.find(account);
            if (!captcha.isEmpty()) {
                checkCode(users, account, captcha);
                boolean created = false;
                if (u == null) {
                    // a first sign-in by SMS code opens the account
                    u = users.create(account, null);
                    created = true;
                }
                return loginAnswer(s, u, TYPE_MOBILE, r.get("device_id"), created);
            }
            if (u == null) {
                throw new AppServer.Refusal(10014, "帐号不存在");
            }
            // A null stored password refuses every password sign-in.
            if (u.password == null || !u.password.equals(r.get("password"))) {
                throw new AppServer.Refusal(10015, "帐号或密码错误");
            }
            return loginAnswer(s, u, account.contains("@") ? TYPE_EMAIL : TYPE_MOBILE, r.get("device_id"), false);
        });

        s.onOpen("/api/v1/user/account/last_logined", r -> {
            // lastLogin gives the user and the login type noted for the device, or null if none
            // was noted.
            Object[] last = users.lastLogin(r.get("device_id"));
            JsonObject o = Routes.ok();
            if (last != null) {
                Users.User u = (Users.User) last[0];
                int type = (Integer) last[1];
                o.addProperty("login_type", type);
                // A mobile holding an address with '@' is sent blank, as in the login answer and
                // profile.
                o.addProperty("mobile", u.mobile.contains("@") ? "" : u.mobile);
                o.addProperty("email", u.email);
                o.addProperty("nick_name", u.nickname);
            } else {
                // -1 tells the app no sign-in was noted for this device.
                o.addProperty("login_type", -1);
            }
            return o;
        });

        s.onOpen("/api/v1/user/account/check_exist", r -> {
            String account = r.get("account", "");
            int type = r.getInt("type", TYPE_MOBILE);
            boolean exist;
            // These types look the account up by number or address; any other type is taken as a
            // third party and the account as its openid.
            if (type == TYPE_MOBILE || type == TYPE_EMAIL || type == TYPE_SMS) {
                exist = users.find(account) != null;
            } else {
                exist = users.byOpenId(type, account) != null;
            }
            JsonObject o = Routes.ok();
            o.addProperty("exist", exist ? 1 : 0);
            return o;
        });

        // ---- forgotten password: step 2 proves the SMS code (which signs the user in, as an SMS login does), step 3 sets the password
        s.onOpen("/api/v1/user/retrieve_password/step2", r -> {
            // Unlike the code request, this number is not trimmed, so it must match exactly.
            String mobile = r.get("mobile", "");
            Users.User u = users.find(mobile);
            if (u == null) {
                throw new AppServer.Refusal(10014, "帐号不存在");
            }
            checkCode(users, mobile, r.get("captcha"));
            JsonObject o = Routes.ok();
            o.addProperty("user_id", String.valueOf(u.id));
            // A fresh session token is returned so the app can call step3, which reads r.user.
            o.addProperty("__token", users.open(u));
            return o;
        });
        // Neither the code nor the old password is asked again here; only the length rule applies.
        s.on("/api/v1/user/retrieve_password/step3", r -> {
            String pw = r.get("new_password", "");
            if (pw.length() < 6) {
                throw new AppServer.Refusal(10013, "密码至少6位");
            }
            r.user.password = pw;
            return Routes.ok();
        });
        // A user with no password (opened by SMS or a third party) may set one without
        // old_password; the old password is checked before the new one's length.
        s.on("/api/v1/user/password/change", r -> {
            String pw = r.get("new_password", "");
            if (r.user.password != null && !r.user.password.equals(r.get("old_password"))) {
                throw new AppServer.Refusal(10016, "原密码错误");
            }
            if (pw.length() < 6) {
                throw new AppServer.Refusal(10013, "密码至少6位");
            }
            r.user.password = pw;
            return Routes.ok();
        });
        // Checks run in this order: number format, number free, caller's password, then the code
        // sent to the new number.
        s.on("/api/v1/user/change_mobile", r -> {
            String mobile = r.get("mobile", "");
            if (!isMobile(mobile)) {
                throw new AppServer.Refusal(10011, "请输入正确的手机号");
            }
            if (users.find(mobile) != null) {
                throw new AppServer.Refusal(10012, "该手机号已被使用");
            }
            if (r.user.password != null && !r.user.password.equals(r.get("password"))) {
                throw new AppServer.Refusal(10015, "密码错误");
            }
            checkCode(users, mobile, r.get("captcha"));
            // rekey's returned user is the one that takes the new password.
            Users.User u = users.rekey(r.user, mobile);
            if (!r.get("new_password", "").isEmpty()) {
                u.password = r.get("new_password");
            }
            return Routes.ok();
        });

        // ---- profile
        s.on("/api/v1/user/profile", r -> profile(s, r.user));
        // Empty fields leave the old values; the 20 limit counts UTF-16 chars, so a 20-character
        // Chinese nickname passes.
        s.on("/api/v1/user/update", r -> {
            String nick = r.get("nickname", "");
            if (!nick.isEmpty()) {
                if (nick.length() > 20) {
                    throw new AppServer.Refusal(10017, "昵称不能超过20个字");
                }
                r.user.nickname = nick;
            }
            if (!r.get("avatar", "").isEmpty()) {
                r.user.avatar = r.get("avatar");
            }
            return profile(s, r.user);
        });
        s.on("/api/v1/user/account", r -> {
            JsonObject o = Routes.ok();
            JsonObject a = new JsonObject();
            // Sent as a string with two decimals, e.g. 5.0 becomes "5.00".
            a.addProperty("balance", String.format("%.2f", r.user.balance));
            o.add("account", a);
            return o;
        });
        s.on("/api/v1/user/score", r -> {
            JsonObject o = Routes.ok();
            // score and total both carry the current score; each scoreLog entry is [score, source,
            // date].
            o.addProperty("score", r.user.score);
            o.addProperty("total", r.user.score);
            JsonArray list = new JsonArray();
            for (String[] e : r.user.scoreLog) {
                JsonObject x = new JsonObject();
                x.addProperty("score", e[0]);
                x.addProperty("source", e[1]);
                x.addProperty("date", e[2]);
                list.add(x);
            }
            o.add("list", list);
            return o;
        });
        s.on("/api/v1/user/cancel", r -> {
            users.cancel(r.user);
            return Routes.ok();
        });

        // ---- third-party bindings
        s.on("/api/v1/user/bind/list", r -> {
            JsonObject o = Routes.ok();
            JsonArray list = new JsonArray();
            // the user's own sign-in ways (flag 1: the account signed in), then those of the accounts bound with it
            for (long id : users.linked(r.user.id)) {
                Users.User u = users.byId(id);
                // Missing and cancelled accounts are skipped.
                if (u == null || u.cancelled) {
                    continue;
                }
                int flag = u.id == r.user.id ? 1 : 0;
                // A mobile holding an '@' address is left out here, while the email field gives
                // its own row.
                if (!u.mobile.isEmpty() && !u.mobile.contains("@")) {
                    list.add(account(u, TYPE_MOBILE, u.mobile, flag));
                }
                if (!u.email.isEmpty()) {
                    list.add(account(u, TYPE_EMAIL, u.email, flag));
                }
                // Each binding maps a login type to its openid and gives one row.
                for (java.util.Map.Entry<Integer, String> e : u.bindings.entrySet()) {
                    list.add(account(u, e.getKey(), e.getValue(), flag));
                }
            }
            o.add("accounts", list);
            return o;
        });
        s.on("/api/v1/user/bind/set", r -> {
            int type = r.getInt("type", TYPE_MOBILE);
            String mobile = r.get("mobile", "");
            // A user_id means linking another account the app has just signed in to, rather than
            // adding a login to this one.
            if (!r.get("user_id", "").isEmpty()) {
                return bindAccount(users, r, type, mobile);
            }
            // The phone path is taken for type mobile, or for any type when a mobile is sent.
            if (type == TYPE_MOBILE || !mobile.isEmpty()) {
                if (!isMobile(mobile)) {
                    throw new AppServer.Refusal(10011, "请输入正确的手机号");
                }
                checkCode(users, mobile, r.get("captcha"));
                Users.User other = users.find(mobile);
                // The number may already be the caller's own, which simply rekeys to the same
                // number.
                if (other != null && other.id != r.user.id) {
                    throw new AppServer.Refusal(10012, "该手机号已绑定其他帐号");
                }
                Users.User u = users.rekey(r.user, mobile);
                JsonObject o = Routes.ok();
                o.addProperty("user_id", String.valueOf(u.id));
                return o;
            }
            String openid = r.get("openid", r.get("uid", ""));
            if (openid.isEmpty()) {
                throw new AppServer.Refusal(10021, "授权失败，请重试");
            }
            Users.User other = users.byOpenId(type, openid);
            // An openid already bound to this same user is bound again without a refusal.
            if (other != null && other.id != r.user.id) {
                throw new AppServer.Refusal(10022, "该帐号已绑定其他用户");
            }
            users.bind(r.user, type, openid);
            return Routes.ok();
        });
        s.on("/api/v1/user/bind/unset", r -> {
            int type = r.getInt("type", -1);
            Users.User u = r.user;
            // Any non-empty mobile, or a second binding, counts as another way in: a user with
            // only WeChat bound and no mobile is refused with 10024.
            boolean hasOther = (!u.mobile.isEmpty()) || u.bindings.size() > 1;
            // The default type -1 is never a binding, so a request without a type gets 10023.
            if (!u.bindings.containsKey(type)) {
                throw new AppServer.Refusal(10023, "未绑定该帐号");
            }
            if (!hasOther) {
                throw new AppServer.Refusal(10024, "这是唯一的登录方式，不能解绑");
            }
            users.unbind(u, type);
            return Routes.ok();
        });
        // ---- change the bound phone: the phone account of the caller's group moves to the new number
        s.on("/api/v1/user/bind/update", r -> {
            String mobile = r.get("mobile", "");
            Users.User phone = null;
            // The first linked account with a real phone is taken, but the caller's own account
            // wins whenever it has one.
            for (long id : users.linked(r.user.id)) {
                Users.User u = users.byId(id);
                if (u != null && !u.cancelled && isMobile(u.mobile) && (phone == null || u.id == r.user.id)) {
                    phone = u;
                }
            }
            if (phone == null) {
                throw new AppServer.Refusal(10027, "未绑定手机号");
            }
            if (!isMobile(mobile)) {
                throw new AppServer.Refusal(10011, "请输入正确的手机号");
            }
            Users.User other = users.find(mobile);
            // The new number must be free or already the phone account's.
            if (other != null && other.id != phone.id) {
                throw new AppServer.Refusal(10012, "该手机号已绑定其他帐号");
            }
            // The password checked is the phone account's, not necessarily the caller's.
            if (phone.password != null && !phone.password.equals(r.get("password"))) {
                throw new AppServer.Refusal(10015, "密码错误");
            }
            checkCode(users, mobile, r.get("captcha"));
            Users.User u = users.rekey(phone, mobile);
            // Without new_password, the password just checked is written back, so it stays the
            // same.
            String pw = r.get("new_password", r.get("password", ""));
            if (!pw.isEmpty()) {
                u.password = pw;
            }
            return Routes.ok();
        });

        // ---- web pages: the score page, the sign-up rules, closing the account
        s.on("/user/score", r -> html(r.user.nickname + "的积分",
                "<p id=\"score\">" + r.user.score + "</p><p>邀请码 <span id=\"invite_code\">" + r.user.inviteCode + "</span></p>"));
        // Open route, so the rules page shows without a session.
        s.onOpen("/m/register/rule", r -> html("用户注册协议",
                "<p>注册即表示你同意按本协议使用服务。手机号用于登录和找回密码，验证码十分钟内有效。</p>"));
        // The account is shown as its mobile, or as its id when the mobile is empty, escaped by
        // esc.
        s.on("/m/account/off", r -> html("注销帐号",
                "<p>帐号 <span id=\"account\">" + esc(r.user.mobile.isEmpty() ? String.valueOf(r.user.id) : r.user.mobile)
                        + "</span></p><p>注销后文章、作品和订单将无法找回。</p>"));

        // ---- sharing needs a bound phone
        s.on("/api/v1/user/share/check", r -> {
            JsonObject o = Routes.ok();
            // 1 only when the mobile is a real phone number, not merely non-empty.
            o.addProperty("bind_phone", isMobile(r.user.mobile) ? 1 : 0);
            return o;
        });
        s.on("/api/v1/user/share/bind_phone", r -> {
            String mobile = r.get("mobile", "");
            if (!isMobile(mobile)) {
                throw new AppServer.Refusal(10011, "请输入正确的手机号");
            }
            // The code may come as verify_code or, failing that, as captcha.
            checkCode(users, mobile, r.get("verify_code", r.get("captcha")));
            Users.User other = users.find(mobile);
            if (other != null && other.id != r.user.id) {
                throw new AppServer.Refusal(10012, "该手机号已绑定其他帐号");
            }
            // rekey runs only when the number changes.
            if (!mobile.equals(r.user.mobile)) {
                users.rekey(r.user, mobile);
            }
            return Routes.ok();
        });

        // ---- VIP levels
        s.on("/api/v1/user/level/get", r -> levelAnswer(s, r.user));
        s.on("/api/v1/user/level/list", r -> {
            JsonObject o = Routes.ok();
            JsonArray list = new JsonArray();
            for (Level l : LEVELS) {
                // The free level has nothing to buy.
                if (l.level == 0) {
                    continue;
                }
                JsonObject e = new JsonObject();
                e.addProperty("level", l.level);
                e.addProperty("level_desc", l.desc);
                e.addProperty("action", "");
                JsonArray prices = new JsonArray();
                for (int m : new int[]{1, 6, 12}) {
                    JsonObject p = new JsonObject();
                    p.addProperty("month", m);
                    // price is the plain sum, discounted comes from Level.price: level 2 for 12
                    // months gives 300 and 250.
                    p.addProperty("price", l.monthPrice * m);
                    p.addProperty("discounted", l.price(m));
                    prices.add(p);
                }
                e.add("prices", prices);
                e.add("rights", rights(l));
                list.add(e);
            }
            o.add("level_list", list);
            // The caller's current level, 0 once it has lapsed.
            o.addProperty("level", currentLevel(r.user));
            return o;
        });
        s.on("/api/v1/user/convertCode", r -> {
            // Codes are matched trimmed and upper-cased.
            String code = r.get("code", "").trim().toUpperCase();
            Users.User inviter = null;
            // Every user is scanned, so if two share a code the later one in all() becomes the
            // inviter.
            for (Users.User u : users.all()) {
                if (u.inviteCode.equals(code)) {
                    inviter = u;
                }
            }
            if (inviter == null) {
                throw new AppServer.Refusal(10031, "邀请码无效");
            }
            if (inviter.id == r.user.id) {
                throw new AppServer.Refusal(10032, "不能使用自己的邀请码");
            }
            // add returns false when the id is already in the set, so each user can redeem only
            // one code.
            if (!s.store.invited.add(r.user.id)) {
                throw new AppServer.Refusal(10033, "已使用过邀请码");
            }
            // Inviter and invitee each get 100 points.
            inviter.addScore(100, "邀请好友 " + r.user.nickname);
            r.user.addScore(100, "使用邀请码");
            s.store.invitedBy.put(r.user.id, inviter.id);
            if (!s.store.shareCouponTitle.isEmpty()) {
                // the share coupon's reward: the inviter gets a coupon for each friend who signs up
                s.store.giveCoupon(inviter.id, s.store.shareCouponTitle, s.store.shareCouponValue, 0, 30, "book");
            }
            JsonObject o = Routes.ok();
            o.addProperty("score", r.user.score);
            return o;
        });
    }

    /**
     * No extra head content.
     */
    static AppServer.Raw html(String title, String body) {
        return html(title, "", body);
    }

    /** As above, with more in its head (a refresh that goes on to another page). */
    static AppServer.Raw html(String title, String head, String body) {
        // Only the title is escaped here; head and body go in as given, so callers escape any user
        // text themselves.
        String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title>" + head + "</head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new AppServer.Raw("text/html", h.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        // null becomes an empty string before ArticleRoutes.esc sees it.
        return ArticleRoutes.esc(s == null ? "" : s);
    }

    static boolean isMobile(String m) {
        // The whole string must be 1 followed by ten digits, so a leading country code or spaces
        // fail.
        return m != null && m.matches("1\\d{10}");
    }

    static void checkCode(Users users, String mobile, String code) {
        // An empty code gives 10018 and a wrong one 10019.
        if (code == null || code.isEmpty()) {
            throw new AppServer.Refusal(10018, "请输入验证码");
        }
        if (!users.checkCode(mobile, code.trim())) {
            throw new AppServer.Refusal(10019, "验证码错误");
        }
        // useCode is called only after the trimmed code has matched.
        users.useCode(mobile);
    }

    /**
     * Binds the account user_id to the caller's: the app has just signed in to it (a phone account by password or
     * SMS code, or a third party), so the request holds its session as Authorization while the cookie is still the
     * caller's own session (or the other way round). A given SMS code must be the one sent to the phone.
     */
    private static JsonObject bindAccount(Users users, AppServer.Req r, int type, String mobile) {
        Users.User account;
        try {
            // A user_id that is not a number is refused just as an unknown one is.
            account = users.byId(Long.parseLong(r.get("user_id")));
        } catch (NumberFormatException e) {
            account = null;
        }
        if (account == null || account.cancelled) {
            throw new AppServer.Refusal(10014, "帐号不存在");
        }
        // The Authorization header and the cookie are each resolved to a session on their own.
        Users.User byAuth = users.bySession(r.headers.containsKey("Authorization") ? r.headers.get("Authorization").get(0) : null, null);
        Users.User byCookie = users.bySession(null, r.headers.containsKey("Cookie") ? r.headers.get("Cookie").get(0) : null);
        Users.User owner;
        // Whichever credential belongs to the account to bind, the other one names its new owner.
        if (byAuth != null && byAuth.id == account.id) {
            owner = byCookie;
        } else if (byCookie != null && byCookie.id == account.id) {
            owner = byAuth;
        } else {
            throw new AppServer.Refusal(10025, "请先登录要绑定的帐号");
        }
        // owner is null when the other credential is missing or unknown; binding an account to
        // itself is refused too.
        if (owner == null || owner.id == account.id) {
            throw new AppServer.Refusal(10026, "不能绑定当前帐号");
        }
        // After a password sign-in no code is sent, so the code is checked only when given, but
        // the number must still match.
        if (type == TYPE_MOBILE) {
            if (!account.mobile.equals(mobile)) {
                throw new AppServer.Refusal(10011, "请输入正确的手机号");
            }
            if (!r.get("captcha", "").isEmpty()) {
                checkCode(users, mobile, r.get("captcha"));
            }
        } else if (!account.bindings.containsKey(type)) {
            throw new AppServer.Refusal(10021, "授权失败，请重试");
        }
        users.link(owner, account);
        JsonObject o = Routes.ok();
        o.addProperty("user_id", String.valueOf(account.id));
        return o;
    }

    /**
     * One row of bind/list: the login, its type, the flag and the user id it belongs to.
     */
    private static JsonObject account(Users.User u, int type, String account, int flag) {
        JsonObject a = new JsonObject();
        a.addProperty("account", account);
        a.addProperty("type", type);
        a.addProperty("flag", flag);
        a.addProperty("user_id", String.valueOf(u.id));
        return a;
    }

    /** A login answer as handleLoginResult reads it, with the session token for the header and cookie. */
    static JsonObject loginAnswer(AppServer s, Users.User u, int type, String deviceId, boolean isNew) {
        // A cancelled account is refused before noteLogin, so last_logined never reports it.
        if (u.cancelled) {
            throw new AppServer.Refusal(10020, "帐号已注销");
        }
        s.users.noteLogin(deviceId, u, type);
        JsonObject o = Routes.ok();
        o.addProperty("user_id", String.valueOf(u.id));
        o.addProperty("environment", "production");
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("mobile", u.mobile.contains("@") ? "" : u.mobile);
        o.addProperty("is_new", isNew ? 1 : 0);
        // 1 only for a non-empty mobile without '@'.
        o.addProperty("bind_mobile", u.mobile.isEmpty() || u.mobile.contains("@") ? 0 : 1);
        // Each sign-in opens a new session token.
        o.addProperty("__token", s.users.open(u));
        return o;
    }

    static JsonObject profile(AppServer s, Users.User u) {
        JsonObject o = Routes.ok();
        o.addProperty("uid", String.valueOf(u.id));
        o.addProperty("nick", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("email", u.email);
        o.addProperty("mobile", u.mobile.contains("@") ? "" : u.mobile);
        o.addProperty("invite_code", u.inviteCode);
        // Only the user's non-deleted articles count, toward both articles and words.
        int articles = 0;
        int words = 0;
        for (Store.Article a : s.store.articles.values()) {
            if (a.userId == u.id && !a.deleted) {
                articles++;
                words += a.words();
            }
        }
        int books = 0;
        for (Store.Book b : s.store.books.values()) {
            if (b.userId == u.id && !b.deleted) {
                books++;
            }
        }
        o.addProperty("articles", articles);
        o.addProperty("books", books);
        o.addProperty("words", words);
        o.addProperty("score", u.score);
        int reads = 0;
        // Read counts are summed over every share the user made.
        for (Store.Share sh : s.store.shares.values()) {
            if (sh.userId == u.id) {
                reads += sh.readCount;
            }
        }
        o.addProperty("total_read_cnt", reads);
        // Workshop membership holds only while a paid level has not lapsed.
        o.addProperty("is_workshop_member", currentLevel(u) > 0 ? 1 : 0);
        o.addProperty("level", currentLevel(u));
        return o;
    }
}

// Part of the stand-in server (see AppServer): accounts, SMS codes and sessions, in memory.
package stub.server;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Users {

    public static final class User {
        public final long id;
        public final String mobile;
        public String password;
        public String nickname;
        public String avatar = "";
        /** The e-mail of an account signed up with one, else empty. */
        public String email = "";
        /** Third-party accounts bound to this user: login type (2 WeChat, 3 Weibo, 4 QQ) to its openid. */
        public final Map<Integer, String> bindings = new ConcurrentHashMap<>();
        public volatile int score;
        /** Score changes: {score, source, date}. */
        public final java.util.List<String[]> scoreLog = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** VIP level (0 = none) and its expiry in seconds since the epoch. */
        public volatile int level;
        public volatile long levelExpireAt;
        /** Wallet balance in yuan. */
        public volatile double balance;
        public volatile boolean cancelled;
        public final String inviteCode;

        User(long id, String mobile, String password) {
            this.id = id;
            this.mobile = mobile;
            this.password = password;
            this.nickname = "user" + id;
            this.inviteCode = Long.toString(id * 7919L, 36).toUpperCase();
        }

        /** The sign-in account: the mobile number, or the e-mail. */
        public void addScore(int n, String source) {
            score += n;
            scoreLog.add(0, new String[]{String.valueOf(n), source, Store.dateTime(Store.now())});
        }

        public String account() {
            return mobile;
        }
    }

    private final Map<String, User> byMobile = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, User> byOpenId = new ConcurrentHashMap<>();
    private final Map<Long, User> byId = new ConcurrentHashMap<>();
    /** The last account signed in from each device id, with the login type used. */
    private final Map<String, Object[]> lastLogin = new ConcurrentHashMap<>();
    /** Accounts bound together (a phone account and a third-party one): each keeps its id and data; id to its group. */
    private final Map<Long, java.util.Set<Long>> links = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(10000);
    private final SecureRandom random = new SecureRandom();

    /** Issues a new six-digit SMS code for the number; the last one issued is the one accepted. */
    public String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        return code;
    }

    /** The code last sent to the number, as the user reads it from the SMS (tests and the start command). */
    public String lastCode(String mobile) {
        return codes.get(mobile);
    }

    public boolean checkCode(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile));
    }

    public void useCode(String mobile) {
        codes.remove(mobile);
    }

    public User find(String mobile) {
        return mobile == null ? null : byMobile.get(mobile);
    }

    public User create(String mobile, String password) {
        User u = new User(ids.incrementAndGet(), mobile, password);
        byMobile.put(mobile, u);
        byId.put(u.id, u);
        if (mobile.contains("@")) {
            u.email = mobile;
        }
        return u;
    }

    public User byId(long id) {
        return byId.get(id);
    }

    public java.util.Collection<User> all() {
        return byId.values();
    }

    /** The user that signed in through a third party (type 2 WeChat, 3 Weibo, 4 QQ) with this openid, or null. */
    public User byOpenId(int type, String openid) {
        return openid == null ? null : byOpenId.get(type + ":" + openid);
    }

    /** A user for a first third-party sign-in: the account is the openid until a phone is bound. */
    public User createThirdParty(int type, String openid) {
        User u = new User(ids.incrementAndGet(), "", null);
        byId.put(u.id, u);
        bind(u, type, openid);
        return u;
    }

    public void bind(User u, int type, String openid) {
        u.bindings.put(type, openid);
        byOpenId.put(type + ":" + openid, u);
    }

    public void unbind(User u, int type) {
        String openid = u.bindings.remove(type);
        if (openid != null) {
            byOpenId.remove(type + ":" + openid);
        }
    }

    /** Binds two accounts together: each then lists the other's sign-in ways as its own bound accounts. */
    public synchronized void link(User a, User b) {
        java.util.Set<Long> group = new java.util.TreeSet<>(linked(a.id));
        group.addAll(linked(b.id));
        for (Long id : group) {
            links.put(id, group);
        }
    }

    /** The ids of the accounts bound with this one, itself included. */
    public java.util.Set<Long> linked(long id) {
        return links.getOrDefault(id, java.util.Collections.singleton(id));
    }

    /** Moves the account to a new sign-in mobile (bind phone, change mobile); the old key stops working. */
    public User rekey(User u, String mobile) {
        User moved = new User(u.id, mobile, u.password);
        moved.nickname = u.nickname;
        moved.avatar = u.avatar;
        moved.email = u.email;
        moved.bindings.putAll(u.bindings);
        moved.score = u.score;
        moved.scoreLog.addAll(u.scoreLog);
        moved.level = u.level;
        moved.levelExpireAt = u.levelExpireAt;
        moved.balance = u.balance;
        if (u.mobile != null && u.mobile.contains("@")) {
            // the e-mail stays a sign-in name of the account
            byMobile.put(u.mobile, moved);
        } else if (u.mobile != null && !u.mobile.isEmpty()) {
            byMobile.remove(u.mobile);
        }
        byMobile.put(mobile, moved);
        byId.put(moved.id, moved);
        for (Map.Entry<String, User> e : byOpenId.entrySet()) {
            if (e.getValue() == u) {
                e.setValue(moved);
            }
        }
        for (Map.Entry<String, User> e : sessions.entrySet()) {
            if (e.getValue() == u) {
                e.setValue(moved);
            }
        }
        return moved;
    }

    /** Closes the account: it can no longer sign in, and its sessions end. */
    public void cancel(User u) {
        u.cancelled = true;
        if (u.mobile != null) {
            byMobile.remove(u.mobile);
        }
        for (Integer type : new java.util.ArrayList<>(u.bindings.keySet())) {
            unbind(u, type);
        }
        sessions.values().removeIf(x -> x.id == u.id);
    }

    public void noteLogin(String deviceId, User u, int type) {
        if (deviceId != null && !deviceId.isEmpty()) {
            lastLogin.put(deviceId, new Object[]{u, type});
        }
    }

    /** {user, login type} of the last sign-in from the device, or null. */
    public Object[] lastLogin(String deviceId) {
        return deviceId == null ? null : lastLogin.get(deviceId);
    }

    /** Opens a session for the user and returns its token. */
    public String open(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u);
        return token;
    }

    public void close(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    /** The user of the Authorization header, else of the session cookie; null without a live session. */
    public User bySession(String authorization, String cookie) {
        if (authorization != null && !authorization.isEmpty()) {
            User u = sessions.get(authorization.trim());
            if (u != null) {
                return u;
            }
        }
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith("session=")) {
                    return sessions.get(p.substring("session=".length()));
                }
            }
        }
        return null;
    }
}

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

        User(long id, String mobile, String password) {
            this.id = id;
            this.mobile = mobile;
            this.password = password;
            this.nickname = "user" + id;
        }
    }

    private final Map<String, User> byMobile = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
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
        return u;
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

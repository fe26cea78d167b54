package app.config;

import android.text.TextUtils;

/**
 * The app's server addresses. Every base URL is made from one setting, {@link #appName}: the
 * domain word of the service ("https://www." + appName + ".com"). {@link #setAppName(String)}
 * changes it at run time and rebuilds every URL; debug builds restore it at start from the
 * SharedPreferences key "DEBUGDOMAIN" (ShiQiAppclication.setupDebugDomain) and let the user edit it
 * (EditPersonalInformationActivity).
 *
 * <p>The setting may also be a full origin, scheme://host[:port] (for example
 * "http://127.0.0.1:8080" for a local stand-in server). Then every base URL lives on that one
 * origin, each service under its own path prefix: www at the root, api under "/api/", social under
 * "/social", template under "/template", res under "/res", upload under "/upload" and the mobile
 * pages under "/m".
 */
public class Config {

    /** The default domain word. */
    private static final String DEFAULT_APP_NAME = "ixrevo";

    /**
     * The text a request leaves behind when it produced no value (String.valueOf of a missing
     * body); callers treat it like an empty result.
     */
    public static final String unsetValue = "null";

    /** Domain word, or a full origin (scheme://host[:port]); see the class comment. */
    public static String appName = DEFAULT_APP_NAME;

    /** Web site root, e.g. https://www.ixrevo.com (no trailing slash). */
    public static String wwwUrl;
    /** API root, ends with "/" (callers append "v2/..."). */
    public static String apiRootUrl;
    /** apiRootUrl + "v1" (no trailing slash). */
    public static String apiUrlV1;
    /** apiRootUrl + "v2" (no trailing slash). */
    public static String apiUrlV2;
    /** The older holders' base (ApiConfig/ServerConfig): the v1 API. */
    public static String BASE_URL;
    public static String socialApiUrl;
    public static String templateApiUrl;
    public static String resUrl;
    public static String uploadApiUrl;
    public static String simpleMobileUrl;

    static {
        build();
    }

    /**
     * Sets the domain word (or an origin such as "http://127.0.0.1:8080") and rebuilds every base
     * URL from it. An empty value restores the default domain.
     */
    public static synchronized void setAppName(String name) {
        appName = TextUtils.isEmpty(name) || name.trim().isEmpty() ? DEFAULT_APP_NAME : name.trim();
        build();
    }

    private static void build() {
        wwwUrl = host("www");
        apiRootUrl = host("api") + "/";
        apiUrlV1 = apiRootUrl + "v1";
        apiUrlV2 = apiRootUrl + "v2";
        BASE_URL = apiUrlV1;
        socialApiUrl = host("social");
        templateApiUrl = host("template");
        resUrl = host("res");
        uploadApiUrl = host("upload");
        simpleMobileUrl = host("m");
    }

    /** True when appName is a full origin rather than a domain word. */
    private static boolean isOrigin(String name) {
        return name.contains("://");
    }

    /**
     * The base of one service: "https://" + sub + "." + appName + ".com" for a domain word; for an
     * origin, the origin itself for www, otherwise origin + "/" + sub.
     */
    private static String host(String sub) {
        String name = appName;
        if (isOrigin(name)) {
            String origin = name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
            return "www".equals(sub) ? origin : origin + "/" + sub;
        }
        return "https://" + sub + "." + name + ".com";
    }
}

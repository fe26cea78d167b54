/*
 * Checks the service URLs that Config.setAppName derives. A bare word becomes one subdomain per
 * service, an origin becomes one path per service on that origin, and an empty or blank value
 * brings back the default domain. all() joins the ten fields so that a single assertEquals checks
 * every one.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @After
    public void restoreDefault() {
        // Config's fields are static, so they are reset after each test to keep the next one from
        // seeing them.
        Config.setAppName(null);
    }

    private static String all() {
        return String.join(" ", Config.wwwUrl, Config.apiRootUrl, Config.apiUrlV1, Config.apiUrlV2,
                Config.BASE_URL, Config.socialApiUrl, Config.templateApiUrl, Config.resUrl,
                Config.uploadApiUrl, Config.simpleMobileUrl);
    }

    @Test
    public void domainWordGivesOneSubdomainPerService() {
        // The surrounding spaces are dropped: the expected hosts read "shiqi".
        Config.setAppName(" shiqi ");
        assertEquals("https://www.shiqi.com https://api.shiqi.com/ https://api.shiqi.com/v1"
                + " https://api.shiqi.com/v2 https://api.shiqi.com/v1 https://social.shiqi.com"
                + " https://template.shiqi.com https://res.shiqi.com https://upload.shiqi.com"
                + " https://m.shiqi.com", all());
    }

    @Test
    public void originGivesOnePathPerServiceOnThatOrigin() {
        String o = "http://127.0.0.1:1234";
        String expected = o + " " + o + "/api/ " + o + "/api/v1 " + o + "/api/v2 " + o + "/api/v1 "
                + o + "/social " + o + "/template " + o + "/res " + o + "/upload " + o + "/m";
        Config.setAppName(o);
        assertEquals(expected, all());
        // A trailing slash yields the same URLs as the bare origin.
        Config.setAppName(o + "/");
        assertEquals(expected, all());
    }

    @Test
    public void emptySettingRestoresTheDefaultDomain() {
        Config.setAppName("http://127.0.0.1:1234");
        Config.setAppName("");
        assertEquals("ixrevo", Config.appName);
        assertEquals("https://api.ixrevo.com/v1", Config.apiUrlV1);
    }

    @Test
    public void blankSettingRestoresTheDefaultDomain() {
        Config.setAppName("http://127.0.0.1:1234");
        Config.setAppName("   ");
        assertEquals("ixrevo", Config.appName);
        assertEquals("https://api.ixrevo.com/v1", Config.apiUrlV1);
    }
}

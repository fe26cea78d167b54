// Stand-in for the Udesk chat SDK (cn.udesk.config.UdeskConfig): the settings of a chat session, made
// by its Builder.
package cn.udesk.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.udesk.callback.INavigationItemClickCallBack;
import cn.udesk.model.NavigationMode;

/**
 * Collects chat settings in the Builder, and build() takes a snapshot: the user-info map and the
 * navigation list are copied into unmodifiable collections, so later Builder changes don't reach a
 * built config. A null map or list given to the Builder leaves that collection empty.
 */
public class UdeskConfig {

    public final Map<String, String> defaultUserInfo;
    public final String firstMessage;
    public final String number1;
    public final String number2;
    public final boolean showNavigation;
    public final List<NavigationMode> navigationModes;
    public final INavigationItemClickCallBack navigationItemClickCallBack;

    private UdeskConfig(Builder builder) {
        defaultUserInfo = Collections.unmodifiableMap(new HashMap<>(builder.defaultUserInfo));
        firstMessage = builder.firstMessage;
        number1 = builder.number1;
        number2 = builder.number2;
        showNavigation = builder.showNavigation;
        navigationModes = Collections.unmodifiableList(new ArrayList<>(builder.navigationModes));
        navigationItemClickCallBack = builder.navigationItemClickCallBack;
    }

    public static class Builder {
        private final Map<String, String> defaultUserInfo = new HashMap<>();
        private String firstMessage;
        private String number1;
        private String number2;
        private boolean showNavigation;
        private final List<NavigationMode> navigationModes = new ArrayList<>();
        private INavigationItemClickCallBack navigationItemClickCallBack;

        public Builder() {
        }

        public Builder setDefaultUserInfo(Map<String, String> userInfo) {
            defaultUserInfo.clear();
            if (userInfo != null) {
                defaultUserInfo.putAll(userInfo);
            }
            return this;
        }

        public Builder setFirstMessage(String message) {
            firstMessage = message;
            return this;
        }

        public Builder setNumber1(String number) {
            number1 = number;
            return this;
        }

        public Builder setNumber2(String number) {
            number2 = number;
            return this;
        }

        public Builder setNavigations(boolean show, List<NavigationMode> modes, INavigationItemClickCallBack callBack) {
            showNavigation = show;
            navigationModes.clear();
            if (modes != null) {
                navigationModes.addAll(modes);
            }
            navigationItemClickCallBack = callBack;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(this);
        }
    }
}

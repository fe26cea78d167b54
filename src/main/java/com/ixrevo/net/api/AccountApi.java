package com.ixrevo.net.api;

import android.content.Context;
import android.text.TextUtils;

import com.ixrevo.Utils.SpUtils;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.HuiYuanLevel;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Blocking account calls (profile, member level, sign-up, verify code, font list); run them off
 * the main thread. The server work is AppRepository's; this keeps the local profile row of the
 * signed-in user.
 */
public class AccountApi {
    private final Context context;

    public AccountApi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The server profile (/user/profile), or the locally saved one when the request fails; null
     * when neither exists.
     */
    public ProfileBean getProfile() {
        return new AppRepository(context).fetchProfile();
    }

    /**
     * Saves the profile as the local row of its uid. null removes the saved profile of the
     * signed-in user.
     */
    public void saveProfile(ProfileBean profile) {
        if (profile == null) {
            String userId = (String) SpUtils.get(context, "user_id", "");
            DataSupport.deleteAll(ProfileBean.class, "uid = ?", userId);
            return;
        }
        if (!TextUtils.isEmpty(profile.getUid())) {
            profile.saveOrUpdate("uid = ?", profile.getUid());
        }
    }

    /**
     * The member level from /user/level/get, or the last saved one when offline; null when none.
     */
    public HuiYuanLevel getMemberLevel() {
        return new AppRepository(context).getMemberLevel();
    }

    /**
     * Registers by mobile (or e-mail) with the code sent to it. The session is not switched to the
     * new account.
     */
    public RequestStatus register(String phone, String password, String verifyCode, String nickname) {
        return new AppRepository(context).registerUser(false, phone, password, verifyCode, nickname);
    }

    /**
     * Asks the server to send a verify code to phone; type is left out when empty.
     */
    public RequestStatus sendVerifyCode(String phone, String type) {
        return new AppRepository(context).requestVerifyCode(phone, type);
    }

    /**
     * The font list, from the local cache unless forceRefresh or the cache is empty; never null.
     */
    public List<FontFamily> getFontFamilies(boolean forceRefresh) {
        return new AppRepository(context).getFontFamilies(forceRefresh);
    }
}

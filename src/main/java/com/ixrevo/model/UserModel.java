/*
 * Declares the account operations a user model provides: last-login lookup, login, binding,
 * verification, listing and unbinding of accounts.
 */
package com.ixrevo.model;

import com.ixrevo.bean.Account;
import com.ixrevo.bean.LastLogined;
import com.ixrevo.bean.RequestStatus;

import java.util.List;

public interface UserModel {
    LastLogined getLastLogined();

    RequestStatus loginUser(String mobile, String captcha, String password, String openid, String number,
                           String code,String credential,int type, boolean applyLogin);

    RequestStatus bindAccount(String type, String userId, String captcha, String mobile);

    /**
     * Unlike the other request methods, verification reports its outcome as a plain int rather
     * than a RequestStatus.
     */
    int verifyAccount(String type, String account);

    List<Account> getAccounts();

    RequestStatus unbindUser(String type, String userId);

}

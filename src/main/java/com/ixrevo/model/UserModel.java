package com.ixrevo.model;

import com.ixrevo.bean.Account;
import com.ixrevo.bean.LastLogined;
import com.ixrevo.bean.RequestStatus;

import java.util.List;

/**
 * Account operations that return their results directly to the caller rather than through a
 * listener.
 */
public interface UserModel {
    LastLogined getLastLogined();

    RequestStatus register(String phone, String password, String email, String token, String savePath,
                           String username,String sm,int isRegisted, boolean government_register);

    RequestStatus bindAccount(String phone, String password, String email, String token);

    int verifyAccount(String phone, String token);

    List<Account> getAccounts();

    RequestStatus login(String phone, String password);

}

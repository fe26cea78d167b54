/*
 * Carries the profile as public fields that Gson fills by key name and that LitePal, through
 * DataSupport, saves as table columns; being Serializable, the whole object can be written with
 * Java serialization.
 */
package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

/**
 * The signed-in user's profile as the profile request answers it (Gson reads the keys by field name),
 * kept by LitePal per uid for offline use.
 */
public class ProfileBean extends DataSupport implements java.io.Serializable {

    public String uid;
    public String nick;
    public String avatar;
    public String email;
    public String mobile;
    public String invite_code;
    /**
     * The int counters stay 0 when the answer leaves their key out, because Gson keeps a field's
     * default for missing keys.
     */
    public int articles;
    public int books;
    public int words;
    public int score;
    public int total_read_cnt;
    public int is_workshop_member;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public int getArticles() {
        return articles;
    }

    public int getBooks() {
        return books;
    }

    public int getWords() {
        return words;
    }

    public int getScore() {
        return score;
    }

    public int getTotal_read_cnt() {
        return total_read_cnt;
    }

    public int getIs_workshop_member() {
        return is_workshop_member;
    }

    /**
     * Only uid and nick have setters; every other field is written directly, by Gson or by code
     * that sets the public field.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}

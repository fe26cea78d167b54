/*
 * Session token access: checks whether a given token is valid and reads the current one.
 */
package com.ixrevo.model;

public interface SessionStore {
    boolean checkToken(String token);

    String getToken();
}

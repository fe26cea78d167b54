package com.ixrevo.view;

/**
 * Told when a save has been accepted; str is the saved item's id or the server's answer.
 */
public interface SaveCallback {

    void onSaveSuccess(String str);
}

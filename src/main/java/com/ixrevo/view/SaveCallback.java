package com.ixrevo.view;

/**
 * Told when a save has been accepted; result is the saved item's id or the server's answer.
 */
public interface SaveCallback {

    void onSaveSuccess(String result);
}

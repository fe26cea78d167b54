/*
 * Callback contract for notifying a listener whenever a loading state turns on or off.
 */
package com.ixrevo.model;

public interface LoadingListener {
    void onLoadingChanged(boolean isLoading);
}

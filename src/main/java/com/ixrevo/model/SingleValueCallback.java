package com.ixrevo.model;

/**
 * Callback interface that delivers one value of a generic type.
 */
public interface SingleValueCallback<T> {
    void onSingleValueCallback(T t);
}

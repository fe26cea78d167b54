package com.ixrevo.model;

/**
 * Something that can be switched into and out of a loading state.
 */
public interface LoadingModel {
    void setLoading(boolean loading);
}

package com.ixrevo.model;

/**
 * Callback interface that delivers three values of independent generic types in one call.
 */
public interface TripleValueCallback<V1, V2, V3> {
    void onTripleValueCallback(V1 v1, V2 v2, V3 v3);
}

/*
 * Callback interface that delivers two values of independent generic types in one call.
 */
package com.ixrevo.model;

public interface DoubleValueCallback<V1, V2> {
    void onDoubleValueCallback(V1 v1, V2 v2);
}

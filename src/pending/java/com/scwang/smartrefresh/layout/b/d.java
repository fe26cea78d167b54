package com.scwang.smartrefresh.layout.b;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.a.j;

public interface d {

    /**
     * Only the state being left is passed to this callback.
     */
    void f(@NonNull j oldState);

}

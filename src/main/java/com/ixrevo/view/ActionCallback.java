/*
 * Callback that supplies a Context and receives actions with type, range, child-inclusion flag and
 * content.
 */
package com.ixrevo.view;

import android.content.Context;

public interface ActionCallback {

    Context getContext();

    void onAction(String actionType, String rangeStr,boolean isIncludeChildren,String actionContent);


}

package com.ixrevo.view;

import com.ixrevo.Utils.LoadMgr;

/**
 * A screen that loads through LoadMgr; it has exactly LoadMgr's listener methods.
 */
public interface LoadView extends LoadMgr.LoadListener {
}

package com.ixrevo.model;

import okhttp3.EventListener;

/**
 * okhttp3 event listener.
 */
public class NetworkEventListener extends EventListener {
}

/*
 * Supplies one OkHttpClient, built lazily on first use and then returned to every later caller. It
 * has a 10-second connect timeout, a 600-second read timeout and a NetworkEventListener attached.
 */
package com.ixrevo.Utils;

import com.ixrevo.model.NetworkEventListener;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class HttpClientProvider {
    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient().newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(600, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .eventListener(new NetworkEventListener())
                    .connectionPool(new ConnectionPool(5, 3, TimeUnit.MINUTES)) // 设置连接池
                    .build();
        }
        return client;
    }
}

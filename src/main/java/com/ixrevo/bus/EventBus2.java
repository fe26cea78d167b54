package com.ixrevo.bus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Named channels between screens, each a LiveData: one screen sets a channel's value (e.g.
 * "Buy_Vip_Success" after a purchase) and every screen observing that name is told, as long as its
 * lifecycle is active. The same name always gives the same channel.
 */
public class EventBus2 {

    private static final EventBus2 INSTANCE = new EventBus2();

    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 get() {
        return INSTANCE;
    }

    /**
     * The channel named key; created empty on first use.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> channel(String key) {
        MutableLiveData<Object> data = channels.get(key);
        if (data == null) {
            data = new MutableLiveData<>();
            channels.put(key, data);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) data;
    }

    /**
     * The channel named key, typed as type.
     */
    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        return channel(key);
    }

    public <T> MutableLiveData<T> getChannel(String key, Class<T> type) {
        return channel(key);
    }
}

package com.landenix.framework.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide event bus. A registered object receives every posted event through its public
 * one-argument methods named {@code onEventMainThread} whose parameter type accepts the event
 * (the event's class or a supertype of it). Delivery always happens on the main thread: directly
 * when posting from the main thread, otherwise through the main Looper. An object receives nothing
 * once it is unregistered, including events that were posted earlier but not yet delivered.
 */
public class EventBus {

    private static final String TAG = "EventBus";
    private static final String METHOD_NAME = "onEventMainThread";

    private static volatile EventBus defaultInstance;

    /** Subscriptions per subscriber (by identity), in registration order of the subscribers. */
    private final Map<Object, List<Subscription>> subscriptionsBySubscriber = new IdentityHashMap<>();
    /** All subscriptions, in registration order. */
    private final List<Subscription> subscriptions = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Starts delivering events to the subscriber's onEventMainThread methods. Registering an
     * object that is already registered changes nothing.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Subscription> found = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            if (!METHOD_NAME.equals(method.getName()) || method.isBridge() || method.isSynthetic()) {
                continue;
            }
            if (Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1) {
                continue;
            }
            method.setAccessible(true);
            found.add(new Subscription(subscriber, method, box(params[0])));
        }
        synchronized (this) {
            if (subscriptionsBySubscriber.containsKey(subscriber)) {
                return;
            }
            subscriptionsBySubscriber.put(subscriber, found);
            subscriptions.addAll(found);
        }
    }

    /**
     * Stops all delivery to the subscriber, also of events already posted and still queued.
     */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            List<Subscription> removed = subscriptionsBySubscriber.remove(subscriber);
            if (removed == null) {
                return;
            }
            for (Subscription s : removed) {
                s.active = false;
            }
            subscriptions.removeAll(removed);
        }
    }

    /**
     * Delivers the event to every registered method whose parameter type accepts it, on the main
     * thread. A null event is ignored.
     */
    public void post(final Object event) {
        if (event == null) {
            return;
        }
        final List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.eventType.isInstance(event)) {
                    targets.add(s);
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, event);
                }
            });
        }
    }

    private void deliver(List<Subscription> targets, Object event) {
        for (Subscription s : targets) {
            // Checked at delivery time: an unregister that happened after the post wins.
            if (!s.active) {
                continue;
            }
            try {
                s.method.invoke(s.subscriber, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                Log.e(TAG, "Could not dispatch event " + event.getClass().getName() + " to "
                        + s.subscriber.getClass().getName(), cause);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Could not access " + s.method, e);
            }
        }
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Class<?> eventType) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
        }
    }
}

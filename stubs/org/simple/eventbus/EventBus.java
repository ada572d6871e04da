// Stand-in for AndroidEventBus (org.simple.eventbus), not served by any registry: a small working replacement
// with only the members this app calls.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tag-based event bus. Subscribers are methods annotated with {@link Subscriber} taking exactly one parameter;
 * an event posted with a tag reaches every method with that tag whose parameter type is the event's class, one
 * of its superclasses or one of its interfaces. Subscribers are held weakly, and events are delivered through
 * the main looper (always asynchronously, even when posted from the main thread).
 */
public class EventBus {
    private static final String TAG = "EventBus";

    private static volatile EventBus sDefault;

    /** (tag, parameter type) -> subscriptions. */
    private final Map<EventType, List<Subscription>> mSubscriptions = new HashMap<>();

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    public synchronized void register(Object subscriber) {
        removeSubscriptions(null);
        if (isRegistered(subscriber)) {
            return;
        }
        WeakReference<Object> ref = new WeakReference<>(subscriber);
        Set<String> seen = new HashSet<>();
        for (Class<?> clazz = subscriber.getClass(); clazz != null && !isSystemClass(clazz); clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                Class<?>[] params = method.getParameterTypes();
                if (annotation == null || params.length != 1) {
                    continue;
                }
                // an overriding method and the one it overrides are the same subscriber
                if (!seen.add(method.getName() + "(" + params[0].getName() + ")")) {
                    continue;
                }
                method.setAccessible(true);
                EventType type = new EventType(annotation.tag(), box(params[0]));
                List<Subscription> list = mSubscriptions.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    mSubscriptions.put(type, list);
                }
                list.add(new Subscription(ref, method));
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        removeSubscriptions(subscriber);
    }

    /** Drops the subscriptions of {@code subscriber} and those whose subscriber has been collected. */
    private void removeSubscriptions(Object subscriber) {
        Iterator<List<Subscription>> lists = mSubscriptions.values().iterator();
        while (lists.hasNext()) {
            List<Subscription> list = lists.next();
            Iterator<Subscription> it = list.iterator();
            while (it.hasNext()) {
                Object target = it.next().subscriber.get();
                if (target == null || target == subscriber) {
                    it.remove();
                }
            }
            if (list.isEmpty()) {
                lists.remove();
            }
        }
    }

    public void post(final Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (Class<?> type : typesOf(event.getClass())) {
                List<Subscription> list = mSubscriptions.get(new EventType(tag, type));
                if (list != null) {
                    targets.addAll(list);
                }
            }
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (final Subscription subscription : targets) {
            // Each subscriber runs on the main thread whatever thread mode its annotation names,
            // where AndroidEventBus runs POST subscribers on the posting thread and ASYNC ones in
            // the background.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    subscription.deliver(event);
                }
            });
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (List<Subscription> list : mSubscriptions.values()) {
            for (Subscription subscription : list) {
                if (subscription.subscriber.get() == subscriber) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isSystemClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    /** The class itself, its superclasses, then every interface any of them implements. */
    private static Set<Class<?>> typesOf(Class<?> eventClass) {
        Set<Class<?>> types = new LinkedHashSet<>();
        for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
            types.add(c);
        }
        for (Class<?> c = eventClass; c != null; c = c.getSuperclass()) {
            addInterfaces(c, types);
        }
        return types;
    }

    private static void addInterfaces(Class<?> clazz, Set<Class<?>> types) {
        for (Class<?> itf : clazz.getInterfaces()) {
            if (types.add(itf)) {
                addInterfaces(itf, types);
            }
        }
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return type;
    }

    private static final class EventType {
        final String tag;
        final Class<?> type;

        EventType(String tag, Class<?> type) {
            this.tag = tag;
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof EventType)) {
                return false;
            }
            EventType other = (EventType) o;
            return type == other.type && (tag == null ? other.tag == null : tag.equals(other.tag));
        }

        @Override
        public int hashCode() {
            return 31 * (tag == null ? 0 : tag.hashCode()) + type.hashCode();
        }
    }

    private static final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;

        Subscription(WeakReference<Object> subscriber, Method method) {
            this.subscriber = subscriber;
            this.method = method;
        }

        void deliver(Object event) {
            Object target = subscriber.get();
            if (target == null) {
                return;
            }
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "subscriber " + method + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call subscriber " + method, e);
            }
        }
    }
}

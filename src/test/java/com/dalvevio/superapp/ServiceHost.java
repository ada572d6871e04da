package com.dalvevio.superapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The host's part for the app's services, as Android plays it (Robolectric alone reaches no service): startService
 * creates the service if it is not running and calls onStartCommand with a new start id; bindService creates it if
 * needed, calls onBind once per intent and hands the binder to the connection's onServiceConnected; once the service is
 * neither started (stopService, stopSelf with its latest start id) nor bound (unbindService by its last client), it gets
 * onUnbind and onDestroy. The intents cross the process boundary (their extras marshalled) and the calls reach the
 * service on the main looper, as the system's do. AppTestBase destroys at the end of each test the services still
 * running ({@link #destroyAll()}), so none of their threads runs on into the next test.
 */
public final class ServiceHost {

    private ServiceHost() {
    }

    /** A running service: its binders by intent, its bound connections, whether it was started and its last start id. */
    private static final class Running {
        final ComponentName name;
        final Service service;
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        final Set<ServiceConnection> connections = new HashSet<>();
        boolean started;
        int lastStartId;

        Running(ComponentName name, Service service) {
            this.name = name;
            this.service = service;
        }
    }

    /** The running services; touched on the main looper only. */
    private static final Map<ComponentName, Running> RUNNING = new HashMap<>();
    /** The connections bound and not yet unbound, and the service each is bound to (as the caller sees it, at once). */
    private static final Map<ServiceConnection, ComponentName> BOUND = new HashMap<>();

    /** Context calls: startService, stopService, bindService, unbindService. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class HostContext extends ShadowContextImpl {

        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            // Keeps Robolectric's own handling of the call.
            super.startService(intent);
            ComponentName name = resolve(intent);
            if (name != null) {
                Intent sent = AppTestBase.marshalled(intent);
                post(() -> {
                    Running r = running(name, sent);
                    r.started = true;
                    // Start ids count 1, 2, 3... per running instance. A service created anew
                    // starts again from 1.
                    r.service.onStartCommand(sent, 0, ++r.lastStartId);
                });
            }
            return name;
        }

        @Implementation
        @Override
        protected boolean stopService(Intent intent) {
            boolean wasStarted = super.stopService(intent);
            ComponentName name = resolve(intent);
            if (name != null) {
                post(() -> {
                    Running r = RUNNING.get(name);
                    if (r != null) {
                        r.started = false;
                        destroyIfIdle(r);
                    }
                });
            }
            return wasStarted;
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            validateServiceIntent(intent);
            ComponentName name = resolve(intent); // the app binds with BIND_AUTO_CREATE: the bind creates the service
            if (name == null) {
                return false;
            }
            synchronized (BOUND) {
                // Recorded at the call rather than on the main looper, so an unbind right after
                // finds it and the posted bind sees it was undone.
                BOUND.put(connection, name);
            }
            Intent sent = AppTestBase.marshalled(intent);
            post(() -> {
                synchronized (BOUND) {
                    if (!name.equals(BOUND.get(connection))) {
                        return; // unbound before the system got to it
                    }
                }
                Running r = running(name, sent);
                r.connections.add(connection);
                Intent.FilterComparison key = new Intent.FilterComparison(sent);
                // onBind runs once per distinct intent under FilterComparison, which ignores
                // extras. Later binds with an equal intent get the same binder.
                if (!r.binders.containsKey(key)) {
                    r.binders.put(key, r.service.onBind(sent));
                }
                IBinder binder = r.binders.get(key);
                if (binder != null) {
                    connection.onServiceConnected(name, binder);
                } else {
                    // A null binder reaches the client as onNullBinding, not as a connection.
                    connection.onNullBinding(name);
                }
            });
            return true;
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            ComponentName name;
            synchronized (BOUND) {
                name = BOUND.remove(connection);
            }
            // Unbinding a connection that is not bound, or is already unbound, throws.
            if (name == null) {
                throw new IllegalArgumentException("Service not registered: " + connection);
            }
            post(() -> {
                Running r = RUNNING.get(name);
                // The remove is false when the posted bind never ran or the service is already
                // gone. Then nothing is destroyed.
                if (r != null && r.connections.remove(connection)) {
                    destroyIfIdle(r);
                }
            });
        }
    }

    /** The service's own stopSelf(startId): stops it when startId is its latest start (or -1), as Android does. */
    @Implements(Service.class)
    public static class HostService extends ShadowService {

        @RealObject
        private Service self;

        @Implementation
        @Override
        protected void stopSelf() {
            super.stopSelf();
            // -1 stops the service whatever its latest start id.
            stop(-1);
        }

        @Implementation
        @Override
        protected void stopSelf(int startId) {
            super.stopSelf(startId);
            stop(startId);
        }

        private void stop(int startId) {
            Service service = self;
            post(() -> {
                for (Running r : RUNNING.values()) {
                    // An older start id leaves the service started, since a later start is still
                    // pending.
                    if (r.service == service && (startId < 0 || startId == r.lastStartId)) {
                        r.started = false;
                        destroyIfIdle(r);
                        return;
                    }
                }
            });
        }
    }

    /** Destroys the services still running (their clients gone with the test's screens), as the test ends. */
    static void destroyAll() {
        // Pending starts and binds run first, so none of them creates a service after the
        // teardown.
        shadowOf(Looper.getMainLooper()).idle();
        // Iterates over a copy, since destroyIfIdle removes from RUNNING.
        for (Running r : new ArrayList<>(RUNNING.values())) {
            r.connections.clear();
            r.started = false;
            destroyIfIdle(r);
        }
        synchronized (BOUND) {
            BOUND.clear();
        }
    }

    /** The app's service the explicit intent names, or null when the manifest declares none. */
    private static ComponentName resolve(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        // Only this app's own services are hosted. Anything else resolves to null, and the call
        // reaches no service.
        if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    /** The running service of that name, created (onCreate) when it is not. */
    private static Running running(ComponentName name, Intent intent) {
        Running r = RUNNING.get(name);
        if (r == null) {
            try {
                Class<? extends Service> type = Class.forName(name.getClassName()).asSubclass(Service.class);
                // get() returns the instance without running its lifecycle. onCreate is called
                // below, once, after it is registered.
                r = new Running(name, Robolectric.buildService(type, intent).get());
            } catch (ClassNotFoundException e) {
                // A manifest entry whose class is not on the classpath fails the test.
                throw new AssertionError(e);
            }
            RUNNING.put(name, r);
            r.service.onCreate();
        }
        return r;
    }

    private static void destroyIfIdle(Running r) {
        // A service stays while it is started or while any connection is bound.
        if (r.started || !r.connections.isEmpty()) {
            return;
        }
        RUNNING.remove(r.name);
        // onUnbind runs once per bound intent, not once per connection, then onDestroy.
        for (Intent.FilterComparison bound : r.binders.keySet()) {
            r.service.onUnbind(bound.getIntent());
        }
        r.service.onDestroy();
    }

    private static void post(Runnable call) {
        // Every host call is posted, so it runs later on the main looper, never inside the
        // caller's call.
        new Handler(Looper.getMainLooper()).post(call);
    }
}

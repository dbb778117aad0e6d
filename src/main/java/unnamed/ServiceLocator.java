package unnamed;

import android.app.Application;

import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the one instance of each service of the SDK: a provider declared through
 * {@link ServiceLoader}, else the class itself when it can be made; null when no module provides it.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private static volatile Application application;

    private ServiceLocator() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    public static <T> T get(Class<T> type) {
        Object service = SERVICES.get(type);
        if (service == null) {
            synchronized (SERVICES) {
                service = SERVICES.get(type);
                if (service == null) {
                    service = create(type);
                    if (service != null) {
                        SERVICES.put(type, service);
                    }
                }
            }
        }
        return type.cast(service);
    }

    private static <T> T create(Class<T> type) {
        ClassLoader loader = application != null ? application.getClassLoader() : ServiceLocator.class.getClassLoader();
        try {
            Iterator<T> providers = ServiceLoader.load(type, loader).iterator();
            if (providers.hasNext()) {
                return providers.next();
            }
        } catch (Throwable ignored) {
            // a broken provider counts as none
        }
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            return null;
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // no plain constructor: a service made for the application (in-app purchase) takes it
        }
        try {
            return application == null ? null : type.getDeclaredConstructor(Application.class).newInstance(application);
        } catch (Exception e) {
            return null;
        }
    }
}

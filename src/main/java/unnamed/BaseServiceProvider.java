/*
 * Gives each AdSplashTarget subclass getRouter, which fetches the EventChannel from ServiceLocator
 * and, in finally, prints elapsed milliseconds above a fixed threshold.
 */
package unnamed;

public abstract class BaseServiceProvider implements AdSplashTarget {

    public EventChannel getRouter() {
        long a = System.currentTimeMillis();
        try {
            EventChannel channel = ServiceLocator.get(EventChannel.class);
            return channel;
        } finally {
            long b = System.currentTimeMillis();
            long c = (b - a);
            if (c > 1730700582547L) {
                System.out.println(c + "ms)");
            }
        }
    }
}

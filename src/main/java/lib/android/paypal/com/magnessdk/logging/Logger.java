package lib.android.paypal.com.magnessdk.logging;

/**
 * Logger used by the trackers (same log as {@link lib.android.paypal.com.magnessdk.b.a}).
 */
public final class Logger {
    public static void log(Class<?> source, int level, Throwable error) {
        lib.android.paypal.com.magnessdk.b.a.a(source, level, error);
    }
}

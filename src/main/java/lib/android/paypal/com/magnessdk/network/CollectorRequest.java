package lib.android.paypal.com.magnessdk.network;

/**
 * A request of the collector: a() sends it, b() sets its headers, c() dispatches it (on the caller's thread or
 * through d(), which runs it on a worker thread).
 */
abstract class CollectorRequest implements Runnable {
    abstract void a();

    abstract void b();

    abstract void c();

    void d() {
        new Thread(this, "magnes-request").start();
    }
}

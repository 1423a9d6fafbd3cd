package lib.android.paypal.com.magnessdk.network;

/**
 * A request of the collector: send() sends it, setHeaders() sets its headers, dispatch() dispatches it (on the
 * caller's thread or through startOnWorkerThread()).
 */
abstract class CollectorRequest implements Runnable {
    abstract void send();

    abstract void setHeaders();

    abstract void dispatch();

    /**
     * Starts a new thread on each call. Nothing joins the thread, so the caller returns before the
     * request ends.
     */
    void startOnWorkerThread() {
        new Thread(this, "magnes-request").start();
    }
}

package lib.android.paypal.com.magnessdk.network;

/**
 * A collector of device data: init(upload) prepares it and calls schedule(), which runs it (start()) on a worker thread.
 */
public abstract class Collector implements Runnable {
    public abstract void start();

    public abstract void init(boolean upload);

    /**
     * Each call starts a new thread, so calling it twice runs the collector twice at the same
     * time.
     */
    protected void schedule() {
        new Thread(this, "magnes-collector").start();
    }
}

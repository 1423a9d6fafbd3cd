/*
 * Records a timed burst of readings from one motion sensor and turns them into a JSON record for
 * upload and analytics. init replaces the JSON buffers and stores the upload choice before calling
 * schedule. run then starts the capture only when a handler is present: start registers this
 * object as the listener, so each reading is appended to samples on the handler's thread, and it
 * arranges a one-shot task that fires delaySeconds later. That task stops listening, folds the
 * sensor description and samples into records, dispatches records if upload is set, and reports
 * the description to analytics for the accelerometer or gyroscope. init must come before start,
 * because the JSON fields are only created there.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.android.paypal.com.magnessdk.analytics.AnalyticsSender;
import lib.android.paypal.com.magnessdk.logging.Logger;
import lib.android.paypal.com.magnessdk.network.Collector;
import lib.android.paypal.com.magnessdk.network.DeviceSubmitRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SensorTracker extends Collector implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private JSONArray samples;
    private JSONArray records;
    private JSONObject sensorInfo;
    private boolean upload;
    private int delaySeconds;
    private int sensorType;
    private Handler handler;
    private MagnesSettings settings;
    private String sessionId;
    private Context context;

    SensorTracker(Context context, String sessionId, MagnesSettings settings, Handler handler, int sensorType, int delaySeconds) {
        this.sessionId = sessionId;
        this.handler = handler;
        this.settings = settings;
        // The manager comes from the settings' context; the context argument is used only for the
        // analytics call.
        this.sensorManager = (SensorManager) settings.getContext().getSystemService(Context.SENSOR_SERVICE);
        this.sensorType = sensorType;
        // This is null when the device has no sensor of this type. Registration and the timed task
        // are then both skipped, so nothing is recorded or sent.
        this.sensor = sensorManager.getDefaultSensor(sensorType);
        this.delaySeconds = delaySeconds;
        this.context = context;
    }

    private void register(SensorManager sensorManager) {
        this.registerSensor(sensorManager);
    }

    private void scheduleUnregister(final SensorManager sensorManager, int delay) {
        if (this.sensor != null) {
            // Calling shutdown right after scheduling blocks new work, but the already queued
            // delayed task still runs; the executor's thread ends after that.
            ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    SensorTracker.this.unregisterSensor(sensorManager);
                    // Unregistering first keeps later readings out of samples once they have been
                    // folded into the record.
                    SensorTracker.this.flushSamples();
                    if(SensorTracker.this.upload) {
                        new DeviceSubmitRequest(SensorTracker.this.sessionId, SensorTracker.this.records, SensorTracker.this.settings, SensorTracker.this.handler).dispatch();
                    }
                    // Analytics is sent for these two types whether or not upload is set.
                    if(sensorType == Sensor.TYPE_ACCELEROMETER){
                        AnalyticsSender.send(context, "RisManagerSAC",sensorInfo.toString());
                    }
                    if(sensorType == Sensor.TYPE_GYROSCOPE){
                        AnalyticsSender.send(context, "RisManagerSGY",sensorInfo.toString());
                    }
                }
            }, (long) delay, TimeUnit.SECONDS);
            timer.shutdown();
        }

    }

    private void registerSensor(SensorManager sensorManager) {
        try {
            if (this.sensor != null) {
                // Readings arrive on the handler's thread at the normal sensor rate.
                sensorManager.registerListener(this, this.sensor, SensorManager.SENSOR_DELAY_NORMAL, this.handler);
                this.sensorInfo.put("n", this.sensor.getName());
                this.sensorInfo.put("v", this.sensor.getVendor());
                this.sensorInfo.put("pwr", String.valueOf(this.sensor.getPower()));
                this.sensorInfo.put("ver", this.sensor.getVersion());
                // Only the accelerometer and gyroscope get a type tag; other sensor types leave
                // "t" unset.
                if (this.sensorType == Sensor.TYPE_ACCELEROMETER) {
                    this.sensorInfo.put("t", "ac");
                }

                if (this.sensorType == Sensor.TYPE_GYROSCOPE) {
                    this.sensorInfo.put("t", "gy");
                }
            }
        } catch (JSONException e) {
            Logger.log(this.getClass(), 3, e);
        }

    }

    private void unregisterSensor(SensorManager sensorManager) {
        sensorManager.unregisterListener(this);
    }

    private void flushSamples() {
        try {
            this.sensorInfo.put("p", this.samples);
            // records ends up holding the single sensorInfo object, whose "p" array carries every
            // sample gathered.
            this.records.put(this.sensorInfo);
        } catch (JSONException e) {
            Logger.log(this.getClass(), 3, e);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        JSONArray kumo = new JSONArray();
        // Each sample is [x, y, z, wall-clock millis]. The axes are strings of the float widened
        // to double, so 9.8f is stored as "9.800000190734863". This assumes the sensor reports at
        // least three values.
        kumo.put(String.valueOf((double) sensorEvent.values[0]));
        kumo.put(String.valueOf((double) sensorEvent.values[1]));
        kumo.put(String.valueOf((double) sensorEvent.values[2]));
        kumo.put(System.currentTimeMillis());
        this.samples.put(kumo);
    }

    @Override
    public void start() {
        this.register(this.sensorManager);
        this.scheduleUnregister(this.sensorManager, this.delaySeconds);
    }

    @Override
    public void init(boolean upload) {
        this.upload = upload;
        this.sensorInfo = new JSONObject();
        this.samples = new JSONArray();
        this.records = new JSONArray();
        this.schedule();
    }

    @Override
    public void run() {
        // Without a handler nothing is registered or scheduled.
        if (this.handler != null) {
            this.start();
        }

    }
}

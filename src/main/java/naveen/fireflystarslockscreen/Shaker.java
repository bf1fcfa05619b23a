/*
 * Listens to the accelerometer and turns single readings into two events for its Callback: shaking
 * started and shaking stopped. The constructor registers the listener at once, so readings can
 * arrive before the caller's own setup is done. Two fields carry state between readings: whether a
 * shake is running, and when the last loud reading came. A stop is only noticed when a later quiet
 * reading arrives; if readings cease, shakingStopped never fires.
 */
package naveen.fireflystarslockscreen;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Watches the accelerometer. A reading whose force (|acceleration| / g) passes the threshold
 * starts a shake; once gap ms pass with no such reading, the shake has stopped.
 */
public class Shaker implements SensorEventListener {
    public interface Callback {
        void shakingStarted();

        void shakingStopped();
    }

    private final double threshold;
    private final long gap;
    private final Callback callback;
    private boolean shaking = false;
    private long lastShake = 0;

    public Shaker(Context context, double threshold, long gap, Callback callback) {
        this.threshold = threshold;
        this.gap = gap;
        this.callback = callback;
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The magnitude includes gravity, so a phone lying still reads about 1.0; a reading of (0,
        // 0, 1.3 g) gives a force of 1.3.
        double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.uptimeMillis();
        // The comparison is strict, so a force equal to threshold counts as quiet.
        if (force > threshold) {
            lastShake = now;
            // Only the first loud reading reports a start; later ones just move lastShake forward
            // and keep the shake alive.
            if (!shaking) {
                shaking = true;
                callback.shakingStarted();
            }
        } else if (shaking && now - lastShake > gap) {
            shaking = false;
            callback.shakingStopped();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

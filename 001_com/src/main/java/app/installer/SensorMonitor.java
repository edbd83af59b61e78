package app.installer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Watches the ROM's accelerometer for the way the device is held, as a rotation 0 to 3 (0, 90,
 * 180, 270 degrees), and tells the listener each time it turns. getDisplayInfo gives the display's
 * width, height and rotation and that held rotation.
 */
public class SensorMonitor implements SensorEventListener {

    public interface SensorListener {
        void onRomRotate(int rotation);
    }

    public Context context;
    public SensorManager sensorManager;
    public SensorListener listener;
    public volatile int rotation = -1;

    public SensorMonitor(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setListener(SensorListener listener) {
        this.listener = listener;
    }

    public void register() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Display width, height and rotation, then the held rotation (the display's while the sensor
     * has not told one).
     */
    public int[] getDisplayInfo() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int held = rotation < 0 ? display.getRotation() : rotation;
        return new int[]{metrics.widthPixels, metrics.heightPixels, display.getRotation(), held};
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // gravity mostly along the screen's z axis: lying flat, no way of holding it
        if (x * x + y * y < SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH / 4) {
            return;
        }
        int held;
        if (Math.abs(y) >= Math.abs(x)) {
            held = y > 0 ? 0 : 2;
        } else {
            held = x > 0 ? 1 : 3;
        }
        if (held != rotation) {
            rotation = held;
            if (listener != null) {
                listener.onRomRotate(held);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

/*
 * Computes the acceleration's magnitude in units of Earth gravity on each reading and tells the
 * listener whenever it tops 2.3.
 */
package app.dispatch3;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Detects the shake gesture that starts an event-setup session (over 2.3 g); its Listener is told. */
public class ShakeTrigger implements SensorEventListener {
    public Listener listener;

    public interface Listener {
        void onTrigger();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double squares = 0;
        // A phone at rest reads about (0, 0, 9.81), giving 1 g; a reading of (25, 0, 0) gives
        // about 2.55 g and fires.
        for (int i = 0; i < 3; i++) squares += Math.pow(event.values[i] / SensorManager.GRAVITY_EARTH, 2);
        if (listener != null && Math.sqrt(squares) > 2.3) listener.onTrigger();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

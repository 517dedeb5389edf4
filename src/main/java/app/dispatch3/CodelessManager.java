/*
 * Ties shake detection to the activity lifecycle. On resume it points the shared ShakeTrigger's
 * listener at a new CallbackDispatcher and registers the trigger with the accelerometer; on pause
 * it unregisters the trigger.
 */
package app.dispatch3;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.shared.AppSettings;

/** Codeless event setup: while an activity is in front, a shake asks whether a setup session may start. */
public class CodelessManager {
    public static void onActivityResumed(Activity activity, AppSettings settings, String appId) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing is registered and SessionTracker is left unchanged.
        if (accelerometer == null) return;
        SessionTracker.sensorManager = sensors;
        SessionTracker.shakeTrigger.listener = new CallbackDispatcher(settings, appId);
        sensors.registerListener(SessionTracker.shakeTrigger, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public static void onActivityPaused() {
        // The null check covers a pause before any resume, or a device without an accelerometer.
        if (SessionTracker.sensorManager != null) SessionTracker.sensorManager.unregisterListener(SessionTracker.shakeTrigger);
    }
}

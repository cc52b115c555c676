/*
 * Listens to the accelerometer at game rate and reports a shake when the total acceleration minus
 * gravity exceeds the configured strength. Setting the listener also registers with the sensor.
 * pause unregisters and resume registers again. After a reported shake, further shakes are ignored
 * until the fade-out duration, in milliseconds, has passed.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer for a shake of the phone: an acceleration beyond gravity above the strength; once a
 * shake is told, the next one must wait for the fade-out.
 */
public class ShakeManager implements SensorEventListener {
    private final SensorManager sensorManager;
    private ShakeListener shakeListener;
    private float shakeOffset;
    private float shakeStrength;
    private float shakeRange;
    private float shakeDamping;
    private long fadeInDuration;
    private long fadeOutDuration;
    private long lastShake;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
        // Registering here means the manager starts listening as soon as it has somewhere to send
        // shakes.
        resume();
    }

    public void resume() {
        // With no sensor service or no accelerometer, nothing is registered and no shake is ever
        // reported.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The magnitude of the acceleration vector minus gravity. At rest, about 9.81 gives about
        // 0. A reading of (12, 0, 9) gives 15 - 9.81 = 5.19, which counts when shakeStrength is 5.
        // Free fall gives a negative value.
        double strength = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // lastShake starts at 0, so the first shake always passes the gap test. With
        // fadeOutDuration at 1000, shakes at t and t+800 report only the first; a third at t+1200
        // reports again.
        if (strength > shakeStrength && now - lastShake > fadeOutDuration && shakeListener != null) {
            lastShake = now;
            shakeListener.onShake(strength);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setShakeOffset(float shakeOffset) {
        this.shakeOffset = shakeOffset;
    }

    /**
     * Compared in m/s² beyond gravity; at zero, any reading above 1 g reports a shake.
     */
    public void setShakeStrength(float shakeStrength) {
        this.shakeStrength = shakeStrength;
    }

    public void setShakeRange(float shakeRange) {
        this.shakeRange = shakeRange;
    }

    public void setFadeInDuration(long fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    /**
     * In milliseconds, because it is compared with a difference of System.currentTimeMillis
     * values.
     */
    public void setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }

    public void setShakeDamping(float shakeDamping) {
        this.shakeDamping = shakeDamping;
    }
}

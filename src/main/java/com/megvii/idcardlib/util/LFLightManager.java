/*
 * Forwards ambient light readings from the device's default light sensor to a single registered
 * callback. The constructor registers an internal sensor listener straight away at UI rate, and
 * each reading is passed on only while a callback is set. Callers should call destroy to
 * unregister the sensor listener.
 */
package com.megvii.idcardlib.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class LFLightManager {
    private final SensorManager mSystemService;
    private final Sensor mDefaultSensor;
    private LFLightSensorListener mLightSensorListener;
    private SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings that arrive before a callback is registered are dropped rather than queued.
            if (mLightSensorListener != null) {
                // For a light sensor the first value is the illuminance in lux.
                float value = event.values[0];
                mLightSensorListener.onLightChange(value);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    public LFLightManager(Context context) {
        mSystemService = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mDefaultSensor = mSystemService.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Registration starts here, so sensor events flow from construction until destroy is
        // called.
        mSystemService.registerListener(mSensorEventListener, mDefaultSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void destroy() {
        if (mSystemService != null) {
            mSystemService.unregisterListener(mSensorEventListener);
        }
    }

    public void registerLightSensorListener(LFLightSensorListener listener) {
        // Only one callback is kept, so a new call replaces the previous one, and passing null
        // stops delivery.
        this.mLightSensorListener = listener;
    }

    public interface LFLightSensorListener {
        void onLightChange(float lightValue);
    }

}

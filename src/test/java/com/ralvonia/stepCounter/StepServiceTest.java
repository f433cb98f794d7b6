package com.ralvonia.stepCounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.ralvonia.stepCounter.counter.sensor.dao.SportInfoDAO;
import com.ralvonia.stepCounter.counter.sensor.data.SensorData;
import com.ralvonia.stepCounter.counter.sensor.service.StepService;
import com.ralvonia.stepCounter.counter.sensor.utilities.CalculateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The step-counter sensor gives the steps since boot: the service stores per day the steps between
 * two of its values, counting a smaller value as a restart, and none before the first value.
 */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    private SensorManager sensorManager;

    private void counter(float value) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{value}).setTimestamp(System.nanoTime()).build());
    }

    @Test
    public void storesTodaysStepsFromTheCumulativeCounterAcrossARestart() {
        Context context = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(sensor);
        // yesterday's row, with the credits earned so far
        SportInfoDAO dao = new SportInfoDAO(context);
        String table = SensorData.getUsername();
        dao.saveSteps(table, "2000-01-01", 800);
        ContentValues credits = new ContentValues();
        credits.put("user_total_credits", 15);
        dao.update(table, credits, "user_date=?", new String[]{"2000-01-01"});

        final int[] reported = {-1};
        StepService service = Robolectric.buildService(StepService.class).create().get();
        service.registerCallback(new StepService.ICallback() {
            public void stepsChanged(int value) {
                reported[0] = value;
            }

            public void paceChanged(int value) {
            }

            public void distanceChanged(float value) {
            }

            public void speedChanged(float value) {
            }

            public void caloriesChanged(float value) {
            }
        });

        counter(5000);   // the steps before the service's first value are not today's
        counter(5030);
        counter(12);     // restarted: 12 steps since boot
        String today = CalculateUtil.GetNowTime();
        assertEquals(42, dao.getSteps(table, today));
        assertEquals(800, dao.getSteps(table, "2000-01-01"));
        assertEquals(42, reported[0]);

        Cursor c = dao.query("select user_total_credits from " + table + " where user_date=?", new String[]{today});
        c.moveToFirst();
        assertEquals(15, c.getInt(0));
        c.close();
    }
}

package com.cyratia.share1.ant;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import plugin.PluginService;

@RunWith(RobolectricTestRunner.class)
public class AntSensorManagerTest {
   static final String HEART_RATE = "com.dsi.ant.plugins.zalreto.heartrate.HeartRateService";

   /** An app's manager: it writes down what it is told. */
   static class Recorder extends AntSensorManager {
      final List<String> told = new ArrayList<>();

      Recorder() {
         super(RuntimeEnvironment.getApplication());
      }

      @Override public void reportStatus(String sensor, int deviceNumber, String status, String details) { told.add(sensor + " " + deviceNumber + " " + status + " " + details); }
      @Override public void onPedalEvent(long count, int value) { told.add("pedal " + count + " " + value); }
      @Override public void onDistance(float value) { told.add("distance " + value); }
      @Override public void onPower(float value) { told.add("power " + value); }
      @Override public void onTorque(float value) { told.add("torque " + value); }
      @Override public void onCadence(float value) { told.add("cadence " + value); }
      @Override public void onSpeed(float value) { told.add("speed " + value); }
      @Override public void onTemperature(float value) { told.add("temperature " + value); }
      @Override public void onWheelSpeed(float value) { told.add("wheel speed " + value); }
      @Override public void onCalibrationResult(float value) { told.add("calibration " + value); }
   }

   @Before
   public void noSensors() {
      PluginService.reset();
   }

   @Test
   public void heartRateIsFoundConnectedAndRead() {
      PluginService.Sensor sensor = PluginService.addSensor(HEART_RATE, 4711, "Belt", 30000);
      Recorder manager = new Recorder();
      manager.startScan("hrate");
      ShadowLooper.idleMainLooper();
      manager.connectHr("4711");
      Bundle event = new Bundle();
      event.putInt("int_computedHeartRate", 72);
      event.putLong("long_heartBeatCounter", 1234);
      PluginService.sendEvent(sensor, 201, event);
      assertEquals(List.of("ant_hrate " + manager.instanceId + " scanning ", "ant_hrate 4711 found Belt", "ant_hrate 4711 connected TRACKING", "pedal 1234 72"), manager.told);
   }
}

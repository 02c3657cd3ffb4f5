package com.cyratia.share1.ant;

import static com.cyratia.share1.ant.AntSensorManagerTest.event;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import plugin.PluginService;

/**
 * The example: an app's manager with one sensor of each kind, played by the stand-in service,
 * prints what it is told. Run by the README's command; the default test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class RideExample {
   static void show(String step, AntSensorManagerTest.Recorder app) {
      System.out.println(step);
      app.news().forEach(line -> System.out.println("   " + line));
   }

   @Test
   public void ride() {
      // Each sensor's service version of 30000 is checked at access against the client's
      // getRequiredServiceVersion. A lower number would make access fail with
      // DEPENDENCY_NOT_INSTALLED.
      PluginService.Sensor temp = PluginService.addSensor(AntSensorManagerTest.TEMPERATURE, 1, "Thermo", 30000);
      PluginService.Sensor hr = PluginService.addSensor(AntSensorManagerTest.HEART_RATE, 2, "Belt", 30000);
      PluginService.Sensor power = PluginService.addSensor(AntSensorManagerTest.POWER, 3, "Crank", 30000);
      PluginService.Sensor cadence = PluginService.addSensor(AntSensorManagerTest.CADENCE, 4, "Cad", 30000);
      AntSensorManagerTest.Recorder app = new AntSensorManagerTest.Recorder();
      app.startScan("all");
      // Without this idle the posted scan reports would stay queued, and no sensor would have
      // reached the recorder before the connects below.
      ShadowLooper.idleMainLooper();
      show("scan all:", app);
      app.connectTemp("1");
      app.connectHr("2");
      app.connectPower("3");
      app.connectCadence("4");
      show("connect each:", app);
      // sendEvent reaches a client only when that client holds the sensor and has subscribed the
      // event id. Any other event is dropped without a trace.
      PluginService.sendEvent(temp, 201, event("decimal_currentTemperature", new BigDecimal("21.4")));
      PluginService.sendEvent(hr, 201, event("int_computedHeartRate", 128, "long_heartBeatCounter", 312L));
      PluginService.sendEvent(power, 201, event("decimal_calculatedPower", new BigDecimal(215), "int_dataSource", 0x10));
      PluginService.sendEvent(cadence, 201, event("decimal_calculatedCadence", new BigDecimal(88)));
      show("a reading from each:", app);
      app.manualCalibrate();
      PluginService.sendEvent(power, 214, event("int_requestStatus", 0));
      PluginService.sendEvent(power, 204, event("int_calibrationId", 0xAC, "int_calibrationData", 512));
      show("calibrate (toast: " + ShadowToast.getTextOfLatestToast().replace('\n', ',') + "):", app);
      app.autoZero();
      PluginService.sendEvent(power, 214, event("int_requestStatus", 0));
      show("auto-zero:", app);
      app.stopAllScans();
      show("stop:", app);
   }
}

/*
 * Drives a recording AntSensorManager subclass against sensors registered with PluginService,
 * which also delivers events and records requests. Before each test the service is reset and one
 * sensor of each kind is added, with device numbers 1 to 4. The shared manager then scans every
 * kind and connects each sensor. Tests clear the record with news(), send events by id with a
 * Bundle built by event(), and compare the ordered lines told to the Recorder. A second manager
 * comes from scanned(), which runs the main looper so that scan results have arrived before it
 * returns.
 */
package com.cyratia.share1.ant;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.zalreto.AntHeartRatePcc;
import plugin.PluginConfig;
import plugin.PluginService;

/**
 * Each job as an app runs it: a manager subclass, sensors played by the stand-in service.
 */
@RunWith(RobolectricTestRunner.class)
public class AntSensorManagerTest {
   /**
    * Service class names the clients bind to. POWER is the same component SensorController's
    * intent names.
    */
   static final String TEMPERATURE = "com.dsi.ant.plugins.zalreto.environment.EnvironmentService";
   static final String HEART_RATE = "com.dsi.ant.plugins.zalreto.heartrate.HeartRateService";
   static final String POWER = "com.dsi.ant.plugins.zalreto.bikepower.BikePowerService";
   static final String CADENCE = "com.dsi.ant.plugins.zalreto.bikecadence.BikeCadenceService";

   /** An app's manager: it writes down what it is told. */
   static class Recorder extends AntSensorManager {
      final List<String> told = new ArrayList<>();

      Recorder() {
         super(RuntimeEnvironment.getApplication());
      }

      /**
       * Each report becomes "sensor number status details", e.g. "ant_hrate 2 found Belt", so the
       * tests can compare whole lists.
       */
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

      /** What it was told since the last call. */
      List<String> news() {
         // Copying before clearing lets each assertion see only what happened since the previous
         // call.
         List<String> news = new ArrayList<>(told);
         told.clear();
         return news;
      }
   }

   PluginService.Sensor temp, hr, power, cadence;
   Recorder manager;

   /** Pairs of key and value, put by the value's type as the service does. */
   static Bundle event(Object... pairs) {
      Bundle bundle = new Bundle();
      // Keys and values alternate, so an odd count throws on pairs[i + 1]. Values other than
      // Integer, Long and byte[], such as BigDecimal, are put as Serializable, which is how the
      // "decimal_" keys are read back.
      for (int i = 0; i < pairs.length; i += 2) {
         String key = (String) pairs[i];
         if (pairs[i + 1] instanceof Integer) bundle.putInt(key, (Integer) pairs[i + 1]);
         else if (pairs[i + 1] instanceof Long) bundle.putLong(key, (Long) pairs[i + 1]);
         else if (pairs[i + 1] instanceof byte[]) bundle.putByteArray(key, (byte[]) pairs[i + 1]);
         else bundle.putSerializable(key, (Serializable) pairs[i + 1]);
      }
      return bundle;
   }

   static Recorder scanned(String sensor) {
      Recorder recorder = new Recorder();
      recorder.startScan(sensor);
      // Runs the scan results posted to the main looper, so the device lists are filled before the
      // recorder is used.
      ShadowLooper.idleMainLooper();
      return recorder;
   }

   @Before
   public void everySensorConnected() {
      PluginService.reset();
      temp = PluginService.addSensor(TEMPERATURE, 1, "Thermo", 30000);
      hr = PluginService.addSensor(HEART_RATE, 2, "Belt", 30000);
      power = PluginService.addSensor(POWER, 3, "Crank", 30000);
      cadence = PluginService.addSensor(CADENCE, 4, "Cad", 30000);
      // Device numbers go to connect as strings.
      manager = scanned("all");
      manager.connectTemp("1");
      manager.connectHr("2");
      manager.connectPower("3");
      manager.connectCadence("4");
   }

   @Test
   public void scanAllFindsEveryKindAndConnectsIt() {
      int id = manager.instanceId;
      // Reports come in three rounds: scanning, with the manager's instanceId as the number, then
      // found, then connected TRACKING, each in the order temperature, heart rate, power, cadence.
      assertEquals(List.of("ant_temperature " + id + " scanning ", "ant_hrate " + id + " scanning ", "ant_power " + id + " scanning ", "ant_cadence " + id + " scanning ",
            "ant_temperature 1 found Thermo", "ant_hrate 2 found Belt", "ant_power 3 found Crank", "ant_cadence 4 found Cad",
            "ant_temperature 1 connected TRACKING", "ant_hrate 2 connected TRACKING", "ant_power 3 connected TRACKING", "ant_cadence 4 connected TRACKING"), manager.news());
      // The lists are in the same order as ScanStateCallback's codes 0 to 3.
      assertEquals(List.of(List.of(temp), List.of(hr), List.of(power), List.of(cadence)), List.of(manager.tempDevices, manager.hrDevices, manager.powerDevices, manager.cadenceDevices));
   }

   @Test
   public void restartingAScanDisconnectsClosesAndClearsFirst() {
      manager.news();
      // The old heart-rate device is disconnected and hrDevices emptied before the new scan
      // reports.
      manager.startHrScan();
      assertEquals(List.of("ant_hrate 2 disconnected ", "ant_hrate " + manager.instanceId + " scanning "), manager.news());
      assertEquals(List.of(), manager.hrDevices);
      PluginService.addSensor(HEART_RATE, 5, "Strap", 30000);
      ShadowLooper.idleMainLooper();
      // Only the new scan reports, the closed one no more.
      assertEquals(List.of("ant_hrate 2 found Belt", "ant_hrate 5 found Strap"), manager.news());
   }

   @Test
   public void connectReportsAGoneSensorAndIgnoresAnUnknownOrHeldOne() {
      PluginService.Sensor gone = PluginService.addSensor(HEART_RATE, 5, "Strap", 30000);
      Recorder other = scanned("hrate");
      other.news();
      PluginService.removeSensor(gone);
      // Sensor 5 is gone, so only it reports connect_failed. Device 99 was never found, and device
      // 2 is held by the shared manager, so neither reports anything.
      other.connectHr("5");
      other.connectHr("99");
      other.connectHr("2");
      assertEquals(List.of("ant_hrate 5 connect_failed SEARCH_TIMEOUT"), other.news());
      // A connected sensor that goes out of reach reports its new state.
      manager.news();
      PluginService.removeSensor(hr);
      // The number is 0 because a state change carries no device number.
      assertEquals(List.of("ant_hrate 0 state DEAD"), manager.news());
   }

   @Test
   public void heartRateRrIntervalsAndOperatingTimeArrive() {
      manager.news();
      // A heart-rate event reaches onPedalEvent with the beat count and the rate, giving "pedal
      // 1234 72".
      PluginService.sendEvent(hr, 201, event("int_computedHeartRate", 72, "long_heartBeatCounter", 1234L));
      // Flag 1 with 1024 arrives as onWheelSpeed(1024 / 1.024), i.e. 1000, computed in float as
      // the expected string is.
      PluginService.sendEvent(hr, 207, event("decimal_calculatedRrInterval", new BigDecimal(1024), "int_rrFlag", 1));
      // An interval with no beat behind it is dropped.
      PluginService.sendEvent(hr, 207, event("decimal_calculatedRrInterval", new BigDecimal(900), "int_rrFlag", 4));
      // At most one battery report per 300 s of operating time, counted from connection.
      for (long seconds : new long[] {299, 300, 599, 3725}) {
         PluginService.sendEvent(hr, 101, event("long_cumulativeOperatingTime", seconds));
      }
      assertEquals(List.of("pedal 1234 72", "wheel speed " + 1024 / 1.024F, "ant_hrate 2 battery 0:05", "ant_hrate 2 battery 1:02"), manager.news());
   }

   @Test
   public void anOldServiceStillSendsHeartRateThroughTheLegacyPage() {
      PluginService.Sensor old = PluginService.addSensor(HEART_RATE, 6, "Old", 20000);
      Recorder other = scanned("hrate");
      other.connectHr("6");
      other.news();
      // The old service's 202 event reports nothing, while its 201 still gives a pedal line.
      PluginService.sendEvent(old, 202, event("decimal_timestampOfLastEvent", new BigDecimal("1.5")));
      PluginService.sendEvent(old, 201, event("int_computedHeartRate", 60, "long_heartBeatCounter", 10L));
      // RR intervals need a newer service, so none are subscribed.
      PluginService.sendEvent(old, 207, event("decimal_calculatedRrInterval", new BigDecimal(1024), "int_rrFlag", 1));
      assertEquals(List.of("pedal 10 60"), other.news());
      // Null unsubscribes heart rate on an old service too.
      other.hrPcc.subscribeHeartRateEvents(null);
      PluginService.sendEvent(old, 201, event("int_computedHeartRate", 61, "long_heartBeatCounter", 11L));
      assertEquals(List.of(), other.news());
   }

   @Test
   public void powerMeterEventsArrive() {
      manager.news();
      PluginService.sendEvent(power, 201, event("decimal_calculatedPower", new BigDecimal(250), "int_dataSource", 0x10));
      PluginService.sendEvent(power, 202, event("decimal_calculatedTorque", new BigDecimal("30.5"), "int_dataSource", 0x12));
      PluginService.sendEvent(power, 205, event("int_calculatedDistance", 1200));
      PluginService.sendEvent(power, 211, event("int_autoZeroStatus", 1));
      // Battery: 150 units of 2 s; the next report needs 300 s more.
      PluginService.sendEvent(power, 213, event("long_cumulativeOperatingTime", 150L, "int_cumulativeOperatingTimeResolution", 2,
            "decimal_batteryVoltage", new BigDecimal("3.04"), "int_batteryStatusCode", 2));
      // 250 units of 2 s give 500 s, only 200 past the first report, so this one is not reported.
      PluginService.sendEvent(power, 213, event("long_cumulativeOperatingTime", 250L, "int_cumulativeOperatingTimeResolution", 2,
            "decimal_batteryVoltage", new BigDecimal("3.0"), "int_batteryStatusCode", 3));
      assertEquals(List.of("power 250.0", "torque 30.5", "distance 1200.0", "ant_power 3 auto_zero ON", "ant_power 3 battery Status: GOOD;Voltage: 3.0 V;Time: 0:05:00"), manager.news());
      // The events PowerEventListener only reads.
      for (int id : new int[] {102, 103, 206, 207, 208, 209, 210, 212}) {
         // Each event carries every key, so whichever field its handler reads is present. None of
         // them may reach the manager.
         PluginService.sendEvent(power, id, event("int_dataSource", 0x10, "decimal_manufacturerId", BigDecimal.ONE, "decimal_softwareRevision", BigDecimal.ONE,
               "decimal_crankLength", new BigDecimal("172.5"), "decimal_instantaneousCadence", BigDecimal.TEN, "decimal_pedalPowerPercentage", BigDecimal.TEN,
               "decimal_torqueEffectiveness", BigDecimal.TEN, "decimal_pedalSmoothness", BigDecimal.TEN, "decimal_rawPower", BigDecimal.TEN));
      }
      assertEquals(List.of(), manager.news());
   }

   @Test
   public void wheelRevolutionsGiveSpeedAndDistanceFromTheCommittedPoint() {
      manager.news();
      // The first count only starts the speed, and gives distance 100 × 2.07 from a saved value of
      // 0. Committing makes that the new zero, so 102 revolutions at 2.0 s give speed 2 × 2.07 / 1
      // and distance 2 × 2.07. Speed is told before distance, following the order in
      // handleMessage.
      PluginService.sendEvent(power, 203, event("decimal_timestampOfLastEvent", new BigDecimal("1.0"), "long_cumulativeWheelRevolutions", 100L));
      manager.commitPendingValue();
      PluginService.sendEvent(power, 203, event("decimal_timestampOfLastEvent", new BigDecimal("2.0"), "long_cumulativeWheelRevolutions", 102L));
      // No new revolution: no speed, as the time between would be 0.
      PluginService.sendEvent(power, 203, event("decimal_timestampOfLastEvent", new BigDecimal("2.0"), "long_cumulativeWheelRevolutions", 102L));
      float wheel = 2.07F;
      // The repeated event adds only a distance line, because the speed receiver needs a later
      // time.
      assertEquals(List.of("distance " + 100 * wheel, "speed " + 2 * wheel, "distance " + (102 * wheel - 100 * wheel), "distance " + (102 * wheel - 100 * wheel)), manager.news());
   }

   @Test
   public void cadenceArrivesAndARepeatedCountOnce() {
      manager.news();
      PluginService.sendEvent(cadence, 201, event("decimal_calculatedCadence", new BigDecimal(90)));
      // 2.5 s becomes 2500 ms. The identical second event is dropped, and 3.1 s gives 3100.
      PluginService.sendEvent(cadence, 202, event("decimal_timestampOfLastEvent", new BigDecimal("2.5"), "long_cumulativeRevolutions", 7L));
      PluginService.sendEvent(cadence, 202, event("decimal_timestampOfLastEvent", new BigDecimal("2.5"), "long_cumulativeRevolutions", 7L));
      PluginService.sendEvent(cadence, 202, event("decimal_timestampOfLastEvent", new BigDecimal("3.1"), "long_cumulativeRevolutions", 8L));
      assertEquals(List.of("cadence 90.0", "pedal 7 2500", "pedal 8 3100"), manager.news());
   }

   @Test
   public void temperatureArrivesHalvedAsACalibrationResult() {
      manager.news();
      // 30.0 arrives through onCalibrationResult as 15.0.
      PluginService.sendEvent(temp, 201, event("decimal_currentTemperature", new BigDecimal("30.0")));
      assertEquals(List.of("calibration 15.0"), manager.news());
   }

   @Test
   public void manualCalibrationAsksTheSensorAndShowsItsFirstMessage() {
      // A manager with no power client shows a toast and sends nothing.
      new Recorder().manualCalibrate();
      assertEquals("Manual Calibration: not connected.", ShadowToast.getTextOfLatestToast());
      manager.news();
      manager.manualCalibrate();
      assertEquals(List.of(0xAA), power.requests);
      PluginService.sendEvent(power, 214, event("int_requestStatus", 0));
      // Status 0 arrives as PASS under "calibration" for device 3.
      assertEquals(List.of("ant_power 3 calibration PASS"), manager.news());
      PluginService.sendEvent(power, 204, event("int_calibrationId", 0xAC, "int_calibrationData", 5));
      PluginService.sendEvent(power, 204, event("int_calibrationId", 0xAF));
      // Only the first message after the request is shown. The count of 2 is the not-connected
      // toast plus this one, so the 0xAF message shows nothing.
      assertEquals("GENERAL_CALIBRATION_SUCCESS\n data = 5", ShadowToast.getTextOfLatestToast());
      assertEquals(2, ShadowToast.shownToastCount());
   }

   @Test
   public void calibrationMessagesShowManufacturerBytesOnlyForCustomParameters() {
      manager.manualCalibrate();
      // A custom-parameter message lists each manufacturer byte in brackets, followed by the
      // offset. After a new request, a 0xAC message shows only its name, even though bytes came
      // with it.
      PluginService.sendEvent(power, 204, event("int_calibrationId", 0xBB, "arrayByte_manufacturerSpecificData", new byte[] {1, -2}, "int_ctfOffset", 3));
      assertEquals("CUSTOM_CALIBRATION_PARAMETER_RESPONSE\n bytes = [1][-2]\n offset = 3", ShadowToast.getTextOfLatestToast());
      manager.manualCalibrate();
      PluginService.sendEvent(power, 204, event("int_calibrationId", 0xAC, "arrayByte_manufacturerSpecificData", new byte[] {1}));
      assertEquals("GENERAL_CALIBRATION_SUCCESS", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void autoZeroReportsEachAnswerUntilTheFinalOne() {
      Recorder unconnected = new Recorder();
      unconnected.autoZero();
      // With no client, the report carries number 0 and the text "not connected".
      assertEquals(List.of("ant_power 0 auto_zero_on not connected"), unconnected.news());
      manager.news();
      manager.autoZero();
      assertEquals(List.of(0xAB), power.requests);
      // PENDING keeps the request waiting; after the final answer no receiver waits.
      for (int status : new int[] {4, 0, 0}) {
         PluginService.sendEvent(power, 214, event("int_requestStatus", status));
      }
      assertEquals(List.of("ant_power 3 auto_zero_on PENDING", "ant_power 3 auto_zero_on PASS"), manager.news());
   }

   @Test
   public void refreshStatusReportsConnectedStoppedAndRestartsAnOpenScan() {
      manager.news();
      manager.refreshStatus();
      assertEquals(List.of("ant_temperature 1 connected TRACKING", "ant_hrate 2 connected TRACKING", "ant_power 3 connected TRACKING", "ant_cadence 4 connected TRACKING"), manager.news());
      Recorder other = scanned("hrate");
      other.news();
      other.refreshStatus();
      // A manager scanning only heart rate reports the other kinds as stopped with number 0, and
      // heart rate as scanning under its instanceId.
      assertEquals(List.of("ant_temperature 0 stopped ", "ant_hrate " + other.instanceId + " scanning ", "ant_power 0 stopped ", "ant_cadence 0 stopped "), other.news());
   }

   @Test
   public void stoppingDisconnectsClearsAndFreesTheSensors() {
      manager.news();
      manager.disconnectHr();
      manager.stopAllScans();
      // disconnectHr reports first. stopAllScans then reports the other three in code order and
      // empties every list.
      assertEquals(List.of("ant_hrate 2 disconnected ", "ant_temperature 1 disconnected ", "ant_power 3 disconnected ", "ant_cadence 4 disconnected "), manager.news());
      assertEquals(List.of(List.of(), List.of(), List.of(), List.of()), List.of(manager.tempDevices, manager.hrDevices, manager.powerDevices, manager.cadenceDevices));
      Recorder other = scanned("power");
      other.connectPower("3");
      // Index 2 follows the scanning and found lines. A successful connect shows that the stopped
      // manager freed sensor 3.
      assertEquals("ant_power 3 connected TRACKING", other.news().get(2));
   }

   @Test
   public void createGivesAHeartRateSensorWithoutAScan() {
      PluginService.Sensor spare = PluginService.addSensor(HEART_RATE, 8, "Spare", 30000);
      List<Object> results = new ArrayList<>();
      // PluginConfig with device 8 connects without a scan. The lambda keeps the plugin it is
      // given.
      AntHeartRatePcc.create(manager.context, new PluginConfig(8, (plugin, result, state) -> results.add(plugin)));
      AntHeartRatePcc client = (AntHeartRatePcc) results.get(0);
      List<String> beats = new ArrayList<>();
      client.subscribeHeartRateEvents((timestamp, flags, heartRate, count, dataState) -> beats.add(count + " " + heartRate + " " + dataState));
      PluginService.sendEvent(spare, 201, event("int_computedHeartRate", 65, "long_heartBeatCounter", 3L));
      // The beat line reads count, rate, then data state, which here is LIVE_DATA.
      assertEquals(List.of("3 65 LIVE_DATA"), beats);
   }
}

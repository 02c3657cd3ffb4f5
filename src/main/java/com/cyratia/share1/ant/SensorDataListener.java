/*
 * Forwards heart-rate and power-meter readings from the plugin to the manager, one instance per
 * subscription, each tagged with the device number for status reports. Numeric readings go to the
 * matching abstract on* method as floats, while battery, operating-time and auto-zero events
 * become reportStatus calls. Battery and operating-time reports are throttled against last-report
 * fields in the manager, which the connect methods reset to 0.
 */
package com.cyratia.share1.ant;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Locale;

import antbase.BatteryStatusReceiver;
import antbase.OperatingTimeReceiver;
import zalreto.AutoZeroStatus;
import zalreto.AutoZeroStatusReceiver;
import zalreto.CalculatedDistanceReceiver;
import zalreto.CalculatedPowerReceiver;
import zalreto.CalculatedTorqueReceiver;
import app.zalreto.DataSource;
import app.zalreto.DataState;
import app.zalreto.HeartRateListener;
import zalreto.PowerDataSource;
import app.zalreto.RrIntervalListener;
import antstate.BatteryStatus;

final class SensorDataListener implements HeartRateListener, RrIntervalListener, BatteryStatusReceiver, AutoZeroStatusReceiver, OperatingTimeReceiver, CalculatedPowerReceiver, CalculatedTorqueReceiver, CalculatedDistanceReceiver {
   final ConnectCallback owner;
   final int deviceNum;

   @Override
   public void onHeartRateEvent(long timestamp, EnumSet flags, int heartRate, long beatCount, DataState dataState) {
      // The beat count and heart rate are passed to onPedalEvent as its count and value.
      this.owner.manager.onPedalEvent(beatCount, heartRate);
   }

   @Override
   public void onRrInterval(long timestamp, BigDecimal interval, DataSource source) {
      float value = interval.floatValue();
      // Readings flagged HEART_RATE_ZERO_DETECTED are dropped; the others are divided by 1.024, so
      // 512 becomes 500.
      if (source == DataSource.HEART_RATE_ZERO_DETECTED) {
         return;
      }
      this.owner.manager.onWheelSpeed(value / 1.024F);
   }

   @Override
   public void onBatteryStatus(long operatingTime, BigDecimal voltage, BatteryStatus status, int resolution) {
      // Operating time comes in units of resolution seconds; for example, 745 units at resolution
      // 5 give 3725 seconds, which is formatted as Time: 1:02:05.
      long seconds = operatingTime * resolution;
      AntSensorManager manager = this.owner.manager;
      // Battery reports are throttled to one per batteryReportInterval seconds of operating time.
      if (seconds < manager.lastPowerBatteryReport + manager.batteryReportInterval) {
         return;
      }
      // Storing the report time moves the threshold; with the 300 s interval, a report at 3725 s
      // blocks the next one until 4025 s.
      manager.lastPowerBatteryReport = seconds;
      long hours = seconds / 3600L;
      long minutes = seconds % 3600L / 60L;
      long secs = seconds % 60L;
      // Locale.US keeps the voltage's decimal separator a dot.
      String text = "Status: " + status.toString()
            + String.format(Locale.US, ";Voltage: %.1f V", voltage.floatValue())
            + String.format(";Time: %d:%02d:%02d", hours, minutes, secs);
      this.owner.manager.reportStatus("ant_power", this.deviceNum, "battery", text);
   }

   @Override
   public void onAutoZeroStatus(AutoZeroStatus status) {
      this.owner.manager.reportStatus("ant_power", this.deviceNum, "auto_zero", status.toString());
   }

   @Override
   public void onOperatingTime(long seconds) {
      AntSensorManager manager = this.owner.manager;
      // Same throttle rule as onBatteryStatus but on lastHrBatteryReport, so heart-rate and power
      // reports are throttled independently.
      if (seconds < manager.lastHrBatteryReport + manager.batteryReportInterval) {
         return;
      }
      manager.lastHrBatteryReport = seconds;
      long hours = seconds / 3600L;
      long minutes = seconds % 3600L / 60L;
      long secs = seconds % 60L;
      // Only hours and minutes are sent; 3725 seconds give "1:02".
      String text = String.format("%d:%02d", hours, minutes);
      this.owner.manager.reportStatus("ant_hrate", this.deviceNum, "battery", text);
   }

   @Override
   public void onCalculatedPower(long timestamp, PowerDataSource source, BigDecimal power) {
      source.toString();
      source.ordinal();
      float value = power.floatValue();
      this.owner.manager.onPower(value);
   }

   @Override
   public void onCalculatedTorque(long timestamp, PowerDataSource source, BigDecimal torque) {
      source.toString();
      source.ordinal();
      float value = torque.floatValue();
      this.owner.manager.onTorque(value);
   }

   @Override
   public void onCalculatedDistance(long timestamp, PowerDataSource source, int value) {
      source.toString();
      source.ordinal();
      // The integer distance is widened to float for onDistance.
      this.owner.manager.onDistance(value);
   }

   public SensorDataListener(ConnectCallback owner, int deviceNum) {
      this.owner = owner;
      this.deviceNum = deviceNum;
   }
}

/*
 * Keeps one ANT+ connection slot each for temperature, heart rate, power and cadence sensors, and
 * runs the scan, connect and disconnect cycle for them. A start*Scan call opens an asynchronous
 * scan and reports "scanning". A connect* call looks up a device number among that sensor's scan
 * results and asks the scan for device access. ConnectCallback then stores the granted plugin in
 * the matching field and subscribes listeners that push readings and status back through the
 * abstract on* methods and reportStatus, which a subclass implements. Each sensor's scan, plugin
 * and result-list fields form one state that the stop, disconnect and refresh methods tear down or
 * report together.
 */
package com.cyratia.share1.ant;

import android.content.Context;
import android.widget.Toast;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

import antbase.CadenceScanResult;
import antbase.PluginResult;
import zalreto.AntCadencePcc;
import app.zalreto.AntHeartRatePcc;
import zalreto.AntTemperaturePcc;
import app.zalreto.SensorController;

public abstract class AntSensorManager {
   /**
    * Shared by all managers; each constructor increments it, so the first manager gets id 1 and
    * the second gets 2.
    */
   static int instanceCount = 0;
   Context context;
   int instanceId;
   /**
    * For each sensor the Pcc field is non-null only while a device is connected (ConnectCallback
    * sets it on success), the scan field is non-null while a scan is open, and the list holds that
    * scan's results, which the connect methods search.
    */
   AntTemperaturePcc tempPcc = null;
   PluginResult tempScan = null;
   ArrayList<AsyncScanResultDeviceInfo> tempDevices;
   AntHeartRatePcc hrPcc = null;
   PluginResult hrScan = null;
   ArrayList<AsyncScanResultDeviceInfo> hrDevices;
   SensorController powerPcc = null;
   PluginResult powerScan = null;
   ArrayList<AsyncScanResultDeviceInfo> powerDevices;
   AntCadencePcc cadencePcc = null;
   CadenceScanResult cadenceScan = null;
   ArrayList<AsyncScanResultDeviceInfo> cadenceDevices;
   /**
    * Passed to the wheel speed and distance receivers when a power device connects.
    */
   BigDecimal wheelCircumference = new BigDecimal("2.07");
   /**
    * Operating time in seconds of the last heart-rate and power battery reports; connectHr and
    * connectPower reset them to 0 so reporting restarts for a new device.
    */
   long lastHrBatteryReport = 0L;
   long lastPowerBatteryReport = 0L;
   long lastCadenceEvent = 0L;
   /**
    * Seconds of operating time between battery reports; with 300, a report at 600 s suppresses the
    * others until 900 s.
    */
   long batteryReportInterval = 300L;
   /**
    * Counts calibration messages since manualCalibrate; PowerEventListener shows only the message
    * that finds it at 0.
    */
   long calibrationMessageCount = 0L;
   float savedValue = 0.0F;
   float pendingValue = 0.0F;

   public AntSensorManager(Context context) {
      this.context = context;
      // Sent as the device number in "scanning" reports, since no device is known yet.
      this.instanceId = ++instanceCount;
      this.tempDevices = new ArrayList<>();
      this.hrDevices = new ArrayList<>();
      this.powerDevices = new ArrayList<>();
      this.cadenceDevices = new ArrayList<>();
   }

   /**
    * Restarts the heart-rate scan: any open scan is torn down first, then a new asynchronous scan
    * is opened and "scanning" or "error" is reported.
    */
   public final void startHrScan() {
      String error = null;
      if (this.hrScan != null) {
         // Disconnecting before closing the scan releases the plugin and reports "disconnected"
         // with its device number.
         this.disconnectHr();
         this.hrScan.closeScan();
         this.hrScan = null;
      }

      // Cleared so connectHr cannot match a device from the previous scan.
      this.hrDevices.clear();
      // Scan callbacks use codes 0 to 3 (temperature, heart rate, power, cadence); the
      // access-state callbacks made in the connect methods use 4 to 7 in the same order.
      ScanStateCallback callback = new ScanStateCallback(this, 1);
      // Reset so that a thrown exception leaves it null and the check below reports an error.
      this.hrScan = null;

      try {
         this.hrScan = AntHeartRatePcc.startAsyncScan(this.context, callback);
      } catch (Exception e) {
         error = e.toString();
      }

      if (this.hrScan == null) {
         // Device number 0 marks the failure; details hold the exception text, or null if
         // startAsyncScan returned null without throwing.
         this.reportStatus("ant_hrate", 0, "error", error);
      } else {
         this.reportStatus("ant_hrate", this.instanceId, "scanning", "");
      }

   }

   /**
    * Same restart sequence as startHrScan, with scan code 2 and the ant_power tag.
    */
   public final void startPowerScan() {
      String error = null;
      if (this.powerScan != null) {
         this.disconnectPower();
         this.powerScan.closeScan();
         this.powerScan = null;
      }

      this.powerDevices.clear();
      ScanStateCallback callback = new ScanStateCallback(this, 2);
      this.powerScan = null;

      try {
         this.powerScan = SensorController.startAsyncScan(this.context, callback);
      } catch (Exception e) {
         error = e.toString();
      }

      if (this.powerScan == null) {
         this.reportStatus("ant_power", 0, "error", error);
      } else {
         this.reportStatus("ant_power", this.instanceId, "scanning", "");
      }

   }

   /**
    * Names are matched exactly. "all" starts the four scans in the order temperature, heart rate,
    * power, cadence; an unknown name starts none, and a null name throws NullPointerException.
    */
   public final void startScan(String sensor) {
      if (sensor.equals("temp") || sensor.equals("all")) {
         this.startTempScan();
      }

      if (sensor.equals("hrate") || sensor.equals("all")) {
         this.startHrScan();
      }

      if (sensor.equals("power") || sensor.equals("all")) {
         this.startPowerScan();
      }

      if (sensor.equals("cadence") || sensor.equals("all")) {
         this.startCadenceScan();
      }

   }

   /**
    * Same restart sequence as startHrScan, with scan code 0 and the ant_temperature tag.
    */
   public final void startTempScan() {
      String error = null;
      if (this.tempScan != null) {
         this.disconnectTemp();
         this.tempScan.closeScan();
         this.tempScan = null;
      }

      this.tempDevices.clear();
      ScanStateCallback callback = new ScanStateCallback(this, 0);
      this.tempScan = null;

      try {
         this.tempScan = AntTemperaturePcc.startAsyncScan(this.context, callback);
      } catch (Exception e) {
         error = e.toString();
      }

      if (this.tempScan == null) {
         this.reportStatus("ant_temperature", 0, "error", error);
      } else {
         this.reportStatus("ant_temperature", this.instanceId, "scanning", "");
      }

   }

   /**
    * Disconnects before closing the scan so the plugin is released and reported; with nothing open
    * it only clears the list and nulls the field.
    */
   public final void stopCadenceScan() {
      this.disconnectCadence();
      if (this.cadenceScan != null) {
         this.cadenceScan.closeScan();
      }

      this.cadenceScan = null;
      this.cadenceDevices.clear();
   }

   public final void stopHrScan() {
      this.disconnectHr();
      if (this.hrScan != null) {
         this.hrScan.closeScan();
      }

      this.hrScan = null;
      this.hrDevices.clear();
   }

   public final void stopPowerScan() {
      this.disconnectPower();
      if (this.powerScan != null) {
         this.powerScan.closeScan();
      }

      this.powerScan = null;
      this.powerDevices.clear();
   }

   public final void stopAllScans() {
      // Stops the temperature scan inline, in the same order as the other stop methods, then stops
      // the rest.
      this.disconnectTemp();
      if (this.tempScan != null) {
         this.tempScan.closeScan();
      }

      this.tempScan = null;
      this.tempDevices.clear();
      this.stopHrScan();
      this.stopPowerScan();
      this.stopCadenceScan();
   }

   /**
    * For each sensor, reports "connected" with the plugin's device state if a device is connected
    * and "stopped" if no scan is open. Otherwise it restarts the open scan, which clears its
    * results and reports "scanning".
    */
   public final void refreshStatus() {
      if (this.tempPcc != null) {
         this.reportStatus("ant_temperature", this.tempPcc.getDeviceNumber(), "connected", this.tempPcc.getDeviceState().toString());
      } else if (this.tempScan == null) {
         this.reportStatus("ant_temperature", 0, "stopped", "");
      } else {
         this.startTempScan();
      }

      if (this.hrPcc != null) {
         this.reportStatus("ant_hrate", this.hrPcc.getDeviceNumber(), "connected", this.hrPcc.getDeviceState().toString());
      } else if (this.hrScan == null) {
         this.reportStatus("ant_hrate", 0, "stopped", "");
      } else {
         this.startHrScan();
      }

      if (this.powerPcc != null) {
         this.reportStatus("ant_power", this.powerPcc.getDeviceNumber(), "connected", this.powerPcc.getDeviceState().toString());
      } else if (this.powerScan == null) {
         this.reportStatus("ant_power", 0, "stopped", "");
      } else {
         this.startPowerScan();
      }

      if (this.cadencePcc != null) {
         this.reportStatus("ant_cadence", this.cadencePcc.getDeviceNumber(), "connected", this.cadencePcc.getDeviceState().toString());
      } else if (this.cadenceScan == null) {
         this.reportStatus("ant_cadence", 0, "stopped", "");
      } else {
         this.startCadenceScan();
      }

   }

   /**
    * Parses the number, so non-numeric text throws NumberFormatException. If several results share
    * the number, the last one is used; no match does nothing.
    */
   public final void connectCadence(String deviceNumber) {
      int number = Integer.parseInt(deviceNumber);
      AsyncScanResultDeviceInfo found = null;

      for(int i = 0; i < this.cadenceDevices.size(); ++i) {
         AsyncScanResultDeviceInfo info = this.cadenceDevices.get(i);
         if (info.getAntDeviceNumber() == number) {
            found = info;
         }
      }

      if (found != null) {
         // Access is requested only when found.isAlreadyConnected() is false. Exceptions from the
         // request are swallowed without a status report.
         this.lastCadenceEvent = 0L;
         if (!found.isAlreadyConnected()) {
            // Result code 3 and access-state code 7 both select cadence.
            ConnectCallback callback = new ConnectCallback(this, found, 3);
            ScanStateCallback stateCallback = new ScanStateCallback(this, 7);

            try {
               this.cadenceScan.requestDeviceAccess(found, callback, stateCallback);
            } catch (Exception e) {
               e.toString();
            }

         }
      }
   }

   /**
    * Same lookup as connectCadence; the battery throttle is reset so that the first operating-time
    * report of at least 300 s goes through.
    */
   public final void connectHr(String deviceNumber) {
      int number = Integer.parseInt(deviceNumber);
      AsyncScanResultDeviceInfo found = null;

      for(int i = 0; i < this.hrDevices.size(); ++i) {
         AsyncScanResultDeviceInfo info = this.hrDevices.get(i);
         if (info.getAntDeviceNumber() == number) {
            found = info;
         }
      }

      if (found != null) {
         this.lastHrBatteryReport = 0L;
         if (!found.isAlreadyConnected()) {
            ConnectCallback callback = new ConnectCallback(this, found, 1);
            ScanStateCallback stateCallback = new ScanStateCallback(this, 5);

            try {
               this.hrScan.requestDeviceAccess(found, callback, stateCallback);
            } catch (Exception e) {
               e.toString();
            }

         }
      }
   }

   /**
    * Same lookup as connectCadence, using result code 2 and state code 6; resetting
    * lastPowerBatteryReport lets the first battery report at 300 s or more pass.
    */
   public final void connectPower(String deviceNumber) {
      int number = Integer.parseInt(deviceNumber);
      AsyncScanResultDeviceInfo found = null;

      for(int i = 0; i < this.powerDevices.size(); ++i) {
         AsyncScanResultDeviceInfo info = this.powerDevices.get(i);
         if (info.getAntDeviceNumber() == number) {
            found = info;
         }
      }

      if (found != null) {
         this.lastPowerBatteryReport = 0L;
         if (!found.isAlreadyConnected()) {
            ConnectCallback callback = new ConnectCallback(this, found, 2);
            ScanStateCallback stateCallback = new ScanStateCallback(this, 6);

            try {
               this.powerScan.requestDeviceAccess(found, callback, stateCallback);
            } catch (Exception e) {
               e.toString();
            }

         }
      }
   }

   /**
    * Same lookup as connectCadence with codes 0 and 4; temperature has no throttle counter to
    * reset.
    */
   public final void connectTemp(String deviceNumber) {
      int number = Integer.parseInt(deviceNumber);
      AsyncScanResultDeviceInfo found = null;

      for(int i = 0; i < this.tempDevices.size(); ++i) {
         AsyncScanResultDeviceInfo info = this.tempDevices.get(i);
         if (info.getAntDeviceNumber() == number) {
            found = info;
         }
      }

      if (found != null && !found.isAlreadyConnected()) {
         ConnectCallback callback = new ConnectCallback(this, found, 0);
         ScanStateCallback stateCallback = new ScanStateCallback(this, 4);

         try {
            this.tempScan.requestDeviceAccess(found, callback, stateCallback);
         } catch (Exception e) {
            e.toString();
         }

      }
   }

   /**
    * The number is read before release, since the field is nulled right after; with no device
    * connected nothing is reported.
    */
   public final void disconnectCadence() {
      if (this.cadencePcc != null) {
         int deviceNumber = this.cadencePcc.getDeviceNumber();
         this.cadencePcc.releaseAccess();
         this.cadencePcc = null;
         this.reportStatus("ant_cadence", deviceNumber, "disconnected", "");
      }
   }

   public final void disconnectHr() {
      if (this.hrPcc != null) {
         int deviceNumber = this.hrPcc.getDeviceNumber();
         this.hrPcc.releaseAccess();
         this.hrPcc = null;
         this.reportStatus("ant_hrate", deviceNumber, "disconnected", "");
      }
   }

   public final void disconnectPower() {
      if (this.powerPcc != null) {
         int deviceNumber = this.powerPcc.getDeviceNumber();
         this.powerPcc.releaseAccess();
         this.powerPcc = null;
         this.reportStatus("ant_power", deviceNumber, "disconnected", "");
      }
   }

   public final void disconnectTemp() {
      if (this.tempPcc != null) {
         int deviceNumber = this.tempPcc.getDeviceNumber();
         this.tempPcc.releaseAccess();
         this.tempPcc = null;
         this.reportStatus("ant_temperature", deviceNumber, "disconnected", "");
      }
   }

   /**
    * Without a power device only a toast is shown. Otherwise the counter is zeroed so the first
    * calibration message is displayed, and CalibrationCallback reports the request's finish status
    * as "calibration".
    */
   public final void manualCalibrate() {
      if (this.powerPcc == null) {
         Toast.makeText(this.context, "Manual Calibration: not connected.", Toast.LENGTH_SHORT).show();
      } else {
         int deviceNumber = this.powerPcc.getDeviceNumber();
         this.calibrationMessageCount = 0L;
         CalibrationCallback callback = new CalibrationCallback(deviceNumber, this);
         this.powerPcc.requestManualCalibration(callback);
      }
   }

   /**
    * Without a power device, "auto_zero_on" is reported with device 0 and "not connected";
    * otherwise AutoZeroCallback is given the device number and the "auto_zero_on" name for the
    * request's result.
    */
   public final void autoZero() {
      if (this.powerPcc == null) {
         this.reportStatus("ant_power", 0, "auto_zero_on", "not connected");
      } else {
         int deviceNumber = this.powerPcc.getDeviceNumber();
         AutoZeroCallback callback = new AutoZeroCallback(this, deviceNumber, "auto_zero_on");
         this.powerPcc.requestSetAutoZero(callback);
      }
   }

   /**
    * Receives every status event: the sensor tag (ant_temperature, ant_hrate, ant_power or
    * ant_cadence), a device number (0 on errors and stops), a status word such as scanning,
    * connected or battery, and a detail text.
    */
   public abstract void reportStatus(String sensor, int deviceNumber, String status, String details);

   /**
    * Called by SensorDataListener with a heart-rate beat count and the heart rate.
    */
   public abstract void onPedalEvent(long count, int value);

   public abstract void onDistance(float value);

   public abstract void onPower(float value);

   public abstract void onTorque(float value);

   public abstract void onCadence(float value);

   public abstract void onSpeed(float value);

   public abstract void onTemperature(float value);

   /**
    * Called with each R-R interval divided by 1.024.
    */
   public abstract void onWheelSpeed(float value);

   /**
    * Called with half of each temperature reading.
    */
   public abstract void onCalibrationResult(float value);

   public final void commitPendingValue() {
      this.savedValue = this.pendingValue;
   }

   public final void startCadenceScan() {
      String error = null;
      if (this.cadenceScan != null) {
         this.disconnectCadence();
         this.cadenceScan.closeScan();
         this.cadenceScan = null;
      }

      this.cadenceDevices.clear();
      ScanStateCallback callback = new ScanStateCallback(this, 3);
      this.cadenceScan = null;

      try {
         this.cadenceScan = AntCadencePcc.startAsyncScan(this.context, callback);
      } catch (Exception e) {
         error = e.toString();
      }

      if (this.cadenceScan == null) {
         this.reportStatus("ant_cadence", 0, "error", error);
      } else {
         this.reportStatus("ant_cadence", this.instanceId, "scanning", "");
      }

   }
}

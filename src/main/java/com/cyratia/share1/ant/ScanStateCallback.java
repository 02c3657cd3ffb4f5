/*
 * Holds the manager and a code from 0 to 7. Scan results are appended to the manager's device list
 * for the code and reported as found. State changes are reported under the sensor name for the
 * code modulo 4, with device number 0.
 */
package com.cyratia.share1.ant;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;

import java.util.ArrayList;

import antbase.ScanStateReceiver;
import antstate.DeviceState;

/**
 * Codes 0 to 3 (temperature, heart rate, power, cadence) receive the sensors their scan finds, and
 * codes 4 to 7 the state changes of an access request for the same kinds.
 */
final class ScanStateCallback implements ScanStateReceiver {
   /**
    * Indexed by code, in the same order as the device lists in onScanResult.
    */
   static final String[] SENSORS = {"ant_temperature", "ant_hrate", "ant_power", "ant_cadence"};
   final AntSensorManager manager;
   final int code;

   public ScanStateCallback(AntSensorManager manager, int code) {
      this.manager = manager;
      this.code = code;
   }

   @Override
   public final void onScanResult(AsyncScanResultDeviceInfo deviceInfo) {
      // The array is built on each call, so it always reads the manager's current lists. Only
      // codes 0 to 3 may receive scan results, because larger codes fall outside it.
      ArrayList[] devices = {this.manager.tempDevices, this.manager.hrDevices, this.manager.powerDevices, this.manager.cadenceDevices};
      devices[this.code].add(deviceInfo);
      // Reports, for example, ant_hrate, 2, found, Belt.
      this.manager.reportStatus(SENSORS[this.code], deviceInfo.getAntDeviceNumber(), "found", deviceInfo.getDeviceDisplayName());
   }

   /**
    * Access-request codes 4 to 7 map back to the same sensor names through code % 4, e.g. code 5
    * reports as ant_hrate.
    */
   @Override
   public final void onDeviceStateChange(DeviceState state) {
      // No device number comes with a state change.
      this.manager.reportStatus(SENSORS[this.code % 4], 0, "state", state.toString());
   }
}

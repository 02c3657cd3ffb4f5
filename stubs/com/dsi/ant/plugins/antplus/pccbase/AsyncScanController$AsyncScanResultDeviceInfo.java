package com.dsi.ant.plugins.antplus.pccbase;

/**
 * Stand-in (ANT+ plugin library): a sensor as a scan reports it.
 */
public abstract class AsyncScanController$AsyncScanResultDeviceInfo {
   final int deviceNumber;
   final String deviceName;

   protected AsyncScanController$AsyncScanResultDeviceInfo(int deviceNumber, String deviceName) {
      this.deviceNumber = deviceNumber;
      this.deviceName = deviceName;
   }

   public final int getAntDeviceNumber() {
      return deviceNumber;
   }

   public final String getDeviceDisplayName() {
      return deviceName;
   }

   /** True while a client holds the sensor. */
   public abstract boolean c();
}

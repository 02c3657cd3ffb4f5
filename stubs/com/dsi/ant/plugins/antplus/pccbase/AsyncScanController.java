package com.dsi.ant.plugins.antplus.pccbase;

/**
 * Stand-in (ANT+ plugin library): holds the type of a sensor as a scan reports it.
 */
public final class AsyncScanController {
   /**
    * A sensor as a scan reports it.
    */
   public abstract static class AsyncScanResultDeviceInfo {
      final int deviceNumber;
      final String deviceName;

      protected AsyncScanResultDeviceInfo(int deviceNumber, String deviceName) {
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
      public abstract boolean isAlreadyConnected();
   }
}

package antbase;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;

/**
 * Stand-in (ANT+ plugin library): an open scan. It reports sensors until closeScan.
 */
public interface PluginResult {
   void closeScan();

   /** The result goes to resultReceiver; later state changes of the connection to stateReceiver. */
   void requestDeviceAccess(AsyncScanResultDeviceInfo deviceInfo, AccessResultReceiver resultReceiver, ScanStateReceiver stateReceiver);
}

package antbase;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;

import antstate.DeviceState;

/**
 * Stand-in (ANT+ plugin library): receives the sensors a scan finds, and the state changes of a
 * connection made by an access request.
 */
public interface ScanStateReceiver {
   void onScanResult(AsyncScanResultDeviceInfo deviceInfo);

   void onDeviceStateChange(DeviceState state);
}

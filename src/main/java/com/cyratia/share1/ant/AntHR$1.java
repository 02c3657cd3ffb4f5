package com.cyratia.share1.ant;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;

import antbase.AccessResultReceiver;
import antbase.PluginLoader;
import app.zalreto.AntHeartRatePcc;
import antstate.DeviceState;
import antstate.RequestAccessResult;

/**
 * Receives the access result for one scanned device. The plugin is always cast to AntHeartRatePcc,
 * so this receiver is only for heart-rate access requests.
 */
class AntHR$1 implements AccessResultReceiver {
   AsyncScanResultDeviceInfo deviceInfo;
   AntHR owner;

   @Override
   public final void onResultReceived(PluginLoader plugin, RequestAccessResult result, DeviceState state) {
      AntHeartRatePcc hrPcc = (AntHeartRatePcc) plugin;
      result.toString();
      throw null;
   }
}

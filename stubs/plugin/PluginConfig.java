package plugin;

import antbase.AccessResultReceiver;

/**
 * Stand-in (ANT+ plugin library): which sensor an access request without a scan asks for, and who
 * gets the result.
 */
public final class PluginConfig {
   final int deviceNumber;
   final AccessResultReceiver resultReceiver;

   public PluginConfig(int deviceNumber, AccessResultReceiver resultReceiver) {
      this.deviceNumber = deviceNumber;
      this.resultReceiver = resultReceiver;
   }
}

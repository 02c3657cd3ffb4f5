package plugin;

import android.content.Context;

/**
 * Stand-in (ANT+ plugin library): access to one sensor without a scan.
 */
public final class PluginLoader {
   /** Asks for the sensor of the client's kind that the config names; the config's receiver gets the result. */
   public static PluginResult requestAccess(Context context, AntPluginBase client, PluginConfig config) {
      PluginService.Sensor found = null;
      for (PluginService.Sensor sensor : PluginService.sensors) {
         if (sensor.kind.equals(PluginService.kindOf(client)) && sensor.getAntDeviceNumber() == config.deviceNumber) {
            found = sensor;
         }
      }
      // The result arrives before this returns; in ANT+ it arrives later.
      PluginService.access(client, found, config.resultReceiver, null);
      return new PluginResult();
   }
}

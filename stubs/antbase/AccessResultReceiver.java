package antbase;

import antstate.DeviceState;
import antstate.RequestAccessResult;

/**
 * Stand-in (ANT+ plugin library): receives the result of an access request; on failure the plugin is null.
 */
public interface AccessResultReceiver {
   void onResultReceived(PluginLoader plugin, RequestAccessResult result, DeviceState state);
}

package antbase;

import antstate.DeviceState;

/**
 * Stand-in (ANT+ plugin library): a sensor client as the app sees it once access is given.
 */
public interface PluginLoader {
   int getDeviceNumber();

   String getDeviceName();

   DeviceState getDeviceState();

   /** Frees the sensor for other clients. */
   void releaseAccess();
}

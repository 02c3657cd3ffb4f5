package plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;

import java.util.ArrayList;

import antbase.AccessResultReceiver;
import antbase.CadenceScanResult;
import antbase.ScanStateReceiver;
import antstate.DeviceState;
import antstate.RequestAccessResult;
import logging.AntLogger;

/**
 * Stand-in for the ANT+ plugin service and the sensors in its reach, which the tests and the
 * example play. A sensor's kind is the component class name of the service intent of the clients
 * that serve it. Scans report every sensor of their kind, now and as it is added, through the main
 * looper as the real service does, until closed. An event sent to a sensor reaches the client that
 * holds it, if subscribed, through the client's own handleMessage.
 */
public final class PluginService {
   static final ArrayList<Sensor> sensors = new ArrayList<>();
   static final ArrayList<Scan> scans = new ArrayList<>();

   public static final class Sensor extends AsyncScanResultDeviceInfo {
      final String kind;
      final int serviceVersion;
      AntPluginBase holder;
      ScanStateReceiver stateReceiver;
      /** The requests of the clients that held it, kept until the sensor answers them by an event. */
      public final ArrayList<Integer> requests = new ArrayList<>();

      Sensor(String kind, int deviceNumber, String name, int serviceVersion) {
         super(deviceNumber, name);
         this.kind = kind;
         this.serviceVersion = serviceVersion;
      }

      @Override
      public boolean isAlreadyConnected() {
         return holder != null;
      }
   }

   static final class Scan implements CadenceScanResult {
      final AntPluginBase client;
      final ScanStateReceiver receiver;

      Scan(AntPluginBase client, ScanStateReceiver receiver) {
         this.client = client;
         this.receiver = receiver;
      }

      @Override
      public void closeScan() {
         scans.remove(this);
      }

      @Override
      public void requestDeviceAccess(AsyncScanResultDeviceInfo deviceInfo, AccessResultReceiver resultReceiver, ScanStateReceiver stateReceiver) {
         access(client, (Sensor) deviceInfo, resultReceiver, stateReceiver);
      }

      void report(Sensor sensor) {
         new Handler(Looper.getMainLooper()).post(() -> {
            if (scans.contains(this)) {
               receiver.onScanResult(sensor);
            }
         });
      }
   }

   public static Sensor addSensor(String kind, int deviceNumber, String name, int serviceVersion) {
      Sensor sensor = new Sensor(kind, deviceNumber, name, serviceVersion);
      sensors.add(sensor);
      for (Scan scan : scans) {
         if (kind.equals(kindOf(scan.client))) {
            scan.report(sensor);
         }
      }
      return sensor;
   }

   /** The client that holds the sensor loses it: its state is DEAD from now on. */
   public static void removeSensor(Sensor sensor) {
      sensors.remove(sensor);
      if (sensor.holder != null) {
         sensor.holder.state = DeviceState.DEAD;
         if (sensor.stateReceiver != null) {
            sensor.stateReceiver.onDeviceStateChange(DeviceState.DEAD);
         }
      }
   }

   public static void sendEvent(Sensor sensor, int eventId, Bundle data) {
      AntPluginBase client = sensor.holder;
      if (client != null && client.events.contains(eventId)) {
         Message message = Message.obtain();
         message.arg1 = eventId;
         message.setData(data);
         client.handleMessage(message);
      }
   }

   /** Takes every sensor and scan away, so that each test starts with none. */
   public static void reset() {
      sensors.clear();
      scans.clear();
   }

   static String kindOf(AntPluginBase client) {
      return client.getServiceIntent().getComponent().getClassName();
   }

   static Scan startScan(AntPluginBase client, ScanStateReceiver receiver) {
      Scan scan = new Scan(client, receiver);
      scans.add(scan);
      for (Sensor sensor : sensors) {
         if (sensor.kind.equals(kindOf(client))) {
            scan.report(sensor);
         }
      }
      return scan;
   }

   /** Gives the client a sensor that is there and free, for a service no older than it needs. */
   static void access(AntPluginBase client, Sensor sensor, AccessResultReceiver resultReceiver, ScanStateReceiver stateReceiver) {
      // The result receiver is called before access returns. The ANT+ plugin service answers an
      // access request later, after its own search.
      RequestAccessResult result = RequestAccessResult.SUCCESS;
      if (!sensors.contains(sensor)) {
         result = RequestAccessResult.SEARCH_TIMEOUT;
      } else if (sensor.holder != null) {
         result = RequestAccessResult.DEVICE_ALREADY_IN_USE;
      } else if (sensor.serviceVersion < client.getRequiredServiceVersion()) {
         result = RequestAccessResult.DEPENDENCY_NOT_INSTALLED;
      }
      if (result != RequestAccessResult.SUCCESS) {
         AntLogger.warn(client.getName(), "access failed: " + result);
         resultReceiver.onResultReceived(null, result, DeviceState.DEAD);
         return;
      }
      sensor.holder = client;
      sensor.stateReceiver = stateReceiver;
      client.sensor = sensor;
      client.serviceVersion = sensor.serviceVersion;
      client.state = DeviceState.TRACKING;
      resultReceiver.onResultReceived(client, result, client.state);
   }
}

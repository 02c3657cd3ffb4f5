package plugin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.math.BigDecimal;
import java.util.HashSet;

import antbase.CadenceScanResult;
import antbase.ManufacturerIdReceiver;
import antbase.OperatingTimeReceiver;
import antbase.ProductInfoReceiver;
import antbase.ScanStateReceiver;
import antstate.DeviceState;
import logging.AntLogger;
import zalreto.PowerDataSource;

/**
 * Stand-in (ANT+ plugin library): the base of every sensor client. Access gives it a sensor of the
 * kind its service intent names; the service then hands it the events it subscribed, as Messages
 * whose arg1 is the event id. The events common to all sensors are decoded here: 101 operating
 * time, 102 manufacturer, 103 version.
 */
public abstract class AntPluginBase implements antbase.PluginLoader {
   /** The version of the sensor's service, set at access. */
   protected int serviceVersion;
   PluginService.Sensor sensor;
   DeviceState state;
   final HashSet<Integer> events = new HashSet<>();
   OperatingTimeReceiver operatingTimeReceiver;
   ManufacturerIdReceiver manufacturerReceiver;
   ProductInfoReceiver versionReceiver;

   /** Opens a scan for sensors of the client's kind; access goes to this client. */
   protected static CadenceScanResult requestAsyncScan(AntPluginBase client, ScanStateReceiver receiver) {
      return PluginService.startScan(client, receiver);
   }

   /** The request is held for the sensor, which answers by an event. */
   protected final void sendRequest(int requestId) {
      // Nothing is sent to the sensor here, and no answer follows by itself; in the ANT+ library a
      // request goes out to the sensor, and its answer arrives later.
      sensor.requests.add(requestId);
   }

   protected final void subscribeToEvent(int eventId) {
      events.add(eventId);
   }

   protected final void unsubscribeFromEvent(int eventId) {
      events.remove(eventId);
   }

   public final void subscribeOperatingTimeEvents(OperatingTimeReceiver receiver) {
      operatingTimeReceiver = receiver;
      subscribeToEvent(101);
   }

   public final void subscribeManufacturerEvents(ManufacturerIdReceiver receiver) {
      manufacturerReceiver = receiver;
      subscribeToEvent(102);
   }

   public final void subscribeVersionEvents(ProductInfoReceiver receiver) {
      versionReceiver = receiver;
      subscribeToEvent(103);
   }

   /** Names the service, whose component class name is the kind of sensor it serves. */
   protected abstract Intent getServiceIntent();

   protected abstract int getRequiredServiceVersion();

   protected abstract String getName();

   protected void handleMessage(Message message) {
      Bundle bundle = message.getData();
      PowerDataSource source = PowerDataSource.fromCode(bundle.getInt("int_dataSource"));
      switch (message.arg1) {
      case 101:
         operatingTimeReceiver.onOperatingTime(bundle.getLong("long_cumulativeOperatingTime"));
         break;
      case 102:
         manufacturerReceiver.onSensorValue(source, (BigDecimal) bundle.getSerializable("decimal_manufacturerId"));
         break;
      case 103:
         versionReceiver.onSensorValue(source, (BigDecimal) bundle.getSerializable("decimal_softwareRevision"));
         break;
      default:
         AntLogger.warn(getName(), "unknown event " + message.arg1);
      }
   }

   @Override
   public final int getDeviceNumber() {
      return sensor.getAntDeviceNumber();
   }

   @Override
   public final String getDeviceName() {
      return sensor.getDeviceDisplayName();
   }

   @Override
   public final DeviceState getDeviceState() {
      return state;
   }

   @Override
   public void releaseAccess() {
      sensor.holder = null;
   }
}

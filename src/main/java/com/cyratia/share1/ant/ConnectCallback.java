/*
 * Completes a device-access request started by one of the manager's connect methods. When the
 * plugin answers, the sensorType code picks the plugin class to cast to. On SUCCESS the plugin is
 * stored in the manager's field for that sensor, "connected" is reported with the device state,
 * and listeners are subscribed so that data flows to the manager's on* methods and reportStatus.
 * On any other result the field is cleared and "connect_failed" is reported with the scanned
 * device number and the result text. The field must be stored before subscribing, because every
 * subscription goes through that field.
 */
package com.cyratia.share1.ant;

import com.dsi.ant.plugins.antplus.pccbase.AsyncScanController.AsyncScanResultDeviceInfo;

import java.util.Objects;

import antbase.AccessResultReceiver;
import antbase.PluginLoader;
import zalreto.AntCadencePcc;
import app.zalreto.AntHeartRatePcc;
import zalreto.AntTemperaturePcc;
import app.zalreto.SensorController;
import antstate.DeviceState;
import antstate.RequestAccessResult;

final class ConnectCallback implements AccessResultReceiver {
   // 0 temperature, 1 heart rate, 2 power, 3 cadence
   public final int sensorType;
   /**
    * The manager whose connect method built this callback; its plugin fields are written here.
    */
   final AntSensorManager manager;
   /**
    * Used only on failure to name the device, since no plugin is available then.
    */
   final AsyncScanResultDeviceInfo deviceInfo;

   public ConnectCallback(AntSensorManager manager, AsyncScanResultDeviceInfo deviceInfo, int sensorType) {
      this.sensorType = sensorType;
      this.manager = manager;
      this.deviceInfo = deviceInfo;
   }

   @Override
   public final void onResultReceived(PluginLoader plugin, RequestAccessResult result, DeviceState state) {
      // sensorType must match the scan that requested access; for example, connectPower passes 2,
      // so the plugin is cast to SensorController, and a mismatch would throw ClassCastException
      // at the cast.
      switch(this.sensorType) {
      case 0: {
         AntTemperaturePcc tempPcc = (AntTemperaturePcc)plugin;
         result.toString();
         if (result == RequestAccessResult.SUCCESS) {
            this.manager.tempPcc = tempPcc;
            tempPcc.getDeviceName();
            int deviceNumber = tempPcc.getDeviceNumber();
            Objects.toString(state);
            this.manager.reportStatus("ant_temperature", deviceNumber, "connected", state.toString());
            // The CalibrationCallback is owned by this callback, so it can reach the manager
            // through the manager field.
            this.manager.tempPcc.subscribeTemperatureEvents(new CalibrationCallback(deviceNumber, this));
         } else {
            this.manager.tempPcc = null;
            // On failure there is no plugin, so the number comes from the scan result.
            int deviceNumber = this.deviceInfo.getAntDeviceNumber();
            this.manager.reportStatus("ant_temperature", deviceNumber, "connect_failed", result.toString());
         }
         break;
      }
      case 1: {
         AntHeartRatePcc hrPcc = (AntHeartRatePcc)plugin;
         result.toString();
         if (result == RequestAccessResult.SUCCESS) {
            this.manager.hrPcc = hrPcc;
            hrPcc.getDeviceName();
            int deviceNumber = hrPcc.getDeviceNumber();
            Objects.toString(state);
            this.manager.reportStatus("ant_hrate", deviceNumber, "connected", state.toString());
            // Each subscription gets its own SensorDataListener carrying the device number;
            // manufacturer and version events go to DeviceInfoReceiver instead.
            this.manager.hrPcc.subscribeHeartRateEvents(new SensorDataListener(this, deviceNumber));
            this.manager.hrPcc.subscribeRrIntervals(new SensorDataListener(this, deviceNumber));
            this.manager.hrPcc.subscribeOperatingTimeEvents(new SensorDataListener(this, deviceNumber));
            this.manager.hrPcc.subscribeManufacturerEvents(new DeviceInfoReceiver());
            this.manager.hrPcc.subscribeVersionEvents(new DeviceInfoReceiver());
         } else {
            this.manager.hrPcc = null;
            int deviceNumber = this.deviceInfo.getAntDeviceNumber();
            this.manager.reportStatus("ant_hrate", deviceNumber, "connect_failed", result.toString());
         }
         break;
      }
      case 2: {
         SensorController powerPcc = (SensorController)plugin;
         result.toString();
         if (result == RequestAccessResult.SUCCESS) {
            this.manager.powerPcc = powerPcc;
            powerPcc.getDeviceName();
            int deviceNumber = this.manager.powerPcc.getDeviceNumber();
            Objects.toString(state);
            this.manager.reportStatus("ant_power", deviceNumber, "connected", state.toString());
            // SensorDataListener forwards power, torque, distance, auto-zero and battery events,
            // while PowerEventListener takes calibration messages and the other power details.
            this.manager.powerPcc.subscribeCalculatedPowerEvents(new SensorDataListener(this, deviceNumber));
            this.manager.powerPcc.subscribeCalculatedTorqueEvents(new SensorDataListener(this, deviceNumber));
            // The manager's circumference value at connect time is handed to both wheel receivers.
            this.manager.powerPcc.subscribeWheelSpeedEvents(new WheelSpeedReceiver(this, this.manager.wheelCircumference, deviceNumber));
            this.manager.powerPcc.subscribeWheelDistanceEvents(new WheelDistanceReceiver(this, this.manager.wheelCircumference, deviceNumber));
            this.manager.powerPcc.subscribeCalibrationMessages(new PowerEventListener(this));
            this.manager.powerPcc.subscribeCalculatedDistanceEvents(new SensorDataListener(this, deviceNumber));
            this.manager.powerPcc.subscribeCrankParameters(new PowerEventListener(this));
            this.manager.powerPcc.subscribeInstantaneousCadenceEvents(new PowerEventListener(this));
            this.manager.powerPcc.subscribePedalBalanceEvents(new PowerEventListener(this));
            this.manager.powerPcc.subscribeTorqueEffectivenessEvents(new PowerEventListener(this));
            this.manager.powerPcc.subscribePedalSmoothnessEvents(new PowerEventListener(this));
            this.manager.powerPcc.subscribeAutoZeroStatusEvents(new SensorDataListener(this, deviceNumber));
            this.manager.powerPcc.subscribeRawPowerEvents(new PowerEventListener(this));
            this.manager.powerPcc.subscribeBatteryStatusEvents(new SensorDataListener(this, deviceNumber));
            this.manager.powerPcc.subscribeManufacturerIdEvents(new PowerEventListener(this));
            this.manager.powerPcc.subscribeProductInfoEvents(new PowerEventListener(this));
         } else {
            this.manager.powerPcc = null;
            int deviceNumber = this.deviceInfo.getAntDeviceNumber();
            this.manager.reportStatus("ant_power", deviceNumber, "connect_failed", result.toString());
         }
         break;
      }
      // Covers code 3 and any other value, so an unknown code is handled as cadence.
      default: {
         AntCadencePcc cadencePcc = (AntCadencePcc)plugin;
         result.toString();
         if (result == RequestAccessResult.SUCCESS) {
            this.manager.cadencePcc = cadencePcc;
            cadencePcc.getDeviceName();
            int deviceNumber = this.manager.cadencePcc.getDeviceNumber();
            Objects.toString(state);
            this.manager.reportStatus("ant_cadence", deviceNumber, "connected", state.toString());
            this.manager.cadencePcc.subscribeCalculatedCadenceEvents(new CadenceDataReceiver(this, deviceNumber));
            this.manager.cadencePcc.subscribeRawCadenceEvents(new CadenceDataReceiver(this, deviceNumber));
         } else {
            this.manager.cadencePcc = null;
            int deviceNumber = this.deviceInfo.getAntDeviceNumber();
            this.manager.reportStatus("ant_cadence", deviceNumber, "connect_failed", result.toString());
         }
      }
      }

   }
}

/*
 * Binds to the plugin's bike power service and turns its Messages into calls on the receivers an
 * app has subscribed. Each subscribe method stores its receiver and then subscribes the event id.
 * handleMessage reads the shared timestamp and data source from the message's Bundle, then
 * dispatches by arg1. Calibration and auto-zero requests share one pending-request slot: request
 * stores the receiver and id, subscribes the answer event 214, and runs a FlushTask. The answer
 * hands its status to that receiver and resets the slot unless the status is PENDING. Releasing
 * access runs a StopTask before the base class release.
 */
package app.zalreto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc.CalibrationMessage;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc.CrankParameters;

import antbase.BatteryStatusReceiver;
import antbase.ManufacturerIdReceiver;
import antbase.PluginResult;
import antbase.ProductInfoReceiver;
import antbase.RequestFinishedReceiver;
import antbase.ScanStateReceiver;
import antstate.BatteryStatus;

import plugin.AntPluginBase;

import zalreto.AutoZeroStatus;
import zalreto.AutoZeroStatusReceiver;
import zalreto.CalculatedDistanceReceiver;
import zalreto.CalculatedPowerReceiver;
import zalreto.CalculatedTorqueReceiver;
import zalreto.CalibrationId;
import zalreto.CalibrationMessageReceiver;
import zalreto.CrankParametersReceiver;
import zalreto.InstantaneousCadenceReceiver;
import zalreto.PedalBalanceReceiver;
import zalreto.PedalSmoothnessReceiver;
import zalreto.PowerDataSource;
import zalreto.RawPowerDataReceiver;
import zalreto.TorqueEffectivenessReceiver;
import zalreto.WheelRevolutionReceiver;

import java.math.BigDecimal;

/**
 * The bike-power client, made like AntHeartRatePcc. Events arrive as Messages whose arg1 is the
 * event id: 201 calculated power, 202 calculated torque, 203 wheel revolutions, 204 calibration
 * message, 205 calculated distance, 206 crank parameters, 207 instantaneous cadence, 208 pedal
 * balance, 209 torque effectiveness, 210 pedal smoothness, 211 auto-zero status, 212 raw power,
 * 213 battery status, 214 request finished.
 */
public final class SensorController
	extends AntPluginBase {
  /**
   * One receiver per event id, set by its subscribe method and read by handleMessage. Apart from
   * the two wheel receivers, handleMessage calls them without a null check. An event id is
   * therefore subscribed only after its receiver is stored, as every subscribe method here does.
   */
  CalculatedPowerReceiver calculatedPowerReceiver;
  CalculatedTorqueReceiver calculatedTorqueReceiver;
  /**
   * The speed and distance receivers both take event 203. Setting one leaves the other as it was,
   * and 203 is subscribed again each time.
   */
  WheelRevolutionReceiver wheelSpeedReceiver;
  WheelRevolutionReceiver wheelDistanceReceiver;
  CalibrationMessageReceiver calibrationMessageReceiver;
  CalculatedDistanceReceiver calculatedDistanceReceiver;
  CrankParametersReceiver crankParametersReceiver;
  InstantaneousCadenceReceiver instantaneousCadenceReceiver;
  PedalBalanceReceiver pedalBalanceReceiver;
  TorqueEffectivenessReceiver torqueEffectivenessReceiver;
  PedalSmoothnessReceiver pedalSmoothnessReceiver;
  AutoZeroStatusReceiver autoZeroStatusReceiver;
  RawPowerDataReceiver rawPowerReceiver;
  BatteryStatusReceiver batteryStatusReceiver;
  /** Waits for the sensor's answer to the last request. */
  RequestFinishedReceiver requestReceiver;
  /** The request that flush sends, by its calibration id: 0xAA manual calibration, 0xAB auto-zero. */
  int requestId;

  /**
   * Each call scans with a fresh client, and the private constructor makes this the only place one
   * is created.
   */
  public static PluginResult startAsyncScan(Context context, ScanStateReceiver receiver) {
    return requestAsyncScan(new SensorController(), receiver);
  }

  /**
   * The receiver is stored before subscribing, so the first event already finds it. Calling again
   * replaces the earlier receiver.
   */
  public final void subscribeCalculatedPowerEvents(CalculatedPowerReceiver receiver) {
    calculatedPowerReceiver = receiver;
    subscribeToEvent(201);
  }

  public final void subscribeCalculatedTorqueEvents(CalculatedTorqueReceiver receiver) {
    calculatedTorqueReceiver = receiver;
    subscribeToEvent(202);
  }

  // Speed and distance both come from event 203, each to its own receiver.
  public final void subscribeWheelSpeedEvents(WheelRevolutionReceiver receiver) {
    wheelSpeedReceiver = receiver;
    subscribeToEvent(203);
  }

  public final void subscribeWheelDistanceEvents(WheelRevolutionReceiver receiver) {
    wheelDistanceReceiver = receiver;
    subscribeToEvent(203);
  }

  public final void subscribeCalibrationMessages(CalibrationMessageReceiver receiver) {
    calibrationMessageReceiver = receiver;
    subscribeToEvent(204);
  }

  public final void subscribeCalculatedDistanceEvents(CalculatedDistanceReceiver receiver) {
    calculatedDistanceReceiver = receiver;
    subscribeToEvent(205);
  }

  public final void subscribeCrankParameters(CrankParametersReceiver receiver) {
    crankParametersReceiver = receiver;
    subscribeToEvent(206);
  }

  public final void subscribeInstantaneousCadenceEvents(InstantaneousCadenceReceiver receiver) {
    instantaneousCadenceReceiver = receiver;
    subscribeToEvent(207);
  }

  public final void subscribePedalBalanceEvents(PedalBalanceReceiver receiver) {
    pedalBalanceReceiver = receiver;
    subscribeToEvent(208);
  }

  public final void subscribeTorqueEffectivenessEvents(TorqueEffectivenessReceiver receiver) {
    torqueEffectivenessReceiver = receiver;
    subscribeToEvent(209);
  }

  public final void subscribePedalSmoothnessEvents(PedalSmoothnessReceiver receiver) {
    pedalSmoothnessReceiver = receiver;
    subscribeToEvent(210);
  }

  public final void subscribeAutoZeroStatusEvents(AutoZeroStatusReceiver receiver) {
    autoZeroStatusReceiver = receiver;
    subscribeToEvent(211);
  }

  public final void subscribeRawPowerEvents(RawPowerDataReceiver receiver) {
    rawPowerReceiver = receiver;
    subscribeToEvent(212);
  }

  public final void subscribeBatteryStatusEvents(BatteryStatusReceiver receiver) {
    batteryStatusReceiver = receiver;
    subscribeToEvent(213);
  }

  // Manufacturer and product info are the events common to all sensors.
  public final void subscribeManufacturerIdEvents(ManufacturerIdReceiver receiver) {
    // These go to the base class. handleMessage also passes every id outside 201 to 214 on to the
    // base class.
    subscribeManufacturerEvents(receiver);
  }

  public final void subscribeProductInfoEvents(ProductInfoReceiver receiver) {
    subscribeVersionEvents(receiver);
  }

  /**
   * Sends calibration id 0xAA. In the test, the power sensor records exactly [0xAA] after one
   * call.
   */
  public final void requestManualCalibration(RequestFinishedReceiver receiver) {
    request(0xAA, receiver);
  }

  /**
   * Takes the same path with 0xAB. The receiver may hear PENDING before the final status.
   */
  public final void requestSetAutoZero(RequestFinishedReceiver receiver) {
    request(0xAB, receiver);
  }

  /**
   * Receiver and id are stored before event 214 is subscribed and before the flush task runs, so
   * the send reads this id and the answer finds this receiver. A second request made before the
   * first is answered replaces both, and the earlier receiver is never told.
   */
  private void request(int id, RequestFinishedReceiver receiver) {
    requestReceiver = receiver;
    requestId = id;
    subscribeToEvent(214);
    new FlushTask(this).run();
  }

  /** Sends the request to the sensor, which answers with event 214. */
  static void flush(SensorController controller) {
    // Reads requestId, so it only sends the right id after request has assigned it.
    controller.sendRequest(controller.requestId);
  }

  /** The exchange is over: the receiver waits no longer. */
  static void reset(SensorController controller) {
    controller.requestReceiver = null;
  }

  /** A released client takes no answers, so a reconnect starts without a waiting request. */
  static void stop(SensorController controller) {
    controller.unsubscribeFromEvent(214);
    reset(controller);
  }

  @Override
  public final void releaseAccess() {
    // The stop task runs while the service is still held, before the base class releases access.
    new StopTask(this).run();
    super.releaseAccess();
  }

  @Override
  protected final Intent getServiceIntent() {
    Intent intent = new Intent();
    // An explicit component, so the intent names exactly this package and its BikePowerService
    // class.
    intent.setComponent(new ComponentName("com.dsi.ant.plugins.zalreto", "com.dsi.ant.plugins.zalreto.bikepower.BikePowerService"));
    return intent;
  }

  @Override
  protected final void handleMessage(Message message) {
    Bundle bundle = message.getData();
    // Timestamp and data source are read once for every event, even for those that never pass them
    // on. A missing key gives Bundle's default of 0.
    long timestamp = bundle.getLong("long_EstTimestamp");
    PowerDataSource source = PowerDataSource.fromCode(bundle.getInt("int_dataSource"));
    switch (message.arg1) {
      case 201:
        calculatedPowerReceiver.onCalculatedPower(timestamp, source, (BigDecimal) bundle.getSerializable("decimal_calculatedPower"));
        break;

      case 202:
        calculatedTorqueReceiver.onCalculatedTorque(timestamp, source, (BigDecimal) bundle.getSerializable("decimal_calculatedTorque"));
        break;

      case 203: {
        BigDecimal time = (BigDecimal) bundle.getSerializable("decimal_timestampOfLastEvent");
        long revolutions = bundle.getLong("long_cumulativeWheelRevolutions");
        // Each wheel receiver is checked, because either may be subscribed alone. Speed is always
        // told before distance.
        if (wheelSpeedReceiver != null) {
          wheelSpeedReceiver.onWheelRevolutions(timestamp, time, revolutions);
        }
        if (wheelDistanceReceiver != null) {
          wheelDistanceReceiver.onWheelRevolutions(timestamp, time, revolutions);
        }
        break;
      }

      case 204: {
        // Data and offset stay null when the message carries none.
        Integer data = bundle.containsKey("int_calibrationData") ? bundle.getInt("int_calibrationData") : null;
        Integer offset = bundle.containsKey("int_ctfOffset") ? bundle.getInt("int_ctfOffset") : null;
        CalibrationId id = CalibrationId.fromCode(bundle.getInt("int_calibrationId"));
        // Manufacturer bytes are null when the key is absent, since getByteArray returns null for
        // a missing key.
        calibrationMessageReceiver.onCalibrationMessage(new CalibrationMessage(id, data, offset, bundle.getByteArray("arrayByte_manufacturerSpecificData")));
        break;
      }

      case 205:
        calculatedDistanceReceiver.onCalculatedDistance(timestamp, source, bundle.getInt("int_calculatedDistance"));
        break;

      case 206:
        crankParametersReceiver.onCrankParameters(new CrankParameters((BigDecimal) bundle.getSerializable("decimal_crankLength")));
        break;

      case 207:
        instantaneousCadenceReceiver.onSensorValue(source, (BigDecimal) bundle.getSerializable("decimal_instantaneousCadence"));
        break;

      case 208:
        pedalBalanceReceiver.onSensorValue(source, (BigDecimal) bundle.getSerializable("decimal_pedalPowerPercentage"));
        break;

      case 209:
        torqueEffectivenessReceiver.onSensorValue(source, (BigDecimal) bundle.getSerializable("decimal_torqueEffectiveness"));
        break;

      case 210:
        pedalSmoothnessReceiver.onSensorValue(source, (BigDecimal) bundle.getSerializable("decimal_pedalSmoothness"));
        break;

      case 211:
        autoZeroStatusReceiver.onAutoZeroStatus(AutoZeroStatus.fromCode(bundle.getInt("int_autoZeroStatus")));
        break;

      case 212:
        rawPowerReceiver.onSensorValue(source, (BigDecimal) bundle.getSerializable("decimal_rawPower"));
        break;

      case 213:
        // Operating time and its resolution are passed separately. The test's 150 units at
        // resolution 2 come out as 0:05:00.
        batteryStatusReceiver.onBatteryStatus(bundle.getLong("long_cumulativeOperatingTime"), (BigDecimal) bundle.getSerializable("decimal_batteryVoltage"),
            BatteryStatus.fromCode(bundle.getInt("int_batteryStatusCode")), bundle.getInt("int_cumulativeOperatingTimeResolution"));
        break;

      case 214: {
        RequestStatus status = RequestStatus.fromCode(bundle.getInt("int_requestStatus"));
        // The receiver is copied before the next task runs, because a reset clears
        // requestReceiver. The final answer still reaches it, and any later 214 finds null and is
        // dropped. For statuses PENDING, PASS, PASS the receiver hears only PENDING and then PASS.
        RequestFinishedReceiver receiver = requestReceiver;
        // PENDING is an interim answer: the receiver keeps waiting for the final one.
        Runnable next = status == RequestStatus.PENDING ? new NoopTask(this) : new ResetTask(this);
        next.run();
        if (receiver != null) {
          receiver.onRequestFinished(status);
        }
        break;
      }

      default:
        // Ids outside 201 to 214 are left to the base class.
        super.handleMessage(message);
        break;
    }
  }

  private SensorController() { }

  @Override
  protected final int getRequiredServiceVersion() {
    // 0 sets no minimum service version, as for heart rate.
    return 0;
  }

  @Override
  protected final String getName() {
    return "ANT+ Plugin: Bike Power";
  }
}

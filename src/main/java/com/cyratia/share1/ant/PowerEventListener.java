/*
 * Receives the power meter's calibration and detail events that ConnectCallback subscribes on a
 * successful power connection, and reaches the manager through the owning callback. A calibration
 * message is turned into a short toast listing its id, data, manufacturer bytes and offset. Only
 * the first message after manualCalibrate zeroes the manager's counter is shown; later ones still
 * increment the counter.
 */
package com.cyratia.share1.ant;

import android.widget.Toast;

import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc.CalibrationMessage;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikePowerPcc.CrankParameters;

import java.math.BigDecimal;

import antbase.ManufacturerIdReceiver;
import antbase.ProductInfoReceiver;
import zalreto.CalibrationId;
import zalreto.CalibrationMessageReceiver;
import zalreto.CrankParametersReceiver;
import zalreto.InstantaneousCadenceReceiver;
import zalreto.PedalBalanceReceiver;
import zalreto.PedalSmoothnessReceiver;
import zalreto.PowerDataSource;
import zalreto.RawPowerDataReceiver;
import zalreto.TorqueEffectivenessReceiver;

final class PowerEventListener implements CalibrationMessageReceiver, CrankParametersReceiver, InstantaneousCadenceReceiver, ManufacturerIdReceiver, ProductInfoReceiver, PedalBalanceReceiver, TorqueEffectivenessReceiver, PedalSmoothnessReceiver, RawPowerDataReceiver {
   final ConnectCallback owner;

   @Override
   public final void onCalibrationMessage(CalibrationMessage message) {
      Integer data = message.calibrationData;
      CalibrationId calibrationId = message.calibrationId;
      Integer offset = message.ctfOffset;
      int ordinal = calibrationId.ordinal();
      String bytes;
      // Bytes are formatted only for the ids at ordinals 7 and 8; for example, data {3, -1} gives
      // "[3][-1]". Other ids leave bytes empty, so no bytes line is added.
      if (ordinal != 7 && ordinal != 8) {
         bytes = "";
      } else {
         byte[] specificData = message.manufacturerSpecificData;
         int length = specificData.length;
         bytes = "";
         for (int i = 0; i < length; i++) {
            bytes = bytes + "[" + specificData[i] + "]";
         }
      }

      // Only the first message after a calibration request is shown.
      if (this.owner.manager.calibrationMessageCount++ > 0L) {
         return;
      }

      // Lines are appended only for present fields; an id with data 5 and offset 12 shows three
      // lines: the id, " data = 5" and " offset = 12".
      String text = calibrationId.toString();
      if (data != null) {
         text = text + "\n data = " + data;
      }

      if (bytes.length() > 0) {
         text = text + "\n bytes = " + bytes;
      }

      String shown = offset != null ? text + "\n offset = " + offset : text;
      // Uses the manager's context, so the toast appears in that context.
      Toast.makeText(this.owner.manager.context, shown, Toast.LENGTH_SHORT).show();
   }

   @Override
   public final void onSensorValue(PowerDataSource source, BigDecimal value) {
      source.toString();
      value.floatValue();
      source.ordinal();
   }

   public PowerEventListener(ConnectCallback owner) {
      this.owner = owner;
   }

   @Override
   public final void onCrankParameters(CrankParameters parameters) {
      String.valueOf(parameters.a());
   }
}

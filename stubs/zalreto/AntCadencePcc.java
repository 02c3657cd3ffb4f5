package zalreto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.math.BigDecimal;

import antbase.CadenceScanResult;
import antbase.ScanStateReceiver;
import plugin.AntPluginBase;

/**
 * Stand-in (ANT+ plugin library): the cadence client. Event 201 is the calculated cadence, 202 the
 * raw crank revolutions.
 */
public final class AntCadencePcc extends AntPluginBase {
   CalculatedCadenceReceiver calculatedCadenceReceiver;
   RawCadenceReceiver rawCadenceReceiver;

   private AntCadencePcc() {
   }

   /**
    * The context argument is ignored in this stub; the ANT+ plugin library uses it to bind to its
    * plugin service.
    */
   public static CadenceScanResult startAsyncScan(Context context, ScanStateReceiver receiver) {
      return requestAsyncScan(new AntCadencePcc(), receiver);
   }

   public void subscribeCalculatedCadenceEvents(CalculatedCadenceReceiver receiver) {
      calculatedCadenceReceiver = receiver;
      subscribeToEvent(201);
   }

   public void subscribeRawCadenceEvents(RawCadenceReceiver receiver) {
      rawCadenceReceiver = receiver;
      subscribeToEvent(202);
   }

   @Override
   protected Intent getServiceIntent() {
      return new Intent().setComponent(new ComponentName("com.dsi.ant.plugins.zalreto", "com.dsi.ant.plugins.zalreto.bikecadence.BikeCadenceService"));
   }

   @Override
   protected void handleMessage(Message message) {
      Bundle bundle = message.getData();
      long estTimestamp = bundle.getLong("long_EstTimestamp");
      if (message.arg1 == 201) {
         calculatedCadenceReceiver.onCalculatedCadence(estTimestamp, (BigDecimal) bundle.getSerializable("decimal_calculatedCadence"));
      } else if (message.arg1 == 202) {
         rawCadenceReceiver.onRawCadence(estTimestamp, (BigDecimal) bundle.getSerializable("decimal_timestampOfLastEvent"), bundle.getLong("long_cumulativeRevolutions"));
      } else {
         super.handleMessage(message);
      }
   }

   @Override
   protected int getRequiredServiceVersion() {
      return 0;
   }

   @Override
   protected String getName() {
      return "ANT+ Plugin: Bike Cadence";
   }
}

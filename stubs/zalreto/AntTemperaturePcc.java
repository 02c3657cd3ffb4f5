package zalreto;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.math.BigDecimal;

import antbase.PluginResult;
import antbase.ScanStateReceiver;
import plugin.AntPluginBase;

/**
 * Stand-in (ANT+ plugin library): the temperature client. Event 201 is a temperature reading.
 */
public final class AntTemperaturePcc extends AntPluginBase {
   TemperatureDataReceiver temperatureReceiver;

   private AntTemperaturePcc() {
   }

   /**
    * The context argument is ignored in this stub; the ANT+ plugin library uses it to bind to its
    * plugin service.
    */
   public static PluginResult startAsyncScan(Context context, ScanStateReceiver receiver) {
      return requestAsyncScan(new AntTemperaturePcc(), receiver);
   }

   public void subscribeTemperatureEvents(TemperatureDataReceiver receiver) {
      temperatureReceiver = receiver;
      subscribeToEvent(201);
   }

   @Override
   protected Intent getServiceIntent() {
      return new Intent().setComponent(new ComponentName("com.dsi.ant.plugins.zalreto", "com.dsi.ant.plugins.zalreto.environment.EnvironmentService"));
   }

   @Override
   protected void handleMessage(Message message) {
      if (message.arg1 != 201) {
         super.handleMessage(message);
         return;
      }
      Bundle bundle = message.getData();
      temperatureReceiver.onTemperatureData(bundle.getLong("long_EstTimestamp"), (BigDecimal) bundle.getSerializable("decimal_currentTemperature"));
   }

   @Override
   protected int getRequiredServiceVersion() {
      return 0;
   }

   @Override
   protected String getName() {
      return "ANT+ Plugin: Environment";
   }
}

/*
 * One onSensorValue serves both the manufacturer and the product info callbacks. It takes a source
 * and a value and returns without telling any manager.
 */
package com.cyratia.share1.ant;

import java.math.BigDecimal;

import antbase.ManufacturerIdReceiver;
import antbase.ProductInfoReceiver;
import zalreto.PowerDataSource;

/**
 * Manufacturer and version receiver for heart rate. It carries no owner or device number, so it
 * reads the values as PowerEventListener does and reports nothing.
 */
final class DeviceInfoReceiver implements ManufacturerIdReceiver, ProductInfoReceiver {
   @Override
   public final void onSensorValue(PowerDataSource source, BigDecimal value) {
      // A null source or value throws NullPointerException here, because each is dereferenced.
      source.toString();
      value.floatValue();
      source.ordinal();
   }
}

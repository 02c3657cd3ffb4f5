package antstate;

/**
 * Stand-in (ANT+ plugin library): the state of the connection to a sensor.
 */
public enum DeviceState {
   /** The sensor is out of reach. */
   DEAD,
   /** Connected and receiving the sensor's data. */
   TRACKING
}

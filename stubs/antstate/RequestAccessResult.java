package antstate;

/**
 * Stand-in (ANT+ plugin library): the result of an access request.
 */
public enum RequestAccessResult {
   /**
    * This stub has only four results, while the ANT+ library's RequestAccessResult also has
    * others, such as USER_CANCELLED and ADAPTER_NOT_DETECTED.
    */
   SUCCESS,
   /** The sensor is not in reach. */
   SEARCH_TIMEOUT,
   /** Another client holds the sensor. */
   DEVICE_ALREADY_IN_USE,
   /** The sensor's service is older than the client needs. */
   DEPENDENCY_NOT_INSTALLED
}

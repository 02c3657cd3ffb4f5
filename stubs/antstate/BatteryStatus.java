package antstate;

/**
 * Stand-in (ANT+ plugin library): the battery status a sensor sends, by its ANT code.
 */
public enum BatteryStatus {
   NEW(1),
   GOOD(2),
   OK(3),
   LOW(4),
   CRITICAL(5),
   INVALID(7),
   UNRECOGNIZED(-1);

   private final int code;

   BatteryStatus(int code) {
      this.code = code;
   }

   /** Any code not listed yields UNRECOGNIZED. */
   public static BatteryStatus fromCode(int code) {
      for (BatteryStatus t : values()) {
         if (t.code == code) {
            return t;
         }
      }
      return UNRECOGNIZED;
   }
}

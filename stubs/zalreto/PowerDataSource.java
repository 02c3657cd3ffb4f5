package zalreto;

/**
 * Stand-in (ANT+ plugin library): the data page a power value was calculated from, by its ANT page number.
 */
public enum PowerDataSource {
   POWER_ONLY_DATA(0x10),
   WHEEL_TORQUE_DATA(0x11),
   CRANK_TORQUE_DATA(0x12),
   CTF_DATA(0x20),
   UNRECOGNIZED(-1);

   private final int code;

   PowerDataSource(int code) {
      this.code = code;
   }

   /** Any code not listed yields UNRECOGNIZED. */
   public static PowerDataSource fromCode(int code) {
      for (PowerDataSource t : values()) {
         if (t.code == code) {
            return t;
         }
      }
      return UNRECOGNIZED;
   }
}

package zalreto;

/**
 * Stand-in (ANT+ plugin library): the power meter's auto-zero status, by its ANT code.
 */
public enum AutoZeroStatus {
   OFF(0),
   ON(1),
   NOT_SUPPORTED(0xFF),
   UNRECOGNIZED(-1);

   private final int code;

   AutoZeroStatus(int code) {
      this.code = code;
   }

   /** Any code not listed yields UNRECOGNIZED. */
   public static AutoZeroStatus fromCode(int code) {
      for (AutoZeroStatus t : values()) {
         if (t.code == code) {
            return t;
         }
      }
      return UNRECOGNIZED;
   }
}

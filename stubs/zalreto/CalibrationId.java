package zalreto;

/**
 * Stand-in (ANT+ plugin library): the id of a calibration message, by its ANT code. The custom calibration
 * parameter answers (ordinals 7 and 8) carry manufacturer-specific bytes.
 */
public enum CalibrationId {
   GENERAL_CALIBRATION_REQUEST(0xAA),
   AUTO_ZERO_CONFIGURATION(0xAB),
   GENERAL_CALIBRATION_SUCCESS(0xAC),
   GENERAL_CALIBRATION_FAIL(0xAF),
   CTF_ZERO_OFFSET(0x01),
   CTF_SLOPE(0x02),
   CUSTOM_CALIBRATION_PARAMETER_REQUEST(0xBA),
   CUSTOM_CALIBRATION_PARAMETER_RESPONSE(0xBB),
   CUSTOM_CALIBRATION_PARAMETER_UPDATE_RESPONSE(0xBD),
   UNRECOGNIZED(-1);

   private final int code;

   CalibrationId(int code) {
      this.code = code;
   }

   /** Any code not listed yields UNRECOGNIZED. */
   public static CalibrationId fromCode(int code) {
      for (CalibrationId t : values()) {
         if (t.code == code) {
            return t;
         }
      }
      return UNRECOGNIZED;
   }
}

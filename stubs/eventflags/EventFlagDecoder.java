package eventflags;

import java.util.EnumSet;

/**
 * Stand-in (ANT+ plugin library): decodes the flags word sent with each event.
 */
public final class EventFlagDecoder {
   /** Bit n of the flags word stands for the flag of ordinal n. */
   public enum EventFlag {
      UNRECOGNIZED_FLAG_PRESENT
   }

   public static EnumSet<EventFlag> decode(long bits) {
      EnumSet<EventFlag> flags = EnumSet.noneOf(EventFlag.class);
      for (EventFlag flag : EventFlag.values()) {
         if ((bits & 1L << flag.ordinal()) != 0) {
            flags.add(flag);
         }
      }
      return flags;
   }
}

package androidx.fragment.app;

/**
 * String helpers for building message texts.
 */
public final class e2 {
   /** A builder holding a then b, for more to be appended. */
   public static StringBuilder f(String a, String b) {
      StringBuilder builder = new StringBuilder(a);
      builder.append(b);
      return builder;
   }

   public static String e(String a, String b, String c) {
      return a + b + c;
   }

   public static String h(Object x) {
      return String.valueOf(x);
   }
}

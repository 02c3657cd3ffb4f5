package textutil;

/**
 * Starts a StringBuilder with the given text.
 */
public final class TextBuilder {
   public static StringBuilder builderOf(String text) {
      return new StringBuilder(text);
   }
}

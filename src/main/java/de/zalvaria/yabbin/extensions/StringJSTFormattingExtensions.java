/*
 * Removes every character matched by the regex \s, such as spaces, tabs and newlines.
 */
package de.zalvaria.yabbin.extensions;

@SuppressWarnings("all")
public class StringJSTFormattingExtensions {
  public static String removeWhitespaces(final String value) {
    return value.replaceAll("\\s", "");
  }
}

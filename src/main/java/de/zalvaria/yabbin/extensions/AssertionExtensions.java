/*
 * Throws IllegalStateException with the given message whenever the condition is false.
 */
package de.zalvaria.yabbin.extensions;

/**
 * Assertion extensions.
 * 
 */
public class AssertionExtensions {
  /**
  * Assert a condition.
  */
  public static void assertThat(final boolean expression, final String message) {
    if (!expression) {
      throw new IllegalStateException(message);
    }    
  }
}

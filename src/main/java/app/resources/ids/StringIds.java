/*
 * Holds one constant int, assigned once in the static initializer.
 */
package app.resources.ids;

public abstract class StringIds {
  public static final int id;

  static {
    id = 2131099741;
  }
}

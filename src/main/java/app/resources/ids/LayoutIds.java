/*
 * Holds one constant int, assigned once in the static initializer.
 */
package app.resources.ids;

public abstract class LayoutIds {
  public static final int id;

  static {
    id = 2130903430;
  }
}

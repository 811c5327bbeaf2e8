/*
 * Integer ids for bindable properties; the binding mapper turns these back into names.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout;

public class BR {
  public static final int _all = 0;

  public static final int rounds = 1;
}

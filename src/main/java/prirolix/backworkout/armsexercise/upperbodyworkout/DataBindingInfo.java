/*
 * An empty public class that declares no fields or methods.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout;

public class DataBindingInfo {
}

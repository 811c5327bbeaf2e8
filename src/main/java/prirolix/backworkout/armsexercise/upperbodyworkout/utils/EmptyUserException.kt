/*
 * Exception type with no message, cause or members of its own.
 */
package prirolix.backworkout.armsexercise.upperbodyworkout.utils

class EmptyUserException : Exception()

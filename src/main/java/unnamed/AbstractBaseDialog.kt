/*
 * Declares an abstract base that extends ThrowableConsumer and implements Themed, adding no
 * members of its own.
 */
package unnamed

abstract class AbstractBaseDialog : ThrowableConsumer(), Themed

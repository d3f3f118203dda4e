/*
 * An abstract ValueCallback2 fixed to Long; subclasses supply its members.
 */
package unnamed

abstract class LongKeyFactory : ValueCallback2<Long> {}

/*
 * Open subclass of SequenceBuilder that adds no members of its own.
 */
package unnamed

internal open class PlainSubclass: SequenceBuilder() {

}

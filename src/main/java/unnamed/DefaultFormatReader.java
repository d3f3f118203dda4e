/*
 * Subclass of SequenceHolder2 that adds no members of its own.
 */
package unnamed;

public class DefaultFormatReader extends SequenceHolder2 {}

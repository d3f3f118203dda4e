package unnamed

/**
 * An abstract value source.
 * */
abstract class ValueSource {

    /**
     * The value of the source.
     * */
    abstract val value: Long
}

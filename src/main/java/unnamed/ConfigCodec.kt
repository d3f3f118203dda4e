/*
 * Pairs an encode transform with a decode transform for config strings.
 */
package unnamed

interface ConfigCodec {

    fun encode(config: String): String

    fun decode(config: String): String

}

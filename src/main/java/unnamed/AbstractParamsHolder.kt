/*
 * Base class that gives each subclass its own string-to-string parameter map, which keeps the
 * order entries were inserted in.
 */
package unnamed

abstract class AbstractParamsHolder{
    val params = LinkedHashMap<String, String>()
}

/*
 * Base class holding an insertion-ordered map from nullable String keys to AbstractParamsHolder.
 */
package unnamed

abstract class ValueMapBase {
  val valueMap: LinkedHashMap<String?, AbstractParamsHolder> = LinkedHashMap()
}

/*
 * Supplies the minimum and maximum float values for a given oa5 composition.
 */
package unnamed

abstract class FloatCompositionProvider {
  abstract fun getMinValue(composition: oa5): Float
  abstract fun getMaxValue(composition: oa5): Float
}

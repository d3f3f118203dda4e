/*
 * Holds four display flags and compares by value as a data class.
 */
package unnamed

data class BasicDataViewConfig(
    val showHierarchy: Boolean,
    val showIcon: Boolean,
    val sortByName: Boolean,
    val hierarchySupported: Boolean
)

/*
 * Holds two boolean view flags, with data-class equality and copy.
 */
package unnamed

data class ProjectViewConfig(val showIcon:Boolean,val sortByName:Boolean)

/*
 * Enumerates three row kinds a list can show: parent, child and add-content.
 */
package com.beltezo.cloud.ui.basicdata.manager

enum class ListItemViewType {
    VIEW_PARENT,
    VIEW_CHILD,
    VIEW_ADD_CONTENT
}

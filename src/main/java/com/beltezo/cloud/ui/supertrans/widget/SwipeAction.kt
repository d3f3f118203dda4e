/*
 * Three swipe actions; their declared order gives the ordinals COPY 0, EDIT 1, DELETE 2.
 */
package com.beltezo.cloud.ui.supertrans.widget

enum class SwipeAction {
    COPY,
    EDIT,
    DELETE
}

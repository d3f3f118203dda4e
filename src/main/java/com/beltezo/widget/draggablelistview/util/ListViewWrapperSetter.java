/*
 * Empty interface that declares no methods and is used only as a type.
 */
package com.beltezo.widget.draggablelistview.util;

public interface ListViewWrapperSetter {
}

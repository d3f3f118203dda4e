/*
 * Generic interface with type parameter T that declares no methods.
 */
package com.beltezo.widget.draggablelistview.util;

public interface Insertable<T> {

}

/*
 * Abstract base for ListViewWrapper implementations; it adds no members and implements none of the
 * interface methods itself.
 */
package com.beltezo.widget.draggablelistview.util;

public abstract class AbsListViewWrapper implements ListViewWrapper {

}

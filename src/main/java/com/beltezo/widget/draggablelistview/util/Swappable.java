package com.beltezo.widget.draggablelistview.util;

/**
 * Implemented by adapters whose items can swap places.
 */
public interface Swappable {
	/**
	 * Implementations exchange the items held at the two given positions.
	 */
	public abstract void swapItems(int positionOne, int positionTwo);
}

/*
 * Empty marker interface with no methods or constants.
 */
package com.beltezo.widget;

public interface CommonLineType {}

/*
 * Declares an empty class with no fields or methods.
 */
package com.beltezo.finance.helper;

public class ConstantHelper {
}

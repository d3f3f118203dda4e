/*
 * Contract requiring each product config to report its integer type.
 */
package com.beltezo.finance.biz.product.list.model;

public interface IProductConfig {

    int getType();

}

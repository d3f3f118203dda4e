/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.beltezo.biz.investment.model.body;

public class BaseInvestmentDetailVo {

}

package com.beltezo.biz.precisionad.trigger.bean;

/**
 * Adds nothing and inherits parsing, parceling and legality from BaseAccountTrigger.
 */
public class BatchEditAccountTrigger extends BaseAccountTrigger {
}

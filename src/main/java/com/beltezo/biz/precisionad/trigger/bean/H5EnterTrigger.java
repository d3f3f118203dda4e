/*
 * H5 enter trigger kind; reuses BaseH5Trigger, including its URL requirement.
 */
package com.beltezo.biz.precisionad.trigger.bean;

public class H5EnterTrigger extends BaseH5Trigger {
}

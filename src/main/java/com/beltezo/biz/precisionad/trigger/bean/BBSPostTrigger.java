/*
 * BBS post trigger kind; inherits all of BaseBBSActionTrigger unchanged.
 */
package com.beltezo.biz.precisionad.trigger.bean;

public class BBSPostTrigger extends BaseBBSActionTrigger {
}

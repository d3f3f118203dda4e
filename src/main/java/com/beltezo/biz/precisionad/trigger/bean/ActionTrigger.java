/*
 * Holds one trigger entry: its id, action code, sort order and trigger time, together with a typed
 * ITrigger payload and a TriggerStatus. The status is the only field that can change after
 * construction.
 */
package com.beltezo.biz.precisionad.trigger.bean;

import java.io.Serializable;

public class ActionTrigger<T extends ITrigger> implements Serializable {
  private long action;
  private long id;
  private T trigger;
  private long sort;
  private TriggerStatus status;
  /**
   * The initializer value 0 is always replaced by the constructor argument.
   */
  private long triggerTime = 0;

  public ActionTrigger(long id, long action, long sort, T trigger, TriggerStatus status, long triggerTime) {
    this.id = id;
    this.action = action;
    this.trigger = trigger;
    this.sort = sort;
    this.status = status;
    this.triggerTime = triggerTime;
  }

  public long getAction() {
    return this.action;
  }

  public long getId() {
    return this.id;
  }

  public long getSort() {
    return this.sort;
  }

  public TriggerStatus getStatus() {
    return this.status;
  }

  public T getTrigger() {
    return this.trigger;
  }

  public long getTriggerTime() {
    return this.triggerTime;
  }

  /**
   * A null payload counts as illegal; otherwise the result is whatever the payload's own check
   * returns.
   */
  public boolean isLegal() {
    T t = this.trigger;
    return t != null && t.isLegal();
  }

  public void setStatus(TriggerStatus triggerStatus) {
    this.status = triggerStatus;
  }
}

/*
 * Declares insert of one RecurrenceRule returning a long, and bulk delete by a list of boxed Long
 * ids.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.RecurrenceRule;

import java.util.List;

public interface RecurrenceRuleDao {
   public long insertRecurrenceRule(RecurrenceRule recurrenceRule);
   
   public void deleteRecurrenceRules(List<Long> recurrenceRuleIds);
}

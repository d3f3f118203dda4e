/*
 * Declares budget event storage and aggregation: inserts, updates, lookups by book, budget,
 * category, name, year, month, status or period, double sums and averages, status changes and
 * scoped deletes. Event type, year, month and status are all plain int, so argument order is what
 * callers must get right.
 */
package com.beltezo.book.db.dao;

import com.beltezo.book.db.model.BudgetEvent;

import java.util.List;

public interface BudgetEventDao {
   public long insertEvent(BudgetEvent budgetEvent);
   
   public boolean updateEvent(BudgetEvent budgetEvent);
   
   public BudgetEvent getEvent(long accountBookId, int budgetType, long categoryId, String eventName);
   
   public BudgetEvent getEventByName(String eventName);
   
   public List<BudgetEvent> getEventsByBudget(long accountBookId, int budgetType, long categoryId, String eventName);
   
   /**
    * categoryId is an int here, while getEvent and deleteEventsByCategory take a long; a long id
    * must be cast to fit.
    */
   public List<BudgetEvent> getEventsByType(int eventType, long budgetId, int categoryId);
   
   public List<BudgetEvent> getEventsByYear(int year, long budgetId);
   
   public boolean hasEventNamed(String eventName);
   
   public List<BudgetEvent> getEventsByAccount(long accountBookId, int eventType, long categoryId);

   /**
    * eventType, year and month are all int, so getEventsByMonth(type, y, id, m) and the same call
    * with y and m swapped both compile; getEventByIndex shares this list.
    */
   public List<BudgetEvent> getEventsByMonth(int eventType, int year, long budgetId, int month);
   
   public List<BudgetEvent> getEventsByStatus(int eventType, long budgetId, int status);
   
   public List<BudgetEvent> getEventsByPeriod(int period, long budgetId);

   public BudgetEvent getEventByIndex(int eventType, int year, long budgetId, int month);

   public double sumEventAmountByAccount(String eventName, int eventType, long budgetId, int year, int month);
   
   public List<BudgetEvent> getEventsByName(int eventType, int year, long budgetId, String eventName);
   
   public List<BudgetEvent> getEventsByYearRange(int fromYear, int toYear, long budgetId);
   
   /**
    * Same parameter types as getEvent, but with the name first and budgetId in place of
    * accountBookId; the two long ids can be swapped without a compile error.
    */
   public BudgetEvent findEvent(String eventName, long budgetId, int budgetType, long categoryId);
   
   public void removeEventsByBudget(long budgetId);
   
   public void deleteEventsByCategory(long categoryId);
   
   public boolean deleteEventById(long eventId);
   
   public void clearEventsByBook(long accountBookId);
   
   public void clearEvents();
   
   public void refreshEvents();
   
   /**
    * year precedes budgetId here but follows it in sumEventAmountByAccount; an int passed in the
    * long slot widens silently.
    */
   public double sumEventAmount(String eventName, int eventType, int year, long budgetId);
   
   public double sumEventsByMonth(String eventName, int eventType, long budgetId, int month);
   
   public List<BudgetEvent> getPendingEvents(int eventType, long budgetId);
   
   public void setEventStatus(int eventType, long budgetId);
   
   public void resetEventStatus(int eventType, long budgetId);
   
   /**
    * Leading ints are eventType then status, whereas getEventsByStatus puts budgetId between them.
    */
   public void markEventsDone(int eventType, int status, long budgetId);
   
   public void saveEvents(List<BudgetEvent> events);
   
   public double sumEventsByCategory(String eventName, int eventType, long budgetId, int year);
   
   public void deleteEventsByType(int eventType, long budgetId);
   
   public void archiveEvents(int status, long budgetId);
   
   public double averageEventAmount(String eventName, long budgetId, int eventType, long categoryId);
}

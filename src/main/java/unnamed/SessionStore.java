/*
 * Contract for a store of AccountRecord entries: add, remove by value or by id, count, first,
 * clear and label access.
 */
package unnamed;

public interface SessionStore {
  boolean addEntry(AccountRecord value);

  String getLabel();

  long count();

  boolean removeById(long id);

  void clear();

  AccountRecord first();

  boolean updateEntry(String key, String entry, boolean flag);

  boolean removeEntry(AccountRecord value);

  void resetProfile();
}

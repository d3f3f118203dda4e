/*
 * Contract exposing a name, enabled flag, priority and legality check.
 */
package unnamed;

public interface Validatable {

    String getName();

    boolean isEnabled();

    int getPriority();

    boolean isLegal();
}

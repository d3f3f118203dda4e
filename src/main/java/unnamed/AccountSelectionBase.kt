package unnamed

/**
 * Adds no members; subclasses get only what BaseViewModel2 provides.
 */
abstract class AccountSelectionBase : BaseViewModel2() {

}

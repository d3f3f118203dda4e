/*
 * Declares a LoanItemAbstractor subtype that adds no members of its own.
 */
package unnamed

interface ExtendedSource : LoanItemAbstractor

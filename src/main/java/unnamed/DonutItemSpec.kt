/*
 * Marks donut item specs and adds no members beyond Annotated.
 */
package unnamed

interface DonutItemSpec : Annotated

/*
 * Marker interface that only adds type parameter Q to ResumeHooks.
 */
package unnamed

interface TypedQuery<Q> : ResumeHooks

/*
 * Marker interface with two type parameters that adds nothing beyond ResumeHooks.
 */
package unnamed

interface ParameterizedMarker<P, Q> : ResumeHooks

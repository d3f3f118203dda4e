package unnamed

/**
 * Declaration container type (kotlinPackage results); it declares no members.
 */
interface Identifiable2

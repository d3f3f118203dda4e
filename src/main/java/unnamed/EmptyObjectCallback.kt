package unnamed

/**
 * SimpleFlow with type Any that declares no members of its own.
 */
abstract class EmptyObjectCallback : SimpleFlow<Any>

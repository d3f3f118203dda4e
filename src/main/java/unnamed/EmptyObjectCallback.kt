package unnamed

/**
 * SimpleFlow with type Any that declares no members of its own.
 */
class EmptyObjectCallback : SimpleFlow<Any>

package unnamed

/**
 * Marks a service method whose answer may be served from a cache. Kept at runtime so it can be
 * read from the method by reflection.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Cacheable

package unnamed

/**
 * Marks a service method of an API interface (BookMarketApi, FileUploadApi); kept at runtime so it can be read from
 * the method by reflection, as Cacheable is.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiFlag

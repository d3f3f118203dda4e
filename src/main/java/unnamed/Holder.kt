package unnamed

/**
 * 收集器Holder
 */
internal class Holder<T>() : Collector

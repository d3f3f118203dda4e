/*
 * Contract for a factory that builds a MainDispatcher from the full factory list, where getOrder
 * supplies an ordering value and create may throw reflection exceptions.
 */
package unnamed

import java.lang.reflect.InvocationTargetException

/**
 * 定义了如何管理和创建这些插件
 */
interface PluginFactory {
    /**
     * 根据全部工厂列表创建一个 MainDispatcher 实例
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun create(allFactories: List<PluginFactory>): MainDispatcher

    /**
     * 执行顺序
     */
    fun getOrder(): Int

    fun getName(): String
}

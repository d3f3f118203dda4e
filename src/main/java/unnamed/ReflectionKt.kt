/*
 * Top-level wrappers that send Kotlin reflection requests to one shared factory. reflectionFactory
 * is chosen once, when this file's class is initialized, and each function passes its argument
 * straight to the matching factory method.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2

// Uses the full reflection factory when it is on the classpath, otherwise the basic one
public val reflectionFactory: ReflectionFactoryCompat = try {
    // The full implementation is loaded by name and cast. If it is missing, cannot be
    // instantiated, or is not a ReflectionFactoryCompat, the caught exceptions fall back to a
    // plain ReflectionFactoryCompat.
    Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance() as ReflectionFactoryCompat
} catch (e: ClassCastException) {
    ReflectionFactoryCompat()
} catch (e: ClassNotFoundException) {
    ReflectionFactoryCompat()
} catch (e: InstantiationException) {
    ReflectionFactoryCompat()
} catch (e: IllegalAccessException) {
    ReflectionFactoryCompat()
}

/**
 * One shared empty array, so callers don't each allocate their own.
 */
public val emptyKClassArray: Array<QualifiedType> = emptyArray()

public fun kotlinClass(jClass: Class<*>): QualifiedType = reflectionFactory.getOrCreateKotlinClass(jClass)

/**
 * Differs from kotlinPackageNamed only in passing an empty string instead of a caller-given name.
 */
public fun kotlinPackage(jClass: Class<*>): Identifiable2 = reflectionFactory.getOrCreateKotlinPackage(jClass, "")

public fun renderKType(type: RenderableFunction): String = reflectionFactory.renderFunctionName(type)

public fun renderLambda(lambda: Lambda<*>): String = reflectionFactory.renderLambdaName(lambda)

public fun property0(reference: PropertyReference0): DelegatingProperty = reflectionFactory.property0(reference)

public fun mutableProperty0(reference: MutablePropertyReference0): MutableProperty0 = reflectionFactory.mutableProperty0(reference)

public fun property1(reference: PropertyReference1): Property1 = reflectionFactory.property1(reference)

public fun mutableProperty1(reference: MutablePropertyReference1): MutableProperty2 = reflectionFactory.mutableProperty1(reference)

public fun property2(reference: PropertyReference2): Property2 = reflectionFactory.property2(reference)

public fun mutableProperty2(reference: MutablePropertyReference2): MutableProperty1 = reflectionFactory.mutableProperty2(reference)

public fun function(reference: FunctionReference): FunctionMetadata = reflectionFactory.function(reference)

public fun kotlinPackageNamed(jClass: Class<*>, name: String): Identifiable2 = reflectionFactory.getOrCreateKotlinPackage(jClass, name)

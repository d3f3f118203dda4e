package unnamed

import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.MutablePropertyReference2
import kotlin.jvm.internal.PackageReference
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KMutableProperty2
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2

/**
 * Reflection factory that returns each Kotlin function or property reference it receives, typed as
 * the matching kotlin.reflect interface. For Java classes it builds plain class and package
 * references. Function and lambda names are rendered from the generic interface that the function
 * object's class implements. Every member is open and can be overridden.
 */
public open class ReflectionFactoryCompat {
   /**
    * The reference objects already implement these interfaces, so each function and property
    * method returns its argument unchanged.
    */
   public open fun function(f: FunctionReference): KFunction<*> = f

   public open fun getOrCreateKotlinClass(javaClass: Class<*>): KClass<*> =
      ClassReference(javaClass)

   public open fun getOrCreateKotlinPackage(javaClass: Class<*>, moduleName: String): KDeclarationContainer =
      PackageReference(javaClass, moduleName)

   public open fun mutableProperty0(f: MutablePropertyReference0): KMutableProperty0<*> = f

   public open fun mutableProperty1(f: MutablePropertyReference1): KMutableProperty1<*, *> = f

   public open fun mutableProperty2(f: MutablePropertyReference2): KMutableProperty2<*, *, *> = f

   public open fun property0(f: PropertyReference0): KProperty0<*> = f

   public open fun property1(f: PropertyReference1): KProperty1<*, *> = f

   public open fun property2(f: PropertyReference2): KProperty2<*, *, *> = f

   // Strips the package from the function's first generic interface, e.g.
   // "kotlin.jvm.functions.Function1<A, B>" -> "Function1<A, B>"
   public open fun renderFunctionName(fn: FunctionBase<*>): String {
      val s = fn.javaClass.genericInterfaces[0].toString()
      val functionClassPackage = "kotlin.jvm.functions."
      // An interface outside kotlin.jvm.functions is returned whole. Only the leading prefix is
      // removed, so type arguments keep full names such as java.lang.String.
      if (s.startsWith(functionClassPackage)) return s.substring(functionClassPackage.length)
      return s
   }

   /**
    * Lambdas go through the same rendering as any other function object.
    */
   public open fun renderLambdaName(lambda: Lambda<*>): String =
      renderFunctionName(lambda)
}

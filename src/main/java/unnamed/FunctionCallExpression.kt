package unnamed

/**
 * 函数调用表达式（工厂类）
 *
 * 封装函数名和参数表达式列表，在求值时调用对应的函数实现。
 * 提供参数个数校验功能，在创建时验证参数数量的合法性。
 *
 * @property functionName 函数名称
 * @property params 函数参数的表达式工厂列表
 * @constructor 创建一个函数调用表达式
 */
class FunctionCallExpression(
    private val functionName:String,
    private val params:List<ContextFactory?>
) : ContextFactory{

    /**
     * 创建函数调用的计算表达式
     *
     * 执行流程：
     * 1. 从 FormulaEngine 中获取指定名称的函数实现
     * 2. 校验函数是否存在
     * 3. 校验参数个数是否符合函数定义的约束（固定参数数、最小/最大参数数）
     * 4. 递归创建所有参数的表达式
     * 5. 调用函数的 createCall 方法生成最终的计算表达式
     *
     * @param context 表达式上下文
     * @return 函数调用的计算表达式，如果函数不存在或参数校验失败则返回 FormulaValue.Error
     */
    override fun create(context:ExpressionContext):FormulaValue{
        // An unknown function name yields an Error rather than an exception.
        val func = FormulaEngine.getMethod(functionName) ?: return FormulaValue.Error("暂不支持方法: $functionName")
        // 检查参数
        func.returnType?.let{
            it.argCount?.let {count ->
                if(count != params.size){
                    return FormulaValue.Error("方法 $functionName 参数不正确, 需要 $count 个参数")
                }
            }
            it.minArgs?.let {count ->
                if(count > params.size){
                    return FormulaValue.Error("方法 $functionName 参数不足, 最少需要 $count 个参数")
                }
            }
            it.maxArgs?.let {count ->
                if (count < params.size) {
                    return FormulaValue.Error("方法 $functionName 参数过多, 最多支持 $count 个参数")
                }
            }
        }
        return func.createCall(functionName,params.map {
            // Every argument is created before createCall. A null entry in params makes the cast
            // throw instead of producing an Error.
            it?.create(context) as FormulaValue
        })
    }
}

/*
 * Converts 80 positional values into a QueryAllWithoutSyncExceptDelete by casting each one to the
 * type its constructor expects at that position. As a FunctionN, the JVM interface for function
 * types above 22 parameters, the object can be used as an 80-argument function value. Indices 0 to
 * 8 and 10 must be non-null, and the remaining indices may hold null.
 */
package com.ixterio.kmp.db.trans

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.expense.source.local.entity.DBAccountType
import com.ixterio.kmp.expense.source.local.entity.DBCategoryType
import com.ixterio.kmp.expense.source.local.entity.DBImage
import com.ixterio.kmp.expense.source.local.entity.DBMemberType
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.entity.DBTransModifiedType
import com.ixterio.kmp.expense.source.local.entity.DBTransactionExtra
import kotlin.jvm.functions.FunctionN

/**
 * Keeps no state between calls, so one instance is shared.
 */
internal object `-FullTransactionQueriesQueryAllWithoutSyncExceptDelete` : FunctionN<Any> {
  /**
   * Tied to the literal 80 in invoke and to the constructor's parameter count; all three have to
   * change together.
   */
  override val arity: Int
    get() = 80

  /**
   * Narrows the return type from Any to QueryAllWithoutSyncExceptDelete, which an override may do.
   */
  override fun invoke(vararg args: Any?): QueryAllWithoutSyncExceptDelete {
    // With 81 values this throws before any element is read, so no cast runs on a misaligned
    // array.
    if (args.size != 80) {
      throw IllegalArgumentException("Expected 80 arguments")
    }

    // Values are taken strictly by position, so the array order has to match the constructor's
    // parameter order, and two String slots swapped would go unnoticed. A null at index 10 fails
    // because DBTransModifiedType is cast as non-null there, and the same holds for indices 0 to
    // 8. Index 8 accepts any Number and converts it, so an Int 3 becomes 3L. The List<DBImage>
    // cast checks only for a List, not its element type.
    return QueryAllWithoutSyncExceptDelete(
        args[0] as String,
        args[1] as String,
        args[2] as String,
        args[3] as DBTradeType,
        args[4] as BigDecimal,
        args[5] as BigDecimal,
        args[6] as BigDecimal,
        args[7] as BigDecimal,
        (args[8] as Number).toLong(),
        args[9] as List<DBImage>?,
        args[10] as DBTransModifiedType,
        args[11] as Long?,
        args[12] as String?,
        args[13] as DBTransactionExtra?,
        args[14] as String?,
        args[15] as String?,
        args[16] as String?,
        args[17] as String?,
        args[18] as String?,
        args[19] as Boolean?,
        args[20] as DBAccountType?,
        args[21] as String?,
        args[22] as String?,
        args[23] as String?,
        args[24] as String?,
        args[25] as String?,
        args[26] as Boolean?,
        args[27] as DBAccountType?,
        args[28] as String?,
        args[29] as String?,
        args[30] as String?,
        args[31] as String?,
        args[32] as DBCategoryType?,
        args[33] as String?,
        args[34] as String?,
        args[35] as String?,
        args[36] as String?,
        args[37] as String?,
        args[38] as String?,
        args[39] as String?,
        args[40] as String?,
        args[41] as String?,
        args[42] as String?,
        args[43] as String?,
        args[44] as String?,
        args[45] as String?,
        args[46] as String?,
        args[47] as String?,
        args[48] as String?,
        args[49] as String?,
        args[50] as String?,
        args[51] as String?,
        args[52] as String?,
        args[53] as String?,
        args[54] as String?,
        args[55] as String?,
        args[56] as String?,
        args[57] as String?,
        args[58] as String?,
        args[59] as String?,
        args[60] as String?,
        args[61] as String?,
        args[62] as String?,
        args[63] as String?,
        args[64] as String?,
        args[65] as String?,
        args[66] as String?,
        args[67] as String?,
        args[68] as String?,
        args[69] as String?,
        args[70] as String?,
        args[71] as String?,
        args[72] as String?,
        args[73] as String?,
        args[74] as DBMemberType?,
        args[75] as String?,
        args[76] as String?,
        args[77] as String?,
        args[78] as String?,
        args[79] as DBMemberType?,
    )
  }
}

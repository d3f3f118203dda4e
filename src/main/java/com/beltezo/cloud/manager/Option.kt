/*
 * Maps each management action on a tagged resource to a display label and to permission codes for
 * each resource type. Six private maps supply the codes, one per resource kind. resourceCode picks
 * one map from a picker type, while isSameOption checks a code against all six at once. An option
 * missing from a map, such as VIEW for lenders, has no code there.
 */
package com.beltezo.cloud.manager

import com.beltezo.cloud.data.TagTypeForPicker

enum class Option {
  ADD_GROUP,
  ADD_SUB,
  UPDATE_GROUP,
  UPDATE_SUB,
  DELETE,
  VIEW,
  EXAMINE,
  SETTING,
  ACCOUNT,
  ASSET,
  PAGE_VIEW,
  BATCH_UPDATE,
  COPY,
  HIDDEN,
  SORT_GROUP,
  SORT_SUB_CROSS_GROUP,
  ;

  /**
   * Only options tied to editing have a label; VIEW, EXAMINE, SETTING, ACCOUNT, ASSET and
   * PAGE_VIEW fall through to the empty string.
   */
  val title: String
    get() = when (this) {
      ADD_GROUP, ADD_SUB -> "新建"
      UPDATE_GROUP, UPDATE_SUB -> "编辑"
      DELETE -> "删除"
      BATCH_UPDATE -> "批量操作"
      COPY -> "跨账本复制"
      HIDDEN -> "隐藏"
      SORT_GROUP -> "排序"
      SORT_SUB_CROSS_GROUP -> "跨分类排序"
      else -> ""
    }

  /**
   * Gathers this option's code from every map, with null wherever a map lacks the option, and
   * looks for an exact match. For example, VIEW with "02000404" is true through the merchant map,
   * while SORT_GROUP can match only "02000311" from the project map.
   */
  fun isSameOption(resourceCode: String): Boolean {
    return listOf(
      merchantMapping[this],
      projectMapping[this],
      memberMapping[this],
      accountMapping[this],
      categoryMapping[this],
      lenderMapping[this],
    ).contains(resourceCode)
  }

  /**
   * Gives null when the chosen map has no entry for this option, such as SORT_GROUP with Merchant,
   * but an empty string for picker types not listed, so callers can get two different results
   * meaning no code.
   */
  fun resourceCode(type: TagTypeForPicker): String? {
    return when (type) {
      TagTypeForPicker.Merchant -> merchantMapping[this]
      TagTypeForPicker.Project -> projectMapping[this]
      TagTypeForPicker.Member -> memberMapping[this]
      // All four account-related picker types share the one account map.
      TagTypeForPicker.Account, TagTypeForPicker.SubAccount, TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> accountMapping[this]
      TagTypeForPicker.IncomeCategory, TagTypeForPicker.PayoutCategory, TagTypeForPicker.Category -> categoryMapping[this]
      TagTypeForPicker.Lender -> lenderMapping[this]
      else -> ""
    }
  }

  companion object {

    /**
     * ADD_GROUP and ADD_SUB share a code here, as do the two UPDATE options. The project map keeps
     * both pairs distinct, and the category map keeps only the add pair distinct.
     */
    private val merchantMapping = mapOf(
      ADD_GROUP to "02000421",
      ADD_SUB to "02000421",
      DELETE to "02000403",
      UPDATE_GROUP to "02000402",
      UPDATE_SUB to "02000402",
      VIEW to "02000404",
      BATCH_UPDATE to "02000407",
      PAGE_VIEW to "02000408",
      COPY to "21000005",
      HIDDEN to "02000426",
    )

    private val projectMapping = mapOf(
      ADD_GROUP to "02000309",
      ADD_SUB to "02000301",
      DELETE to "02000303",
      UPDATE_GROUP to "02000310",
      UPDATE_SUB to "02000302",
      VIEW to "02000304",
      BATCH_UPDATE to "02000307",
      PAGE_VIEW to "02000308",
      COPY to "21000004",
      HIDDEN to "02000326",
      SORT_GROUP to "02000311",
      SORT_SUB_CROSS_GROUP to "02000312",
    )

    private val memberMapping = mapOf(
      ADD_GROUP to "02000501",
      ADD_SUB to "02000501",
      DELETE to "02000503",
      UPDATE_GROUP to "02000502",
      UPDATE_SUB to "02000502",
      VIEW to "02000504",
      BATCH_UPDATE to "02000507",
      PAGE_VIEW to "02000508",
      COPY to "21000006",
      HIDDEN to "02000526",
    )

    private val accountMapping = mapOf(
      ADD_GROUP to "02000101",
      ADD_SUB to "02000101",
      DELETE to "02000103",
      UPDATE_GROUP to "02000102",
      UPDATE_SUB to "02000102",
      VIEW to "02000104",
      BATCH_UPDATE to "02000107",
      PAGE_VIEW to "02000108",
      COPY to "21000002",
      HIDDEN to "02000106",
    )

    private val categoryMapping = mapOf(
      ADD_GROUP to "02000201",
      ADD_SUB to "02000211",
      DELETE to "02000203",
      UPDATE_GROUP to "02000202",
      UPDATE_SUB to "02000202",
      VIEW to "02000204",
      BATCH_UPDATE to "02000207",
      PAGE_VIEW to "02000208",
      COPY to "21000003",
      HIDDEN to "02000206",
    )

    /**
     * Lenders have no VIEW, PAGE_VIEW or COPY entry, so those options give null for the Lender
     * picker type.
     */
    private val lenderMapping = mapOf(
      ADD_GROUP to "16000301",
      ADD_SUB to "16000301",
      DELETE to "16000303",
      UPDATE_GROUP to "16000302",
      UPDATE_SUB to "16000302",
      BATCH_UPDATE to "16000306",
      HIDDEN to "16000304",
    )

  }
}

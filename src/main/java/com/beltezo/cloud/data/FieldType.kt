/*
 * Enumerates ten field kinds; ordinals follow declaration order, so reordering the entries changes
 * their ordinal values.
 */
package com.beltezo.cloud.data

enum class FieldType {
    TransType,
    Account,
    Category,
    Project,
    Member,
    Merchant,
    Creator,
    Time,
    Amount,
    Remark
}

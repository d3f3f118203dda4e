package com.ixterio.kmp.expense.source.local.entity

import kotlinx.serialization.json.JsonObject

/** 信用卡账户的账单信息，按服务端给出的 JSON 原样存入 DBAccount.creditCardInfo。 */
typealias DBCreditCardInfo = JsonObject

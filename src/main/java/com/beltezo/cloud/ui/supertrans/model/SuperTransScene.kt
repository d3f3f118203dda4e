package com.beltezo.cloud.ui.supertrans.model

/**
 * Scene of a cloud transaction list: the plain list, or the list of one account.
 */
enum class SuperTransScene {
    COMMON,
    ACCOUNT,
}

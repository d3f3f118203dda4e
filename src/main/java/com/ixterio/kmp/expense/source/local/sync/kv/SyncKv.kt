/*
 * Keeps per-book sync bookkeeping (current versions, target versions, page indices and table
 * versions for each entity kind) as JSON text in a key-value table. The table is addressed by the
 * book id as volume plus a fixed key string. Each property delegate builds a new KvProvider on
 * every access, so nothing is cached in memory. Every get and set goes straight to the database,
 * decoding or encoding through the serializer picked by the delegate.
 */
package com.ixterio.kmp.expense.source.local.sync.kv

import app.cash.sqldelight.async.coroutines.awaitAsOneOrNull
import com.ixterio.kmp.expense.source.local.database.database
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * bookId becomes the volume name for every key, so the same key in two books refers to two
 * separate rows.
 */
class SyncKv(private val bookId: String) {
    /**
     * The delegate function fixes the stored type: long uses Long.serializer, so a version of 42
     * is stored as the text 42.
     */
    val transactionCurrentVersion: KvProvider<Long> by long("transaction_version")
    val transactionCurrentMD5Version: KvProvider<String> by string("transaction_md5_version")
    val transactionSyncTargetVersion: KvProvider<Long> by long("transaction_sync_target_version")
    val transactionSyncPageIndex: KvProvider<Int> by int("transaction_sync_page_index")
    val transactionTableVersion: KvProvider<Long> by long("transaction_table_version")

    val categoryCurrentVersion: KvProvider<Long> by long("category_version")
    val categorySyncTargetVersion: KvProvider<Long> by long("category_sync_target_version")
    val categorySyncPageIndex: KvProvider<Int> by int("category_sync_page_index")
    val categoryTableVersion: KvProvider<Long> by long("category_table_version")

    val accountCurrentVersion: KvProvider<Long> by long("account_version")
    val accountSyncTargetVersion: KvProvider<Long> by long("account_sync_target_version")
    val accountSyncPageIndex: KvProvider<Int> by int("account_sync_page_index")
    val accountTableVersion: KvProvider<Long> by long("account_table_version")

    val projectCurrentVersion: KvProvider<Long> by long("project_version")
    val projectSyncTargetVersion: KvProvider<Long> by long("project_sync_target_version")
    val projectSyncPageIndex: KvProvider<Int> by int("project_sync_page_index")
    val projectTableVersion: KvProvider<Long> by long("project_table_version")

    /**
     * These keys carry a v2_ prefix, so they are distinct strings from an unprefixed
     * member_version key and never share its row.
     */
    val memberCurrentVersion: KvProvider<Long> by long("v2_member_version")
    val memberSyncTargetVersion: KvProvider<Long> by long("v2_member_sync_target_version")
    val memberSyncPageIndex: KvProvider<Int> by int("v2_member_sync_page_index")
    val memberTableVersion: KvProvider<Long> by long("v2_member_table_version")

    val merchantCurrentVersion: KvProvider<Long> by long("merchant_version")
    val merchantSyncTargetVersion: KvProvider<Long> by long("merchant_sync_target_version")
    val merchantSyncPageIndex: KvProvider<Int> by int("merchant_sync_page_index")
    val merchantTableVersion: KvProvider<Long> by long("merchant_table_version")

    val lenderCurrentVersion: KvProvider<Long> by long("lender_version")
    val lenderSyncTargetVersion: KvProvider<Long> by long("lender_sync_target_version")
    val lenderSyncPageIndex: KvProvider<Int> by int("lender_sync_page_index")
    val lenderTableVersion: KvProvider<Long> by long("lender_table_version")

    val permissionVersion: KvProvider<Long> by long("permission_version")

    // Delegates that hand out a provider for the given key in this book's volume
    private fun long(key: String) = object : ReadOnlyProperty<SyncKv, KvProvider<Long>> {
        // getValue runs on each read of the property and returns a fresh provider. thisRef and
        // property are ignored; only the captured key and bookId matter.
        override fun getValue(thisRef: SyncKv, property: KProperty<*>): KvProvider<Long> =
            KvProvider(bookId, key, Long.serializer())
    }

    private fun int(key: String) = object : ReadOnlyProperty<SyncKv, KvProvider<Int>> {
        override fun getValue(thisRef: SyncKv, property: KProperty<*>): KvProvider<Int> =
            KvProvider(bookId, key, Int.serializer())
    }

    private fun string(key: String) = object : ReadOnlyProperty<SyncKv, KvProvider<String>> {
        override fun getValue(thisRef: SyncKv, property: KProperty<*>): KvProvider<String> =
            KvProvider(bookId, key, String.serializer())
    }

    inner class KvProvider<T>(
        private val volumeName: String,
        private val key: String,
        private val serializer: KSerializer<T>
    ) {
        /**
         * Returns null when no row exists or its value is null. Otherwise the text is decoded as
         * JSON, which throws if it does not fit the serializer, for example the text abc read as a
         * Long.
         */
        suspend fun get(): T? {
            return database().kvQueries().getValue(volumeName, key)
                .awaitAsOneOrNull()?.value?.let {
                    Json.decodeFromString(serializer, it)
                }
        }

        /**
         * A null value is passed to putValue as null text. Otherwise it is JSON-encoded, so Int 3
         * becomes 3 and the String x becomes "x" with its quotes.
         */
        suspend fun set(value: T?) {
            database().kvQueries().putValue(volumeName, key, value?.let {
                Json.encodeToString(serializer, it)
            })
        }
    }
}

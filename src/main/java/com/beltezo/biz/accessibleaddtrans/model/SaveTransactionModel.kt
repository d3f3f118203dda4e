/*
 * Saves a transaction built from recognised fields on an IO thread and reports the outcome on the
 * main thread through SaveCallback. saveTrans gets a category id from findCategoryId when both
 * names are given, otherwise uses the category cached in AddTransDataCache, then stores the
 * transaction and notifies the web layer. findCategoryId reuses categories found by name where it
 * can and otherwise creates them; findOrCreateCategory adds numeric suffixes to avoid name
 * clashes, and randomCategoryIcon assigns icons.
 */
package com.beltezo.biz.accessibleaddtrans.model

import com.beltezo.biz.webview.event.WebEventNotifier
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.cache.AddTransDataCache
import com.beltezo.ext.observeOnMain
import com.beltezo.ext.subscribeOnIo
import java.util.Random
import unnamed.BookManager
import unnamed.CategoryIcons
import unnamed.CommonUtil
import io.reactivex.disposables.Disposable
import unnamed.IconResources
import io.reactivex.Observable
import unnamed.ServiceRegistry

class SaveTransactionModel {

    interface SaveCallback {
        fun onResult(result: Boolean, e: Throwable?)
    }

    private var disposable: Disposable? = null

    fun saveTrans(
        type: Int,
        amount: Double,
        primaryCategory: String,
        secondaryCategory: String,
        time: Long,
        memo: String,
        callback: SaveCallback?
    ) {
        val observable: Observable<Boolean> = Observable.create { emitter ->
            var categoryId = 0L
            // If either name is empty, categoryId stays 0 and the cached category is used; a 0
            // from findCategoryId leads to the same fallback.
            if (primaryCategory.isNotEmpty() && secondaryCategory.isNotEmpty()) {
                categoryId = findCategoryId(type, primaryCategory, secondaryCategory)
            }
            val dataCache = AddTransDataCache.getCurrentInstance(true)
            val categoryVo = if (categoryId == 0L) {
                // Type 1 reads category, account and corporation from the cached config; any other
                // type reads toCategory, toAccount and toCorporation. A null category throws
                // inside Observable.create, which RxJava routes to onError, so the callback gets
                // false.
                val cCategoryVo = if (type == 1) {
                    dataCache.paymentConfigValue.category!!
                } else {
                    dataCache.paymentConfigValue.toCategory!!
                }
                // Default CategoryVo objects are attached as parent and grandparent when
                // parentCategory is null.
                if (cCategoryVo.parentCategory == null) {
                    cCategoryVo.parent = CategoryVo.createDefault()
                    cCategoryVo.parentCategory.parent = CategoryVo.createDefault()
                }
                // A non-zero id gets a clone, or the cached instance if cloning throws; id 0 uses
                // the cached instance itself.
                if (cCategoryVo.getId() != 0L) {
                    try {
                        cCategoryVo.clone() as CategoryVo
                    } catch (e: Exception) {
                        cCategoryVo
                    }
                } else {
                    cCategoryVo
                }
            } else {
                ServiceRegistry.getInstance().categoryService.findOrDefault(categoryId)
            }
            val accountVo = if (type == 1) {
                dataCache.paymentConfigValue.account
            } else {
                dataCache.paymentConfigValue.toAccount
            }
            val corporationVo = if (type == 1) {
                dataCache.paymentConfigValue.corporation
            } else {
                dataCache.paymentConfigValue.toCorporation
            }
            val transaction = TransactionVo().apply {
                this.type = type
                this.cost = amount
                this.categoryVo = categoryVo
                this.accountVo = accountVo
                this.corporationVo = corporationVo
                this.tradeTime = time
                this.memo = memo
            }
            val resultId = BookManager.getDefault().getReimbursementService().saveTradeTransaction(
                transaction,
                transaction.type,
                CommonUtil.appName,
                true,
                true
            )
            // A zero id from saveTradeTransaction means failure; only a non-zero id fires the
            // addTransaction web event.
            if (resultId != 0L) {
                WebEventNotifier.getInstance().notifyEvent("addTransaction", transaction)
                emitter.onNext(true)
                emitter.onComplete()
            } else {
                emitter.onError(RuntimeException("save transaction fail"))
            }
        }
        disposable = observable.subscribeOnIo()
            .observeOnMain()
            .subscribe({
                callback?.onResult(it, null)
            }, {
                // Errors reach the callback as false together with the throwable.
                callback?.onResult(false, it)
            })
    }

    /**
     * Order of preference: a depth-2 match by secondary name, then one by primary name. A depth-1
     * primary gets its first child if both names are depth 1, otherwise a child named
     * secondaryCategory. A lone depth-1 secondary gets its first child or a child named
     * primaryCategory. With no match, both are created, the primary under the root of the type (0
     * payout, 1 income).
     */
    fun findCategoryId(type: Int, primaryCategory: String, secondaryCategory: String): Long {
        val categoryService = ServiceRegistry.getInstance().categoryService
        val primaryVo = categoryService.findByName(primaryCategory)
        val secondaryVo = categoryService.findByName(secondaryCategory)
        // The checks run in this order, so a depth-2 secondary wins even when primaryCategory
        // names another depth-2 category.
        return if (secondaryVo != null && secondaryVo.depth == 2) {
            secondaryVo.getId()
        } else if (primaryVo != null && primaryVo.depth == 2) {
            primaryVo.getId()
        } else if (primaryVo != null && primaryVo.depth == 1) {
            if (secondaryVo != null && secondaryVo.depth == 1) {
                if (primaryVo.children.size >= 1 && primaryVo.children[0].getId() != 0L) {
                    primaryVo.children[0].getId()
                } else {
                    // When the depth-1 primary has no usable first child, a child with a fixed
                    // name is created, or a numbered one if that name is taken.
                    findOrCreateCategory(primaryVo.getId(), "其他支出")
                }
            } else {
                findOrCreateCategory(primaryVo.getId(), secondaryCategory)
            }
        } else if (secondaryVo != null && secondaryVo.depth == 1) {
            if (secondaryVo.children.size >= 1 && secondaryVo.children[0].getId() != 0L) {
                secondaryVo.children[0].getId()
            } else {
                findOrCreateCategory(secondaryVo.getId(), primaryCategory)
            }
        } else {
            // insertCategory (type 1) or insertByCode creates the primary first, and the id it
            // returns becomes the parent of the new secondary.
            categoryService.insertWithNames(
                if (type == 1) categoryService.insertCategory(primaryCategory, randomCategoryIcon(primaryCategory))
                else categoryService.insertByCode(primaryCategory, randomCategoryIcon(primaryCategory)),
                secondaryCategory,
                randomCategoryIcon(secondaryCategory)
            )
        }
    }

    private fun findOrCreateCategory(primaryId: Long, secondaryCategory: String): Long {
        val newName = secondaryCategory
        val categoryService = ServiceRegistry.getInstance().categoryService
        return if (categoryService.existsByName(newName)) {
            // Names are checked across all categories, not per parent. Example: if Food and Food-1
            // exist, Food-2 is inserted; if Food-1 to Food-99 all exist, 0 is returned and
            // saveTrans falls back to the cached category.
            for (i in 1..99) {
                val name = "$newName-$i"
                if (!categoryService.existsByName(name)) {
                    // The icon is chosen from the base name, not the suffixed one.
                    return categoryService.insertWithNames(primaryId, name, randomCategoryIcon(newName))
                }
            }
            0
        } else {
            categoryService.insertWithNames(primaryId, newName, randomCategoryIcon(newName))
        }
    }

    private fun randomCategoryIcon(name: String): String {
        val iconNames = IconResources.getV12Names()
        // Picks an icon name at random from the V12 list and passes it, with the category name, to
        // CategoryIcons.getCategoryIcon; an empty list makes nextInt throw
        // IllegalArgumentException.
        val iconName: String = iconNames.get(Random().nextInt(iconNames.size))
        return CategoryIcons.getCategoryIcon(name, iconName)
    }

}

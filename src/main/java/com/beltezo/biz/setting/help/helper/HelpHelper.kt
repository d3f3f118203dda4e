/*
 * Fetches help-center data from the server (hot questions, question categories with page views,
 * and paged question lists) and hands the result to a DataListener. Each public fetch method
 * checks network availability first and returns without touching the listener when offline.
 * Otherwise it wraps one of the private loaders in an Observable that runs on the io scheduler and
 * is observed on the main-thread scheduler. Each loader performs the request on its own thread,
 * parses the JSON body and either emits one value and completes, or logs the exception and passes
 * it to onError.
 */
package com.beltezo.biz.setting.help.helper

import android.annotation.SuppressLint
import androidx.annotation.UiThread
import com.beltezo.api.SsjApi
import org.json.JSONObject
import unnamed.BaseApplication
import unnamed.CategoryStat
import unnamed.LogHelper
import unnamed.NetworkUtils2
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import unnamed.PageCount
import unnamed.QuestionInfo
import unnamed.QuestionList
import unnamed.SchedulerProvider
import unnamed.Schedulers

object HelpHelper {
    private val TAG = HelpHelper::class.java.simpleName

    /**
     * Runs on the io thread. Any exception from the call, reading the body or parsing the JSON is
     * caught below and becomes onFailed for the listener.
     */
    private fun loadHotQuestions(emitter: ObservableEmitter<List<QuestionInfo>>) {
        try {
            val call = SsjApi.create().getHelpHotQuestionList()
            val jsonStr = call.executeOrThrow().string()
            val jsonObject = JSONObject(jsonStr)
            // Without a data array nothing is emitted
            val jsonArray = jsonObject.optJSONArray("data") ?: return
            // Non-object entries are skipped, so the list can be shorter than the array. For
            // example, data [{...}, 5, {...}] gives two questions. Missing fields fall back to 0
            // for ids and "" for strings.
            val questions = ArrayList<QuestionInfo>(jsonArray.length())
            for (i in 0 until jsonArray.length()) {
                val jsonObjectItem = jsonArray.optJSONObject(i) ?: continue
                questions.add(
                    QuestionInfo(
                        questionId = jsonObjectItem.optLong("question_id"),
                        questionName = jsonObjectItem.optString("question_name"),
                        postLink = jsonObjectItem.optString("post_link"),
                    )
                )
            }
            emitter.onNext(questions)
            emitter.onComplete()
        } catch (e: Exception) {
            // Logging happens before onError, so the failure is recorded even when the listener
            // ignores it.
            LogHelper.logCaught("", "MyMoney", TAG, e)
            emitter.onError(e)
        }
    }

    private fun loadQuestionCategories(pageSize: Int, pageNum: Int, emitter: ObservableEmitter<PageCount>) {
        try {
            val call = SsjApi.create().getHelpCategoriesList(pageSize, pageNum)
            val jsonStr = call.executeOrThrow().string()
            val jsonObject = JSONObject(jsonStr)
            // count is read on its own and is not derived from the number of items in data, so it
            // can differ from categoryStats.size. It is 0 when absent.
            val count = jsonObject.optLong("count")
            val jsonArray = jsonObject.optJSONArray("data")
            val categoryStats = ArrayList<CategoryStat>()
            // Unlike the hot-question loader, a missing data array still emits a PageCount, with
            // an empty list and whatever count was read.
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val jsonObjectItem = jsonArray.optJSONObject(i) ?: continue
                    categoryStats.add(
                        CategoryStat(
                            categoryId = jsonObjectItem.optLong("category_id"),
                            categoryName = jsonObjectItem.optString("category_name"),
                            pageViews = jsonObjectItem.optLong("page_views")
                        )
                    )
                }
            }
            val pageCount = PageCount(count, categoryStats)
            emitter.onNext(pageCount)
            emitter.onComplete()
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", TAG, e)
            emitter.onError(e)
        }
    }

    private fun loadQuestions(
        pageSize: Int,
        pageNum: Int,
        questionName: String,
        questionCategoryId: String,
        emitter: ObservableEmitter<QuestionList>
    ) {
        try {
            // The name filter and category id are passed to the API exactly as received.
            val call = SsjApi.create().getHelpQuestionList(pageSize, pageNum, questionName, questionCategoryId)
            val jsonStr = call.executeOrThrow().string()
            val jsonObject = JSONObject(jsonStr)
            // As with categories, count comes from the response and stays separate from the page
            // of questions built below.
            val count = jsonObject.optLong("count")
            val jsonArray = jsonObject.optJSONArray("data")
            val questions = ArrayList<QuestionInfo>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val jsonObjectItem = jsonArray.optJSONObject(i) ?: continue
                    questions.add(
                        QuestionInfo(
                            questionId = jsonObjectItem.optLong("question_id"),
                            questionName = jsonObjectItem.optString("question_name"),
                            postLink = jsonObjectItem.optString("post_link"),
                        )
                    )
                }
            }
            val questionList = QuestionList(count, questions)
            emitter.onNext(questionList)
            emitter.onComplete()
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", TAG, e)
            emitter.onError(e)
        }
    }

    /**
     * The Disposable returned by subscribe is discarded, which is why the lint check is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    fun fetchHotQuestions(onDataListener: DataListener<List<QuestionInfo>>) {
        // When offline, the method returns before subscribing, so neither onData nor onFailed is
        // ever called.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context))
            return
        // subscribeOn moves the request off the caller's thread. observeOn delivers both callbacks
        // on the main thread, as the @UiThread annotations on DataListener require.
        Observable.create<List<QuestionInfo>> { emitter -> loadHotQuestions(emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainThreadScheduler())
            .subscribe({ onDataListener.onData(it) }, { throwable -> onDataListener.onFailed(throwable) })
    }

    @SuppressLint("CheckResult")
    fun fetchQuestionCategories(pageSize: Int, pageNum: Int, onDataListener: DataListener<PageCount>) {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context))
            return
        Observable.create<PageCount> { emitter -> loadQuestionCategories(pageSize, pageNum, emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainThreadScheduler())
            .subscribe({ onDataListener.onData(it) }, { throwable -> onDataListener.onFailed(throwable) })
    }

    @SuppressLint("CheckResult")
    fun fetchQuestionList(
        questionName: String,
        questionCategoryId: String,
        pageSize: Int,
        pageNum: Int,
        onDataListener: DataListener<QuestionList>
    ) {
        // Same offline rule as the other fetch methods: no request and no callback.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context))
            return
        // The argument order here differs from the method's parameters: paging comes first, then
        // the filters, to match loadQuestions.
        Observable.create<QuestionList> { emitter ->
            loadQuestions(
                pageSize,
                pageNum,
                questionName,
                questionCategoryId,
                emitter
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainThreadScheduler())
            .subscribe({ questionList -> onDataListener.onData(questionList) },
                { throwable -> onDataListener.onFailed(throwable) })
    }

    /**
     * For each fetch, at most one of these callbacks runs, and only once. The loaders emit a
     * single value before completing, or report an error instead.
     */
    interface DataListener<T> {
        @UiThread
        fun onData(data: T)

        @UiThread
        fun onFailed(throwable: Throwable)
    }
}

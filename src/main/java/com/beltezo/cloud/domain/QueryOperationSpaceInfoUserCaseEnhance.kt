/*
 * Fetches operation space info for the notice, corner and recommendation code lists in one
 * request. execute wraps the lists and the optional extra parameters into an enhanced page notice
 * body, pairs that body with an empty request, and returns the operation API's answer unchanged.
 * The API client is created on the first execute and reused by later calls on the same instance.
 */
package com.beltezo.cloud.domain

import com.beltezo.domain.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import unnamed.OperationApi
import unnamed.OperationApi.EmptyRequest
import unnamed.OperationApi.ExtParams
import unnamed.OperationApi.OperationCornerReqVo
import unnamed.OperationApi.OperationData
import unnamed.OperationApi.OperationQuery
import unnamed.OperationApi.OperationRecommendReqVo
import unnamed.OperationApi.PageNoticeBodyEnhance
import unnamed.OperationApi.PageNoticeReq
import unnamed.OperationApi.SpaceInfo

class QueryOperationSpaceInfoUserCaseEnhance(
    private val pageNoticeCodeList: List<String> = emptyList(),
    private val operationCornerCodeList: List<String> = emptyList(),
    private val functionRecommendCodeList: List<String> = emptyList(),
    private val extParams: ExtParams?=null,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineUseCase<Unit, OperationData<SpaceInfo>>(coroutineDispatcher) {


    /**
     * 运营api
     */
    private val operateApi: OperationApi by lazy {
        OperationApi.create()
    }

    override suspend fun execute(parameters: Unit): OperationData<SpaceInfo> {
        // Each code list gets its own request object, so empty defaults still produce all three
        // parts of the body, and a null extParams stays null.
        val operationQuery: OperationQuery<EmptyRequest, PageNoticeBodyEnhance> = OperationQuery(
            EmptyRequest(),
            PageNoticeBodyEnhance(PageNoticeReq(pageNoticeCodeList),
                OperationCornerReqVo(operationCornerCodeList),
                OperationRecommendReqVo(functionRecommendCodeList),
            extParams)
        )

        return operateApi.queryOperationSpaceInfoEnhance(operationQuery)
    }
}

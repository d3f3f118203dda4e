/*
 * Use case that queries operation space info for the page notice, operation corner and function
 * recommendation codes given to its constructor. Execute takes no input, builds an OperationQuery
 * from those three lists and returns the API reply as it is.
 */
package com.beltezo.cloud.domain

import com.beltezo.domain.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import unnamed.OperationApi

/**
 * 查询单一卡片信息
 */
class QueryOperationSpaceInfoUserCase(val pageNoticeCodeList: List<String> = emptyList(),val operationCornerCodeList: List<String> = emptyList(),
        val functionRecommendCodeList: List<String> = emptyList(),
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) :
    CoroutineUseCase<Unit, OperationApi.OperationData<OperationApi.SpaceInfo>>(coroutineDispatcher) {

    /**
     * The OperationApi client is created lazily, on the first call to execute.
     */
    private val operateApi: OperationApi by lazy { OperationApi.create() }

    /**
     * Each list defaults to empty, and an empty list is still sent in its request object.
     */
    override suspend fun execute(parameters: Unit): OperationApi.OperationData<OperationApi.SpaceInfo> {
        // The head is always an empty request. All codes travel in the body.
        val query = OperationApi.OperationQuery(
            head = OperationApi.EmptyRequest(),
            body = OperationApi.PageNoticeBody(
                pageNoticeReqVo = OperationApi.PageNoticeReq(pageNoticeCodeList),
                operationCornerReqVo = OperationApi.OperationCornerReqVo(operationCornerCodeList),
                operationRecommendReqVo = OperationApi.OperationRecommendReqVo(functionRecommendCodeList)
            )
        )
        return operateApi.queryOperationSpaceInfo(query)
    }
}

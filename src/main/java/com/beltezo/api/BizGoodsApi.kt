/*
 * Retrofit interface for the store's goods endpoints. It can look up one item by id or barcode,
 * list goods across or within a category, search by keyword, and add, update or delete an item.
 * Every method carries the same two fixed header lines, and create builds the service on
 * URLConfig.sBizBookUrl through Networker. Paged methods default page_size to 30, and the full
 * listing sends three boolean query flags that all default to false.
 */
package com.beltezo.api

import retrofit2.http.Query
import com.beltezo.common.url.URLConfig
import com.beltezo.data.bean.Goods
import com.beltezo.vendor.http.Networker
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import unnamed.GoodsListResponse
import retrofit2.http.Headers
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface BizGoodsApi {
  /**
   * 通过商品ID查询商品
   *
   * @param id 商品ID
   */
  @GET("v1/store/products/goods/{item_id}")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1"
  )
  /**
   * This shares its name with the category listing below; Kotlin picks the overload by its
   * parameters, a single Long here versus a category id plus flags and page.
   */
  fun queryGoods(@Path("item_id") id: Long): Observable<Goods>

  /**
   * 通过条码ID查询商品
   *
   * @param barcode 商品条码
   */
  @GET("v1/store/products/goods/bar_code")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1"
  )
  /**
   * The element type is declared nullable, so subscribers must allow for a null Goods.
   */
  fun searchGoodsByBarcode(@Query("bar_code") barcode: String): Observable<Goods?>

  @GET("v1/store/products/sort_category/goods")
  @Headers(
      "U1NKX0hFQURFUg_AUTHORIZATION:1",
      "U1NKX0hFQURFUg_Trading-Entity:1"
  )
  /**
   * Calling with no arguments sends category_desc_flag, goods_desc_flag and stock_flag all as
   * false; Retrofit writes each Boolean as the text true or false.
   */
  fun queryAllGoods(@Query("category_desc_flag")categorySortDesc: Boolean=false,@Query("goods_desc_flag")goodsSortDesc:Boolean = false,@Query("stock_flag")withStock:Boolean=false): Observable<GoodsListResponse>

  /**
   * 获取分类下的商品列表
   *
   * @param categoryId 分类ID
   * @param loadStock 是否显示库存信息
   * @param pageNum 页码
   * @param pageSize 每页条数
   */
  @GET("v1/store/products/categorys/{category_id}/goods")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1"
  )
  /**
   * page_number always comes from the caller, e.g. queryGoods(5, true, 2) requests category 5 with
   * stock_flag=true&page_number=2&page_size=30.
   */
  fun queryGoods(
    @Path("category_id") categoryId: Long,
    @Query("stock_flag") loadStock: Boolean,
    @Query("page_number") pageNum: Int,
    @Query("page_size") pageSize: Int = 30
  ): Observable<GoodsListResponse>

  /**
   * 搜索商品
   *
   * @param text 搜索条件
   * @param loadStock 是否显示库存信息
   * @param pageNum 页码
   * @param pageSize 每页条数
   */
  @GET("v1/store/products/goods")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1"
  )
  fun searchGoods(
    @Query("keyword") text: String,
    @Query("stock_flag") loadStock: Boolean,
    @Query("page_number") pageNum: Int,
    @Query("page_size") pageSize: Int = 30
  ): Observable<GoodsListResponse>

  /**
   * 更新商品
   *
   * @param goods 商品
   */
  @PUT("v1/store/products/goods")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1"
  )
  /**
   * Update and add share one path and differ only by HTTP verb; update returns the raw response
   * body, while add parses the result as Goods.
   */
  fun updateGoods(@Body goods: Goods): Observable<ResponseBody>

  /**
   * 新增商品
   *
   * @param goods 商品
   */
  @POST("v1/store/products/goods")
  @Headers(
    "U1NKX0hFQURFUg_AUTHORIZATION:1",
    "U1NKX0hFQURFUg_Trading-Entity:1"
  )
  fun addGoods(@Body goods: Goods): Observable<Goods>

  /**
   * 删除商品
   *
   * @param id 商品ID
   */
  @DELETE("v1/store/products/goods/{item_id}")
  @Headers(
      "U1NKX0hFQURFUg_AUTHORIZATION:1",
      "U1NKX0hFQURFUg_Trading-Entity:1"
  )
  /**
   * Uses the same path template as the lookup by id, with DELETE in place of GET.
   */
  fun deleteGoods(@Path("item_id") id: Long): Observable<ResponseBody>

  companion object {
    fun create(): BizGoodsApi {
      return Networker.createService(URLConfig.sBizBookUrl, BizGoodsApi::class.java)
    }
  }

}

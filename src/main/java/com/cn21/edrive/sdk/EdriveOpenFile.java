/*
 * Wraps the service's file and folder actions as HTTP calls, each returning the raw response text.
 * The constructor resolves the environment key to a base address once. Every method then joins
 * that address with the action path from EdriveConfig and sends app_id and access_token with the
 * request. Folder creation is a POST through EdriveHttpHelper, the other calls are GETs through
 * HttpClient2, and a failure is rethrown as EdriveException with code -4.
 */
package com.cn21.edrive.sdk;

import com.cn21.edrive.sdk.entity.SearchFileCondition;
import com.cn21.edrive.sdk.util.EdriveHttpHelper;
import com.cn21.edrive.sdk.util.HttpClient2;
import com.dorbedor.base.HttpHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class EdriveOpenFile {

	private String env = null;
	private String accessToken = null;
	private String appId = null;
	
	public EdriveOpenFile(String envType,String accessToken, String appId){
		// An unknown envType leaves env null, which StringBuffer later appends as the text "null"
		// at the start of every request address.
		this.env = EdriveConfig.getProperty(envType);
		this.accessToken = accessToken;
		this.appId = appId;
	}
	
	/**
	 * 创建文件夹
	 * @param parentFolderId 父文件夹ID (可以不传)
	 * @param folderName 文件夹名称
	 * @param relativePath 相对路径 (可以不传)，比如“ccc/ddd”或者“/ccc/ddd”
	 * @return 请求成功时返回响应内容，否则返回null
	 * @throws EdriveException 
	 */
	public String createFolder(Long parentFolderId, String folderName, String relativePath) throws EdriveException{
		StringBuffer buffer = new StringBuffer();
		buffer.append(env).append(EdriveConfig.getEntryUrl("createFolder"));
		buffer.append("?app_id=").append(appId);
		buffer.append("&access_token=").append(accessToken);
		List<HttpHelper.NameValuePair> paramsNameValuePairs = new ArrayList<HttpHelper.NameValuePair>();
		// Optional arguments that are null are left out of the form; folderName is always added,
		// even when null.
		if(parentFolderId != null){
			paramsNameValuePairs.add(new HttpHelper.NameValuePair("parentFolderId", String.valueOf(parentFolderId)));
		}
		paramsNameValuePairs.add(new HttpHelper.NameValuePair("folderName", folderName));
		if(relativePath != null){
			paramsNameValuePairs.add(new HttpHelper.NameValuePair("relativePath", relativePath));
		}
		List<HttpHelper.NameValuePair> list = new ArrayList<HttpHelper.NameValuePair>();
		list.add(new HttpHelper.NameValuePair("Connection", "Close"));
		try {
			EdriveHttpHelper hh = new EdriveHttpHelper();
			Response response = hh.okHttpPost(buffer.toString(), paramsNameValuePairs, list, null);
			// A status outside 200 to 299 closes the response and returns null instead of
			// throwing. Only an IOException from the call or from reading the body becomes an
			// EdriveException.
			if (response.isSuccessful()) {
				return response.body().string();
			} else {
				response.close();
				return null;
			}
		} catch (IOException e) {
			throw new EdriveException(-4, e);
		}
	}
	
	/**
	 * 根据文件ID删除文件
	 * @param fileId 文件ID
	 * @throws EdriveException 
	 */
	public String deleteFile(Long fileId) throws EdriveException {
		StringBuffer buffer = new StringBuffer();
		buffer.append(env).append(EdriveConfig.getEntryUrl("deleteFile"));
		buffer.append("?app_id=").append(appId);
		buffer.append("&access_token=").append(accessToken);
		ArrayList<HttpHelper.NameValuePair> paramsNameValuePairs = new ArrayList<HttpHelper.NameValuePair>();
		// String.valueOf on a null fileId sends the text "null".
		paramsNameValuePairs.add(new HttpHelper.NameValuePair("fileId", String.valueOf(fileId)));
		try {
			return HttpClient2.httpGet(buffer.toString(), paramsNameValuePairs);
		} catch (Exception e) {
			throw new EdriveException(-4, e);
		}
	}
	
	/**
	 * 获取文件下载地址
	 * @param fileId 文件ID
	 * @param isShort 是否转换短域名
	 * @throws EdriveException 
	 */
	public String getFileDownloadUrl(Long fileId, boolean isShort) throws EdriveException{
		StringBuffer buffer = new StringBuffer();
		buffer.append(env).append(EdriveConfig.getEntryUrl("getFileDownload"));
		buffer.append("?app_id=").append(appId);
		buffer.append("&access_token=").append(accessToken);
		// The id and flag go straight into the query string; for example, fileId 42 and isShort
		// true add "&fileId=42&short=true".
		buffer.append("&fileId="+fileId+"&short="+isShort);
		
		List<HttpHelper.NameValuePair> list = new ArrayList<HttpHelper.NameValuePair>();
		list.add(new HttpHelper.NameValuePair("Connection", "Close"));
		try {
			return HttpClient2.httpGet(buffer.toString(), list, null);
		} catch (Exception e) {
			throw new EdriveException(-4, e);
		}
	
	}
	
	/**
	 * 根据文件夹ID或者文件夹路径，获取文件夹的信息
	 * @param folderId 文件夹ID
	 * @param folderPath 文件夹路径
	 * @throws EdriveException
	 * @throws UnsupportedEncodingException
	 */
	public String getFolderInfo(Long folderId, String folderPath) throws EdriveException, UnsupportedEncodingException{
		StringBuffer buffer = new StringBuffer();
		buffer.append(env).append(EdriveConfig.getEntryUrl("getFolderInfo"));
		
		ArrayList<HttpHelper.NameValuePair> paramsNameValuePairs = new ArrayList<HttpHelper.NameValuePair>();
		// Unlike the other methods, app_id and access_token travel in the parameter list rather
		// than being written into the address.
		paramsNameValuePairs.add(new HttpHelper.NameValuePair("app_id", appId));
		paramsNameValuePairs.add(new HttpHelper.NameValuePair("access_token", accessToken));
		if(folderId != null){
			paramsNameValuePairs.add(new HttpHelper.NameValuePair("folderId", String.valueOf(folderId)));
		}
		if(folderPath != null){
			// The path is percent-encoded here before it is passed on, so "ccc/ddd" becomes
			// "ccc%2Fddd".
			paramsNameValuePairs.add(new HttpHelper.NameValuePair("folderPath", URLEncoder.encode(folderPath,"UTF-8")));
		}
		
		List<HttpHelper.NameValuePair> list = new ArrayList<HttpHelper.NameValuePair>();
		list.add(new HttpHelper.NameValuePair("Connection", "Close"));

		try {
			// Here the third argument carries the parameters; the other GET calls pass null in
			// this position and put everything in the address.
			return HttpClient2.httpGet(buffer.toString(), list, paramsNameValuePairs);
		} catch (Exception e) {
			throw new EdriveException(-4, e);
		}
	}
	
	/**
	 * 按查询条件获取文件夹和文件列表
	 * @param searchFileCondition 查询文件条件
	 * @throws EdriveException
	 */
	public String listFiles(SearchFileCondition searchFileCondition) throws EdriveException{
		// searchFileCondition must not be null, since its getters are called below without a
		// check.
		StringBuffer buffer = new StringBuffer(env);
		buffer.append(EdriveConfig.getEntryUrl("listFiles"));
		buffer.append("?app_id=");
		buffer.append(appId);
		buffer.append("&access_token=");
		buffer.append(accessToken);
		
		// Each filter is appended only when set, and its value is not encoded. Example: with only
		// pageNum 1 and pageSize 20 set and isDescending giving false, the token is followed by
		// "&pageNum=1&pageSize=20&descending=false".
		if (searchFileCondition.getMediaAttr() != null) {
			buffer.append("&mediaAttr=");
			buffer.append(searchFileCondition.getMediaAttr());
		}
		if (searchFileCondition.getMediaType() != null) {
			buffer.append("&mediaType=");
			buffer.append(searchFileCondition.getMediaType());
		}
		if (searchFileCondition.getIconOption() != null) {
			buffer.append("&iconOption=");
			buffer.append(searchFileCondition.getIconOption());
		}
		if (searchFileCondition.getPageNum() != null) {
			buffer.append("&pageNum=");
			buffer.append(searchFileCondition.getPageNum());
		}
		if (searchFileCondition.getPageSize() != null) {
			buffer.append("&pageSize=");
			buffer.append(searchFileCondition.getPageSize());
		}
		if (searchFileCondition.getFileType() != null) {
			buffer.append("&fileType=");
			buffer.append(searchFileCondition.getFileType());
		}
		if (searchFileCondition.getFolderId() != null) {
			buffer.append("&folderId=");
			buffer.append(searchFileCondition.getFolderId());
		}
		if (searchFileCondition.getOrderBy() != null) {
			buffer.append("&orderBy=");
			buffer.append(searchFileCondition.getOrderBy());
		}
		// descending is sent on every call, unlike the optional filters above.
		buffer.append("&descending=");
		buffer.append(searchFileCondition.isDescending());
		
		List<HttpHelper.NameValuePair> list = new ArrayList<HttpHelper.NameValuePair>();
		list.add(new HttpHelper.NameValuePair("Connection", "Close"));
		try {
			return HttpClient2.httpGet(buffer.toString(), list, null);
		} catch (Exception e) {
			throw new EdriveException(-4, e);
		}
	}
	
	
}

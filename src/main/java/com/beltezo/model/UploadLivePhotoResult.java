/*
 * Holds the four string fields of a live-photo upload response, a return code and description plus
 * an error code and detail, with plain getters and setters that do no checks; every field stays
 * null until it is set.
 */
package com.beltezo.model;

import java.io.Serializable;

public class UploadLivePhotoResult implements Serializable{
	private String returnCode;//返回码
	private String errorDetail;//错误详细信息
	private String errorCode;//错误码
	private String returnDesc;//返回描述
	public UploadLivePhotoResult(){
		super();
	}
	public String getErrorCode() {
		return errorCode;
	}
	public String getErrorDetail() {
		return errorDetail;
	}
	public String getReturnCode() {
		return returnCode;
	}
	public String getReturnDesc() {
		return returnDesc;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setErrorDetail(String errorDetail) {
		this.errorDetail = errorDetail;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}
}

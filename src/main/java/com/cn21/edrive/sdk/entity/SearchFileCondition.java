package com.cn21.edrive.sdk.entity;

/**
 * The filter and order of a file listing. Only the fields that are set are sent.
 */
public class SearchFileCondition {
	private Long folderId;
	private Integer mediaAttr;
	private Integer mediaType;
	private Integer iconOption;
	private Integer pageNum;
	private Integer pageSize;
	private Integer fileType;
	private String orderBy;
	private boolean descending;

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public Integer getMediaAttr() {
		return mediaAttr;
	}

	public Integer getMediaType() {
		return mediaType;
	}

	public Integer getIconOption() {
		return iconOption;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getFileType() {
		return fileType;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public boolean isDescending() {
		return descending;
	}

	public void setDescending(boolean descending) {
		this.descending = descending;
	}
}

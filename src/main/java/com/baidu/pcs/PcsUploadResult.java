package com.baidu.pcs;

/**
 * The stored file of an upload: its metadata as the server answered.
 */
public class PcsUploadResult {
	public FileMetaInfo fileMetaInfo;

	public PcsUploadResult(FileMetaInfo fileMetaInfo) {
		this.fileMetaInfo = fileMetaInfo;
	}
}

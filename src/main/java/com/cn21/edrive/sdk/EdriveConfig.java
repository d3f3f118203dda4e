/*
 * Holds a fixed table of base addresses for named environments and of path suffixes for service
 * actions, filled once in the static initialiser and only read afterwards. Callers combine the
 * two: getProperty resolves an environment key such as "envTest" to a base address, and
 * getEntryUrl resolves an action name to its path.
 */
package com.cn21.edrive.sdk;

import java.util.HashMap;

public class EdriveConfig {
	/**
	 * Shared by all callers; nothing in this class writes to it after class initialisation.
	 */
	private static HashMap<String, String> config = new HashMap<String, String>();
	
	static {
		//EdriveSdk服务配置
		config.put("", "");
		config.put("envLocal", "http://api.dev.local.example:8080");
		config.put("envTest", "http://api.dev.cloud.21cn.com:8001");
		config.put("envTestCloud", "http://dev.cloud.21cn.com:8000");
		config.put("envTestTrans", "http://transfer1.dev.cloud.21cn.com:8002");
		config.put("envBusiness", "https://api.189.cn/ChinaTelecom");
		config.put("envBusinessTrans", "https://upload.cloud.189.cn");
		config.put("envBusinessCloud", "https://cloud.189.cn");
		
		//EdriveSdk Url配置
		//用户信息
		config.put("getUserInfoUrl", "/getUserInfo.action");
		
		config.put("authorizeUrl", "/open/oauth2/authorize.action");
		config.put("getAccessTokenUrl", "/open/oauth2/accessToken.action");
		
		config.put("getFileInfoUrl", "/getFileInfo.action");
		config.put("getFolderInfoUrl", "/getFolderInfo.action");
		config.put("createShareLinkUrl", "/createShareLink.action");
		
		config.put("listFilesUrl", "/listFiles.action");
		config.put("listMediaFilesUrl", "/listMediaFiles.action");
		config.put("searchFilesUrl", "/searchFiles.action");
		config.put("getFileDiffListUrl", "/getFileDiffList.action");
		config.put("getFileDownloadUrl", "/getFileDownloadUrl.action");
		config.put("batchGetFileDownloadUrl", "/batchGetFileDownloadUrl.action");
		config.put("createFolderUrl", "/createFolder.action");
		config.put("createUploadFile", "/createUploadFile.action");
		config.put("getUploadFileStatusUrl", "/getUploadFileStatus.action");
		config.put("renameFolderUrl", "/renameFolder.action");
		config.put("renameFileUrl", "/renameFile.action");
		config.put("copyFileUrl", "/copyFile.action");
		config.put("moveFolderUrl", "/moveFolder.action");
		config.put("moveFileUrl", "/moveFile.action");
		config.put("deleteFolderUrl", "/deleteFolder.action");
		config.put("deleteFileUrl", "/deleteFile.action");
		config.put("uploadSmallFile", "/uploadFile.action");
		config.put("uploadFileData", "/v4/uploadFileData.action");
		config.put("commitUploadFile", "/v4/commitUploadFile.action");
	}
	
	/**
	 * Appends "Url" to the key, so getEntryUrl("listFiles") returns "/listFiles.action". Entries
	 * whose key lacks that suffix, such as "uploadFileData", resolve to null here and can only be
	 * reached through getProperty.
	 */
	public static String getEntryUrl(String key){
		return config.get(key + "Url");
	}
	
	/**
	 * Returns the stored value as is, or null for an unknown key.
	 */
	public static String getProperty(String key){
		return config.get(key);
	}
}

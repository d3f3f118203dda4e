/*
 * Parses a JSON reply into a list of file records. The String constructor reads the "list" array
 * and builds one FileInfo per object entry, using optInt and optString defaults for missing
 * fields. The list is assigned only after the loop ends. Any parse failure is swallowed and leaves
 * list null, and so does a reply without a "list" array. An empty array gives an empty list.
 */
package com.baidu.pcs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileMetaInfo {
	
	private List<FileInfo> list;
	
	public FileMetaInfo() {}
	
	public List<FileInfo> getList() {
		return list;
	}

	public void setList(List<FileInfo> list) {
		this.list = list;
	}

	public FileMetaInfo(String jsonReply) {
		try {
			JSONObject json = new JSONObject(jsonReply);
			// optJSONArray returns null when "list" is absent or is not an array, so list stays
			// null in that case.
			JSONArray jsonArray = json.optJSONArray("list");
			if (jsonArray != null) {
				List<FileInfo> fileList = new ArrayList<FileInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Entries that are not JSON objects are skipped, so the list can be shorter
					// than the array.
					JSONObject arrayJson = jsonArray.optJSONObject(i);
					if(arrayJson != null) {
						FileInfo fileInfo = new FileInfo();
						// optInt yields 0 for a missing or non-numeric field, so a record with 0
						// here may simply lack the key.
						fileInfo.setCategory(arrayJson.optInt("category"));
						// The null default makes a missing string field null rather than an empty
						// string.
						fileInfo.setDlink(arrayJson.optString("dlink", null));
						fileInfo.setFilename(arrayJson.optString("filename", null));
						fileInfo.setIsdir(arrayJson.optInt("isdir"));
						fileInfo.setServer_ctime(arrayJson.optInt("server_ctime"));
						fileInfo.setServer_mtime(arrayJson.optInt("server_mtime"));
						fileInfo.setSize(arrayJson.optInt("size"));
						fileList.add(fileInfo);
					}
				}
				list = fileList;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Plain holder for one list entry, filled field by field through its setters.
	 */
	public static class FileInfo {
		private int category;
		private String dlink;
		private String filename;
		private int isdir;
		private int server_ctime;
		private int server_mtime;
		private int size;
		
		public int getCategory() {
			return category;
		}
		
		public String getDlink() {
			return dlink;
		}
		public String getFilename() {
			return filename;
		}
		public int getIsdir() {
			return isdir;
		}
		public int getServer_ctime() {
			return server_ctime;
		}
		public int getServer_mtime() {
			return server_mtime;
		}
		public int getSize() {
			return size;
		}
		public void setCategory(int category) {
			this.category = category;
		}
		
		public void setDlink(String dlink) {
			this.dlink = dlink;
		}
		public void setFilename(String filename) {
			this.filename = filename;
		}
		public void setIsdir(int isdir) {
			this.isdir = isdir;
		}
		public void setServer_ctime(int server_ctime) {
			this.server_ctime = server_ctime;
		}
		public void setServer_mtime(int server_mtime) {
			this.server_mtime = server_mtime;
		}
		public void setSize(int size) {
			this.size = size;
		}
		
	}
}

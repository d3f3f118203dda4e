/*
 * Turns JSON text into TianyiFileEntry value objects, each holding an id, MD5, name, size and
 * creation date. The list parser reads a response envelope. Only when its res_code is 0 does it
 * walk fileList.file, turning each array element back into a string and passing it to the
 * single-entry parser. Both parsers report failure as a TianyiParseException whose message carries
 * the input text.
 */
package com.cn21.edrive.model;

import com.cn21.edrive.exception.TianyiParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TianyiFileEntry {
	
    private long id = 0L;
    
    private String md5 = null;
    
    private String name = null;
    
    private long size = 0L;
    
    private String createDate = null;

	/**
	 * All five keys are required. A missing key, wrong value type, malformed text or null input is
	 * caught by the broad catch and rethrown, so a partly filled entry is never returned.
	 */
	public static TianyiFileEntry parseFileEntryfromJsonObject(String jsonObjectString) throws TianyiParseException
	{
		try
		{
			JSONObject json = new JSONObject(jsonObjectString);
			TianyiFileEntry fileEntry = new TianyiFileEntry();
			fileEntry.setId(json.getLong("id"));
			fileEntry.setMd5(json.getString("md5"));
			fileEntry.setName(json.getString("name"));
			fileEntry.setSize(json.getLong("size"));
			fileEntry.setCreateDate(json.getString("createDate"));
			return fileEntry;
		}
        catch(Exception e)
        {
            throw new TianyiParseException((new StringBuilder()).append("ParseException on ").append(jsonObjectString).toString());
        }
	}
	
	/**
	 * Example: {"res_code":0,"fileList":{"file":[{...},{...}]}} yields two entries. A missing or
	 * nonzero res_code, or a fileList without "file", yields an empty list rather than an error.
	 */
	public static ArrayList<TianyiFileEntry> parseFileListFromJsonString(String jsonListString) throws TianyiParseException
	{
		ArrayList<TianyiFileEntry> fileList = new ArrayList<TianyiFileEntry>();
		try
        {
            JSONObject json = new JSONObject(jsonListString);
            if(json.has("res_code") && json.getInt("res_code") == 0) {
	            // Once res_code is 0, fileList is required and any "file" member must be an array;
	            // otherwise a JSONException is raised, which becomes a TianyiParseException below.
	            JSONObject fileListObj = json.getJSONObject("fileList");
	            if(fileListObj.has("file")){
	                JSONArray fileObjList = fileListObj.getJSONArray("file");
	                int len = fileObjList.length();
	                for(int i = 0; i < len; i++)
	                {
	                    JSONObject obj = fileObjList.getJSONObject(i);
	                    String fileObjStr = obj.toString();
	                    // A TianyiParseException from one element passes through unchanged and
	                    // abandons the whole list.
	                    TianyiFileEntry fileEntry = parseFileEntryfromJsonObject(fileObjStr);
	                    fileList.add(fileEntry);
	                }
	            }
            }
            return fileList;
        }
        catch(JSONException e)
        {
            throw new TianyiParseException((new StringBuilder()).append("ParseException on parse FileList ").append(jsonListString).toString());
        }
	}

	public String getCreateDate() {
		return createDate;
	}

	public long getId() {
		return id;
	}

	public String getMd5() {
		return md5;
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(long size) {
		this.size = size;
	}
}

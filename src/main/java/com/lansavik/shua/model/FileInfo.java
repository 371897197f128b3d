/*
 * Assembles the rows of a directory listing. Callers add folders and files, may set header rows,
 * then call updateAll, which appends headers, folders and files into total for getSize and
 * getItem. The header list and its two items are static, created once and shared by every
 * instance.
 */
package com.lansavik.shua.model;

import java.util.ArrayList;

/**
 * 文件列表信息
 * 
 * 
 */
public class FileInfo {

	/**记录该文件夹的父目录和上级目录*/
	public static ArrayList<FileBean> headers;
	
	/**目录列表*/
	public ArrayList<FileBean> folders;
	
	/**
	 * Entries for plain files; updateAll places them after the folders.
	 */
	public ArrayList<FileBean> files;
	
	/**所有列表，这三个成员维护了整个列表的数据*/
	public ArrayList<FileBean> total;
	
	private static FileBean rootItem;
	private static FileBean upLevelItem;
	
	public FileInfo(){
		folders = new ArrayList<FileBean>();
		files = new ArrayList<FileBean>();
		total = new ArrayList<FileBean>();
	}
	
	/**
	 * The first call creates a root item pointing at "/" and an up-level item. Later calls only
	 * change the up-level path, and that change is seen by every FileInfo, since the headers are
	 * shared.
	 */
	public void setHasHeaderItems(String upLevelPath){
		if(headers == null){
			headers = new ArrayList<FileBean>(2);
			rootItem = new FileBean();
			upLevelItem = new FileBean();
			
			rootItem.setFileName("b1");
			rootItem.setFilePath("/");
			upLevelItem.setFileName("b2");
			
			headers.add(rootItem);
			headers.add(upLevelItem);
		}
		
		upLevelItem.setFilePath(upLevelPath);
	}
	
	
	public void addFolderItem(FileBean bean){
		folders.add(bean);
	}
	
	public void addFileItem(FileBean bean){
		files.add(bean);
	}
	
	public int getSize(){
		return total.size();
	}
	
	public FileBean getItem(int position){
		return total.get(position);
	}
	
	/**
	 * Appends without clearing first, so clearAll must run before a rebuild or rows appear twice.
	 * Once any instance has created headers, every instance's rebuild starts with them.
	 */
	public void updateAll(){
		if(headers != null)
			total.addAll(headers);
		
		total.addAll(folders);
		total.addAll(files);
	}
	
	/**
	 * The shared headers are left untouched and still appear in the next updateAll.
	 */
	public void clearAll(){
		if(folders != null)
			folders.clear();
		if(files != null)
			files.clear();
		if(total != null)
			total.clear();
	}

}

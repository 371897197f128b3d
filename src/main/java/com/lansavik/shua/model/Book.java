/*
 * A plain holder for one book row. The File constructor fills the path, file name, length in bytes
 * and last-modified time, and the id, title, creator, description and type are set through
 * setters.
 */
package com.lansavik.shua.model;

import java.io.File;

/**
 * A book file (txt, epub) in the local file index.
 */
public class Book {
	private long id;
	/**
	 * pos holds the file's absolute path.
	 */
	private String pos;
	private String name;
	private String title;
	private String creator;
	private String description;
	private long size;
	/**
	 * Milliseconds since the epoch, as File.lastModified gives; 0 when the file does not exist.
	 */
	private long modify_date;
	private String type;

	/**
	 * Leaves every field null or 0 until the setters fill it.
	 */
	public Book() {
	}

	public Book(File file) {
		pos = file.getAbsolutePath();
		name = file.getName();
		// File.length gives 0 for a missing file or a directory.
		size = file.length();
		modify_date = file.lastModified();
	}

	public void setId(long id) { this.id = id; }
	public String getPos() { return pos; }
	public void setPos(String pos) { this.pos = pos; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public long getSize() { return size; }
	public void setSize(long size) { this.size = size; }
	public long getModify_date() { return modify_date; }
	public void setModify_date(long modify_date) { this.modify_date = modify_date; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}

/*
 * Serializable record of a downloadable file: sub id, type, name, URL, size, save path, and
 * generic string and int slots, behind plain getters and setters. After the no-arg constructor,
 * strings are null and numbers are zero.
 */
package z.hol.model;

import java.io.Serializable;

/**
 * A downloadable file with generic slots (data1..data5, int1..int4) that subclasses map their own
 * fields onto. The download manager keeps it with its task.
 */
public class SimpleFile implements Serializable {
	/**
	 * A fixed serial version keeps stored copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 4617092538270417312L;

	private long subId;
	private int type;
	private String name;
	private String url;
	private long size;
	/**
	 * The display text is kept apart from size, and setting one does not update the other.
	 */
	private String formattedSize;
	private String fileSavePath;
	private String data1;
	private String data2;
	private String data3;
	private String data4;
	private String data5;
	private int int1;
	private int int2;
	private int int3;
	private int int4;

	public SimpleFile() {
	}

	/**
	 * Copies every field one by one, sharing the immutable strings. A field added to the class
	 * must also be added here, or copies will drop it.
	 */
	public SimpleFile(SimpleFile f) {
		subId = f.subId;
		type = f.type;
		name = f.name;
		url = f.url;
		size = f.size;
		formattedSize = f.formattedSize;
		fileSavePath = f.fileSavePath;
		data1 = f.data1;
		data2 = f.data2;
		data3 = f.data3;
		data4 = f.data4;
		data5 = f.data5;
		int1 = f.int1;
		int2 = f.int2;
		int3 = f.int3;
		int4 = f.int4;
	}

	public long getSubId() { return subId; }
	public void setSubId(long subId) { this.subId = subId; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public long getSize() { return size; }
	public void setSize(long size) { this.size = size; }
	public String getFormattedSize() { return formattedSize; }
	public void setFormattedSize(String formattedSize) { this.formattedSize = formattedSize; }
	public String getFileSavePath() { return fileSavePath; }
	public void setFileSavePath(String fileSavePath) { this.fileSavePath = fileSavePath; }
	public String getData1() { return data1; }
	public void setData1(String data1) { this.data1 = data1; }
	public String getData2() { return data2; }
	public void setData2(String data2) { this.data2 = data2; }
	public String getData3() { return data3; }
	public void setData3(String data3) { this.data3 = data3; }
	public String getData4() { return data4; }
	public void setData4(String data4) { this.data4 = data4; }
	public String getData5() { return data5; }
	public void setData5(String data5) { this.data5 = data5; }
	public int getInt1() { return int1; }
	public void setInt1(int int1) { this.int1 = int1; }
	public int getInt2() { return int2; }
	public void setInt2(int int2) { this.int2 = int2; }
	public int getInt3() { return int3; }
	public void setInt3(int int3) { this.int3 = int3; }
	public int getInt4() { return int4; }
	public void setInt4(int int4) { this.int4 = int4; }
}

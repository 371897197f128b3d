/*
 * Moves contacts between the Android contacts provider and vCard files, as a task that can be
 * cancelled. Two paths are marked deprecated: exportContacts writes version 3.0 cards by hand
 * through storeContact, and ImportContact reads back only the lines that writer emits. The V2
 * paths hand the work to VCardComposer for export, and to the 3.0 and 2.1 parsers with an
 * EntryCommitter for import. Cancellation is checked before and during the work, through both
 * isCanceled() and the listener; the running parser is kept in mLastVCardParser_V21 so that
 * cancel() can stop it. Progress goes to ProgressListener.onProgress as type, total, count and
 * userData.
 */
package com.lansavik.shua.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.util.Log;

import com.lansavik.shua.protector.AbsCancelableTask;
import com.lansavik.shua.protector.CancelableTask;
import com.lansavik.vcard.EntryCommitter;
import com.lansavik.vcard.VCardComposer;
import com.lansavik.vcard.VCardDataBuilder;
import com.lansavik.vcard.VCardParser_V21;
import com.lansavik.vcard.VCardParser_V30;
import com.lansavik.vcard.VCardSourceDetector;
import com.lansavik.vcard.exception.VCardException;
import com.lansavik.vcard.exception.VCardVersionException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class ContactUtil extends AbsCancelableTask {

	/**
	 * Passed as a total to mean the file's cards must be counted first; importContactsVCF also
	 * reports it as both total and count when it ends with no known total.
	 */
	public static final int UNKNOWN_TOTAL = -1;

	/**
	 * The parser that is currently running, or null. It is set just before each parse and cleared
	 * in importContactsVCF's finally block, so cancel() reaches only a live parse.
	 */
	private VCardParser_V21 mLastVCardParser_V21;

	private Context context = null;

	public ContactUtil(Context context) {
		this.context = context;
	}

	/**
	 * Counts the rows of the aggregated Contacts table and returns 0 when the query gives no
	 * cursor.
	 */
	public static int GetCount(Context context) {
		int ret = 0;
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cursor != null) {
			ret = cursor.getCount();
			try {
				cursor.close();
			} catch (Exception e) {

			}
		}
		return ret;
	}

	/**
	 * 导出到VFile
	 * 
	 * @param del
	 * @param _filename
	 * @throws IOException
	 */
	@Deprecated
	public int exportContacts(boolean del, String _filename,
			ProgressListener listener) throws IOException {
		// contactNum is the number of aggregated contacts from the cursor, and it is also the
		// return value; the method returns 0 early if the backup file cannot be opened.
		int disposedNum = 0;
		int contactNum = 0;
		OutputStreamWriter outWriter;

		long itime = System.currentTimeMillis();
		Log.i("ContactUtil", "itimeOr=" + itime);
		try {
			String backupDir = SettingManager.getInstance(this.context)
					.getBackupDir();
			File csvFile = new File(backupDir, _filename);
			FileOutputStream os = new FileOutputStream(csvFile);
			outWriter = new OutputStreamWriter(os, "UTF-8");
		} catch (Exception e) {
			return contactNum;
		}

		Cursor cursor;

		// 获取所有联系人，并转化为Cursor类型
		cursor = this.context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// 获取ID号在cursor中的位置
		int idxIDofContacts = cursor.getColumnIndex("_id");
		// The same count is passed to the listener as the total, and each finished card raises
		// disposedNum by one.
		contactNum = cursor.getCount();
		// 把指针指回到初始位置后再进行循环
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			outWriter.write("BEGIN:VCARD\r\n");
			outWriter.write("VERSION:3.0\r\n");
			// 取联系人所对的原始联系人组
			int contactid = cursor.getInt(idxIDofContacts);
			// Only the first raw contact of each aggregate is exported, so data held only in a
			// contact's other raw contacts is left out of the card.
			Cursor rawcur = this.context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI, null,
					"contact_id = " + contactid, null, null);
			// 原始联系人移到第一个
			if (rawcur.moveToFirst()) {
				// 取得原始联系人ID号
				int rawid = rawcur.getInt(rawcur.getColumnIndex("_id"));
				// 循环遍历原始联系人的信息
				Cursor datas = this.context.getContentResolver().query(
						Data.CONTENT_URI, null, "raw_contact_id = " + rawid,
						null, null);
				// Each data row (name, phone, email, IM) is written by storeContact as zero, one
				// or several vCard lines; rows of any other MIME type write nothing.
				datas.moveToFirst();
				while (!datas.isAfterLast()) {
					// 循环
					storeContact(datas, outWriter);
					datas.moveToNext();
				}
				datas.close();
			}
			rawcur.close();
			outWriter.write("END:VCARD\r\n");
			// The writer is flushed after every card, so the cards already written are on disk
			// before the next provider queries run.
			outWriter.flush();
			disposedNum++;
			if (listener != null) {
				listener.onProgress(ProgressListener.TYPE_CONTACT, contactNum, disposedNum, null);
			}
			cursor.moveToNext();
		}
		// 如果列表中没有电话，那么依然调用以下完成事件
		if (contactNum == 0 && listener != null) {
			// With zero contacts the loop never runs, so this single call with total 0 and count 0
			// is the listener's only completion signal.
			listener.onProgress(ProgressListener.TYPE_CONTACT, contactNum, disposedNum, null);
		}
		outWriter.close();
		cursor.close();
		itime = System.currentTimeMillis() - itime;
		Log.i("ContactUtil", "itime=" + itime);
		// 删除所有联系人
		if (del) {
			String contactUri = ContactsContract.RawContacts.CONTENT_URI
					.toString();
			// With CALLER_IS_SYNCADAPTER=true the provider removes the raw contact rows outright
			// instead of only marking them deleted. This runs only after the file has been written
			// and closed.
			Uri syncAdapterUri = Uri.parse(contactUri + "?"
					+ ContactsContract.CALLER_IS_SYNCADAPTER + "=true");
			this.context.getContentResolver().delete(syncAdapterUri, "_id", null);
		}
		return contactNum;
	}

	/**
	 * Writes the vCard lines for the single data row at the cursor's current position; the caller
	 * owns the cursor and the writer.
	 */
	@Deprecated
	public void storeContact(Cursor cur, OutputStreamWriter outWriter)
			throws IOException {
		String t = cur.getString(cur.getColumnIndex(Data.MIMETYPE));
		if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(t)) {// 电话
			String strPhone = cur
					.getString(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			int phoneType = cur
					.getInt(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
			// Phone types map as HOME to HOME, WORK to WORK, MOBILE to CELL and MAIN to PREF;
			// every other type, such as fax or pager, falls through to WORK.
			switch (phoneType) {
			case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
				outWriter.write("TEL;TYPE=HOME:" + strPhone + "\r\n");
				break;
			case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
				outWriter.write("TEL;TYPE=WORK:" + strPhone + "\r\n");
				break;
			case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
				outWriter.write("TEL;TYPE=CELL:" + strPhone + "\r\n");
				break;
			case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
				outWriter.write("TEL;TYPE=PREF:" + strPhone + "\r\n");
				break;
			default:
				outWriter.write("TEL;TYPE=WORK:" + strPhone + "\r\n");
				break;
			}
		} else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
				.equals(t)) { // 邮件---------------------------------------------
			String email = cur.getString(cur
					.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
			int emailType = cur
					.getInt(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
			switch (emailType) {
			case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
				outWriter.write("EMAIL;TYPE=HOME:" + email + "\r\n");
				break;
			case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
				// A work email is written as PREF, and ImportContact maps PREF back to TYPE_WORK,
				// so a work address keeps its type through export and import.
				outWriter.write("EMAIL;TYPE=PREF:" + email + "\r\n");
				break;
			default:
				outWriter.write("EMAIL;TYPE=OTHER" + email + "\r\n");
				break;
			}
		} else if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
				.equals(t)) { // 即时消息 Instant Messenger------------------------------
			String imString = cur.getString(cur
					.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
			int protocolType = cur
					.getInt(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
			switch (protocolType) {
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ:
				outWriter.write("X-QQ" + imString + "\r\n");
				break;
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK:
				outWriter.write("X-GOOGLE_TALK" + imString + "\r\n");
				break;
			default:
				outWriter.write("X-OTHER" + imString + "\r\n");
				break;
			}
		} else if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
				.equals(t)) { // 姓名---------------------------------------------------------
			String displayName = cur
					.getString(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
			String familyName = cur
					.getString(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
			String givenName = cur
					.getString(cur
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
			// Builds N as family;given;;; with empty parts for nulls. For example, family "Doe"
			// and given "Jane" give "N:Doe;Jane;;;", and a missing family name gives "N:;Jane;;;".
			if (familyName != null) {
				outWriter.write("N:" + familyName + ";");
			} else {
				outWriter.write("N:;");
			}
			if (givenName != null) {
				outWriter.write(givenName);
			}
			outWriter.write(";;;\r\n");
			outWriter.write("FN:" + displayName + "\r\n");
		}

	}

	/**
	 * Reads a file in the format exportContacts writes and adds one raw contact per card. It
	 * reports i of total after each card, where total is whatever the caller passes.
	 */
	@Deprecated
	/**
	 * 导入
	 * @param _filename
	 * @param total
	 * @param listener
	 * @throws FileNotFoundException
	 */
	public void ImportContact(final String _filename,final int total,ProgressListener listener)
			throws FileNotFoundException {
		int i = 0;
		long itime = System.currentTimeMillis();
		Log.i("ContactUtil", "itimeOr=" + itime);
		String str = "";
		String FN = "";
		String TelHome = "";
		String TelCell = "";
		String TelWork = "";
		String EmailHome = "";
		String EmailWork = "";
		String EmailOther = "";
		String endTag = "END:VCARD";
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(_filename)));
		try {
			// The line consumed here is taken as the card's BEGIN line and its text is not
			// checked. Any line that reaches this point, a blank one included, starts a new raw
			// contact and counts toward i.
			while (br.readLine() != null) {
				i++;
				Log.i("ContactUtil", "i=" + i);
				ContentValues values = new ContentValues();
				// An empty insert creates the raw contact first, so its id can be attached to
				// every data row the inner loop adds.
				Uri rawContactUri = this.context.getContentResolver().insert(
						ContactsContract.RawContacts.CONTENT_URI, values);
				long rawContactsId = ContentUris.parseId(rawContactUri);
				// Reads until a line exactly equal to END:VCARD, or the end of the file. Lines
				// without a known prefix, such as VERSION and N, are skipped, so only FN supplies
				// the name.
				while ((str = br.readLine()) != null && !str.equals(endTag)) {
					if (str.startsWith("FN:")) {
						FN = str.substring(3);
						// 向联系人URI添加联系人名字
						values.clear();
						values.put(Data.RAW_CONTACT_ID, rawContactsId);
						// 添加联系人姓名
						values.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
						values.put(
								ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
								FN);
						this.context
								.getContentResolver()
								.insert(Data.CONTENT_URI, values);
					} else if (str.startsWith("TEL;TYPE=HOME:")) {
						// Each substring offset equals the length of the matched prefix: 14 for
						// the "TEL;TYPE=...:" prefixes and 16 for the "EMAIL;TYPE=...:" prefixes
						// and "EMAIL;TYPE=OTHER".
						TelHome = str.substring(14);
						values.clear();
						values.put(Data.RAW_CONTACT_ID, rawContactsId);
						// 添加电话
						values.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
						// 电话类型
						values.put(Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
						values.put(Phone.NUMBER, TelHome);
						this.context
								.getContentResolver()
								.insert(Data.CONTENT_URI, values);
					} else if (str.startsWith("TEL;TYPE=CELL:")) {
						TelCell = str.substring(14);
						values.clear();
						values.put(Data.RAW_CONTACT_ID, rawContactsId);
						// 添加电话
						values.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
						// 电话类型
						values.put(Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
						values.put(Phone.NUMBER, TelCell);
						this.context
								.getContentResolver()
								.insert(Data.CONTENT_URI, values);
					} else if (str.startsWith("TEL;TYPE=WORK:")) {
						TelWork = str.substring(14);
						values.clear();
						values.put(Data.RAW_CONTACT_ID, rawContactsId);
						// 添加电话
						values.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
						// 电话类型
						values.put(Phone.TYPE,
								ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
						values.put(Phone.NUMBER, TelWork);
						this.context
								.getContentResolver()
								.insert(Data.CONTENT_URI, values);
					} else if (str.startsWith("EMAIL;TYPE=HOME:")) {
						EmailHome = str.substring(16);
						values.clear();
						values.put(Data.RAW_CONTACT_ID, rawContactsId);
						// 添加Email
						values.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
						// 电子邮件的类型
						values.put(Email.TYPE,
								ContactsContract.CommonDataKinds.Email.TYPE_HOME);
						values.put(Email.DATA, EmailHome);
						this.context
								.getContentResolver()
								.insert(Data.CONTENT_URI, values);
					} else if (str.startsWith("EMAIL;TYPE=PREF:")) {
						EmailWork = str.substring(16);
						values.clear();
						values.put(Data.RAW_CONTACT_ID, rawContactsId);
						// 添加Email
						values.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
						// 电子邮件的类型
						values.put(Email.TYPE,
								ContactsContract.CommonDataKinds.Email.TYPE_WORK);
						values.put(Email.DATA, EmailWork);
						this.context
								.getContentResolver()
								.insert(Data.CONTENT_URI, values);
					} else if (str.startsWith("EMAIL;TYPE=OTHER")) {
						EmailOther = str.substring(16);
						values.clear();
						values.put(Data.RAW_CONTACT_ID, rawContactsId);
						// 添加Email
						values.put(
								ContactsContract.Data.MIMETYPE,
								ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
						// 电子邮件的类型
						values.put(Email.TYPE,
								ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
						values.put(Email.DATA, EmailOther);
						this.context
								.getContentResolver()
								.insert(Data.CONTENT_URI, values);
					}
				}
				if(listener!=null){
					listener.onProgress(ProgressListener.TYPE_CONTACT, total, i, null);
				}
			}
		} catch (IOException e) {
			// A read error ends the import quietly after logging; the cards already inserted stay
			// in the provider.
			e.printStackTrace();
		}
		itime = System.currentTimeMillis() - itime;
		Log.i("ContactUtil", "itime=" + itime);
	}

	/**
	 * Returns the number of aggregated contacts, or 0 if the query gives no cursor. With no
	 * contacts, the method makes sure the file exists and reports one step of one, so the caller
	 * still receives a completion.
	 */
	public int exportContactsV2(boolean del, String filename,int type, Object userData,
			ProgressListener listener) throws IOException {
		Cursor cursor = this.context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, sContactsProjection,
				null, null, null);
		int total = 0;
		if(cursor != null){
			total = cursor.getCount();
			cursor.close();
			if (total < 1) {
				File f = new File(filename);
				if (!f.exists()) {
					f.createNewFile();
				}
				listener.onProgress(type, 1, 1, userData);
			} else {
				exportContactsVCF(del, filename, type, userData, listener);
			}
		}
		return total;
	}
	
	/**
	 * Leaves the total unknown, so importContactsVCF first counts the BEGIN:VCARD lines in the
	 * file.
	 */
	public void importContactV2(String path,int type, Object userData,ProgressListener listener){
		importContactV2(path, type, userData, UNKNOWN_TOTAL, listener);
	}

	public void importContactV2(String path,int type, Object userData,int total,ProgressListener listener){
		importContactsVCF(path, type, userData, total, listener);
	}
	/**
	 * Returns true when the file was parsed, and false when it was cancelled, could not be opened,
	 * or failed with an I/O or vCard error. The status becomes running at the start and finished
	 * at the end unless the task was cancelled.
	 */
	public boolean importContactsVCF(final String path,final int type,final Object userData,
		final int givenTotal,final ProgressListener listener) {
		if ((this.isCanceled())
		|| (null != listener && listener.isCancelled())) 
		{
			invokeOnCancel();
			return false;
		} else {
			int total = givenTotal;
			this.statusRunning();
			try {
				InputStream is;
				try {
					is = new FileInputStream(path);
				} catch (FileNotFoundException e) {
					return false;
				}
				// The counting pass reads the whole file once, with its own stream, before parsing
				// starts. It checks for cancellation before each line, so a large file can be
				// abandoned during the count.
				if (total == UNKNOWN_TOTAL) {
					total = 0;
					InputStreamReader tmpReader = new InputStreamReader(
							new FileInputStream(path), "iso-8859-1");
					BufferedReader reader = new BufferedReader(
							tmpReader);
					String line;
					// 统计文件中的联系人数量，被取消时直接返回
					while (true) {
						if ((this.isCanceled())
						|| (null != listener && listener
						.isCancelled())) 
						{
							invokeOnCancel();
							return false;
						}
						line = reader.readLine();
						if (line == null) {
							break;
						}
						// Only lines exactly equal to "BEGIN:VCARD" are counted. For example, a
						// file with three such lines gives total 3, which EntryCommitter then uses
						// for its progress reports.
						if (line.compareTo("BEGIN:VCARD") == 0) {
							total++;
						}
					}
				}
				VCardSourceDetector detector = new VCardSourceDetector();

				VCardDataBuilder builder = new VCardDataBuilder();
				EntryCommitter committer = new EntryCommitter(
						this.context.getContentResolver(),type,
						userData, total, listener);
				builder.addEntryHandler(committer);

				// The 3.0 parser is tried first. On a version error the file is reopened, because
				// the first stream has already been partly consumed, and the same builder gets a
				// second try with the 2.1 parser and the source detector.
				VCardParser_V21 v = new VCardParser_V30();
				mLastVCardParser_V21 = v;
				try {
					v.parse(is, "iso-8859-1", builder, false);
				} catch (VCardVersionException e) {
					try {
						is.close();
						is = new FileInputStream(path);
					} catch (FileNotFoundException e1) {
						return false;
					}
					try {
						v = new VCardParser_V21(detector);
						mLastVCardParser_V21 = v;
						v.parse(is, "iso-8859-1", builder, false);
					} catch (VCardVersionException e1) {
						// This is thrown inside the outer try, where the VCardException handler
						// turns it into a false result once the stream is closed.
						throw new VCardException(
								"vCard with unspported version.");
					}
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e1) {
						}
					}
				}
				return true;
			} catch (IOException e) {
				return false;
			} catch (VCardException e) {
				return false;
			} finally {
				// When no total was known or counted, the listener gets UNKNOWN_TOTAL as both
				// total and count, so it still sees an end to the import. This also runs after a
				// cancellation or a failure.
				if (total <= 0 && listener != null) {
					listener.onProgress(type,  UNKNOWN_TOTAL,  UNKNOWN_TOTAL, userData);
				}
				if(!isCanceled()){
					this.statusFinised();
				}
				mLastVCardParser_V21 = null;
			}
		}
	}
	/**
	 * Marks the task cancelled and stops a parse in progress. invokeOnCancel is called here only
	 * when a parser is active; otherwise the import and export loops call it when they next check
	 * for cancellation.
	 */
	@Override
	public void cancel(){
		super.cancel();
		if(mLastVCardParser_V21 != null){
			mLastVCardParser_V21.cancel();
			invokeOnCancel();
		}
	}
	/**
	 * Unlike importContactsVCF, this needs the total from the caller and does no counting. It
	 * reports progress through the same EntryCommitter.
	 */
	public boolean importContactsVCFFromStream(InputStream is, int type,
			Object userData, int total, ProgressListener listener) throws VCardException {
		VCardSourceDetector detector = new VCardSourceDetector();

		VCardDataBuilder builder = new VCardDataBuilder();
		EntryCommitter committer = new EntryCommitter(
				this.context.getContentResolver(),type,
				userData, total, listener);
		builder.addEntryHandler(committer);

		// This tries the opposite order to importContactsVCF: 2.1 first, then 3.0. Since only a
		// stream is given, it is marked at its start and the 3.0 attempt reads it again from that
		// mark. Errors other than an unsupported version are only logged, and true is still
		// returned. The caller's stream is always closed.
		VCardParser_V21 v = new VCardParser_V21(detector);
		is = new BufferedInputStream(is);
		// A mark limit of Integer.MAX_VALUE lets BufferedInputStream keep every byte read so far,
		// so reset() works for a stream of any length, at the cost of holding the consumed data in
		// memory.
		is.mark(Integer.MAX_VALUE);
		try {
			v.parse(is, "iso-8859-1", builder, false); 
		} catch (VCardVersionException e) {
			boolean bInvalidVersion = false;
			try {
				is.reset();
				v = new VCardParser_V30();
				v.parse(is, "iso-8859-1", builder, false);
			} catch (VCardVersionException e1) {
				// Only a second version error is turned into an exception; other 3.0 failures are
				// logged, and the method still returns true.
				bInvalidVersion = true;
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (VCardException e2) {
				e2.printStackTrace();
			}

			if (bInvalidVersion) {
				throw new VCardException("vCard with unspported version.");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (VCardException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
				}
			}
		}
		return true;
	}

	/**
	 * Creates or overwrites the file at path and writes to it through the stream overload.
	 */
	public void exportContactsVCF(boolean del, String path,int type, Object userData,ProgressListener listener) 
		throws IOException {
		OutputStream outputStream = new FileOutputStream(path);
		exportContactsVCF(del, outputStream, type, userData, listener);
	}
	/**
	 * Writes every contact the composer selects to outStream, one entry at a time. It reports
	 * count of total after each entry and checks for cancellation before each one.
	 */
	public void exportContactsVCF(boolean del, OutputStream outStream,int type, Object userData,ProgressListener listener) 
		throws IOException {
		if ((this.isCanceled())
				|| (null != listener && listener.isCancelled())) {
			invokeOnCancel();
		} else {
			VCardComposer composer = null;
			mStatus = CancelableTask.Status.RUNNING;
			try {
				// The composer writes through an output-stream handler and must be set up with
				// init() before it is used. The finally block calls terminate() on every exit from
				// this try, early returns included.
				composer = new VCardComposer(this.context,
						-1073741823, true, false, true);
				composer.addHandler(composer.new HandlerForOutputStream(
						outStream));
				if (!composer.init()) {
					return;
				} else {
					int count = 0;
					int total = composer.getCount();
					// With zero contacts it returns without any progress call; exportContactsV2
					// avoids this case by reporting one of one itself.
					if (total == 0 ) {
						return;
					}
					while (!composer.isAfterLast()) {
						if (this.isCanceled() || (listener != null&& listener.isCancelled())) {
							invokeOnCancel();
							return;
						}
						// A false return from createOneEntry ends the export, and the entries
						// already written stay in the stream.
						if (!composer.createOneEntry()) {
							return;
						}
						count++;
						if(listener!=null){
							listener.onProgress(type, total, count, userData);
						}
					}
				}
			} finally {
				if (composer != null) {
					composer.terminate();
				}
			}			
			// Only a loop that runs to the end reaches this line; an early return leaves mStatus
			// at RUNNING.
			mStatus = CancelableTask.Status.FINISHED;
		}
	}

	/**
	 * Only the id column is requested, because exportContactsV2 needs just the row count.
	 */
	private static final String[] sContactsProjection = new String[] { "_id" };

}

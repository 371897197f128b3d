/*
 * Fills a Book's title, creator and description from an EPUB's package document. The file at
 * book.getPos() is opened as a zip, the first entry whose name ends in .opf (any case) is
 * pull-parsed, and only tags inside its metadata element are read. Zip, IO and XML errors are
 * printed, and the same Book is returned with whatever fields were set before the failure.
 */
package com.lansavik.shua.helper;

import com.lansavik.shua.model.Book;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EpubHelper {
	public static final String METADATA = "metadata";
	public static final String METADATA_TITLE = "title";
	public static final String METADATA_CREATOR = "creator";
	public static final String METADATA_DESCRIPTION = "description";
	public static final String METADATA_PUBLISHER = "publisher";
	public static final String METADATA_DATE = "date";

	public static Book fillBookInfo(Book book) {
		// Both resources close automatically; ZipException is caught before IOException because it
		// is a subclass.
		try (ZipFile zipFile = new ZipFile(new File(book.getPos()),ZipFile.OPEN_READ)) {
			Enumeration<? extends ZipEntry> entrys = zipFile.entries();
			ZipEntry zipEntry;
			while (entrys.hasMoreElements()) {
				zipEntry = entrys.nextElement();
				String name = zipEntry.getName().toLowerCase();
				if (name.endsWith(".opf")) {
					try (InputStream stream = zipFile.getInputStream(zipEntry)) {
						parseInfo(stream, book);
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
					// Stops at the first .opf entry, so any later one in the archive is ignored.
					break;
				}
			}
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return book;
	}

	public static Book parseInfo(InputStream OPF, Book book)
			throws XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();
		// With namespaces on, getName returns the local name, so dc:title arrives as title and
		// matches METADATA_TITLE.
		xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		xpp.setInput(new InputStreamReader(OPF, "UTF-8"));
		boolean startParse = false;
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = xpp.getName();
					// Tags are read only after metadata opens, and the metadata end tag returns at
					// once, so the rest of the document is never parsed.
					if (tagName.equals(METADATA)) {
						startParse = true;
					} else if (startParse) {
						parseItem(xpp, book, xpp.getName());
					}
					break;
				case XmlPullParser.END_TAG:
					if (xpp.getName().equals(METADATA)) {
						return book;
					}
					break;
				case XmlPullParser.COMMENT:
				default:
					break;
			}
			eventType = xpp.next();
		}
		return book;
	}

	public static void parseItem(XmlPullParser xpp, Book book, String tagName)
			throws XmlPullParserException, IOException {
		// Looks at just the next event: an element that is empty, or whose content starts with
		// anything other than text, leaves the book unchanged.
		int type = xpp.next();
		if (type == XmlPullParser.TEXT) {
			String text = xpp.getText();
			if (tagName.equals(METADATA_TITLE)) {
				book.setTitle(text);
			} else if (tagName.equals(METADATA_CREATOR)) {
				book.setCreator(text);
			} else if (tagName.equals(METADATA_PUBLISHER)) {
			} else if (tagName.equals(METADATA_DESCRIPTION)) {
				book.setDescription(text);
			} else if (tagName.equals(METADATA_DATE)) {
			}
		}
	}

}

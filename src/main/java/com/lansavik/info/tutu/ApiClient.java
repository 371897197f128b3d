/*
 * Asks a remote service for a device's hardware record and turns the reply into nested HashMaps.
 * The constructor stores the secret and language in static fields that readContentFromPost and __K
 * read, so a client must be constructed before the static parseXML runs, and all instances share
 * those values. parseXML posts the device fields, decrypts the body with a key from __K when it
 * holds no '<', and parses the XML into entries under "code", "message", "result" and "hardinfo".
 */
package com.lansavik.info.tutu;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ApiClient {
	private static String Secret = null;
	/**
	 * Updated only when decryption succeeds, so a plain XML reply leaves the previous value in
	 * place.
	 */
	private static String XML = null;
	private static String lang = null;
	private static final String POST_URL = "http://our.antutu.net/api/?action=interface&act=threesearch&lang=%s";
	private static final String LIST_URL = "http://certinfo.example/i/api/sdk/model_list?lang=%s";

	/**
	 * Overwrites the static fields, so a second client changes the values used by every later
	 * call, including calls made through the first one.
	 */
	public ApiClient(String _Secret, String _lang) {
		Secret = _Secret;
		lang = _lang;
	}

	/**
	 * The key passed to DesCrypt is the hex of the secret's bytes followed by the decimal XOR of
	 * its chars, cut to the last 8 characters. For "abc" the hex is "616263" and the XOR is
	 * 97^98^99 = 96, which gives "61626396", exactly 8 long. Secret must be non-null, and the
	 * joined string must reach 8 characters or substring throws.
	 */
	public static String __K() {
		String s;
		if ("".equals(Secret)) {
			s = "00000000";
		} else {
			int out = 0;
			char[] chars = Secret.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				out ^= c;
			}
			String K = byte2hex(Secret.getBytes()) + out;
			s = K.substring(K.length() - 8);
		}
		return s;
	}

	/**
	 * The formatter treats a negative byte as unsigned and writes two lowercase digits, so -1
	 * gives "ff" and 0x61 gives "61".
	 */
	static String byte2hex(byte[] bytes) {
		String res = "";
		for (byte byt : bytes) {
			res += String.format("%02x", byt);
		}
		return res;
	}

	private String ord(String substring) {
		return null;
	}

	public String getXML() {
		return XML;
	}

	/**
	 * The returned map is never null. A network or decryption failure shows up only as a printed
	 * stack trace and an "Offline" map, or a map without entries.
	 */
	public static HashMap parseXML(String brand, String model, String cpuid, String device, String dataVersion)
			throws ParserConfigurationException {
		HashMap result = new HashMap();
		String xml = "";
		try {
			// An IOException leaves xml as "", which the check below reports as code 500.
			xml = readContentFromPost(brand, model, cpuid, device, dataVersion);
			// A body with no '<' is taken to be encrypted. If decrypt throws, xml keeps the
			// undecrypted text and the DOM parse below fails.
			if (xml.indexOf("<") == -1) {
				String key = __K();
				DesCrypt crypt = new DesCrypt(key);
				try {
					xml = crypt.decrypt(xml);
					XML = xml;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (xml == null || xml.equals("")) {
			result.put("code", "500");
			result.put("message", "Offline");
		} else {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Rejects DOCTYPE declarations, so the reply cannot declare entities.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// Not every parser supports this feature
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			try {
				Document doc = builder.parse(new InputSource(new StringReader(xml)));
				Element root = doc.getDocumentElement();
				String errcode = "200";
				// An error root must carry both code and message attributes, because getNamedItem
				// returns null for a missing one.
				if ("error".equals(root.getNodeName())) {
					String message = null;
					errcode = root.getAttributes().getNamedItem("code").getNodeValue();
					message = root.getAttributes().getNamedItem("message").getNodeValue();
					result.put("code", errcode);
					result.put("message", message);
				} else {
					result.put("code", errcode);
					// Only direct element children named result or hardinfo are kept, each as a
					// map of its attributes. A repeated child replaces the earlier map, so the
					// last one wins.
					NodeList collegeNodes = root.getChildNodes();
					if (collegeNodes != null) {
						for (int i = 0; i < collegeNodes.getLength(); i++) {

							Node college = collegeNodes.item(i);
							if (college == null)
								continue;
							if (college.getNodeType() == Node.ELEMENT_NODE) {

								HashMap itemResult = new HashMap();
								if ("result".equals(college.getNodeName())) {
									for (int r = 0; r < college.getAttributes().getLength(); r++) {
										String NodeName = college.getAttributes().item(r).getNodeName();
										String NodeValue = college.getAttributes().item(r).getNodeValue();
										itemResult.put(NodeName, NodeValue);
									}
									result.put("result", itemResult);
								}

								HashMap itemResult1 = new HashMap();
								if ("hardinfo".equals(college.getNodeName())) {
									for (int r = 0; r < college.getAttributes().getLength(); r++) {
										String NodeName = college.getAttributes().item(r).getNodeName();
										String NodeValue = college.getAttributes().item(r).getNodeValue();
										itemResult1.put(NodeName, NodeValue);

									}
									result.put("hardinfo", itemResult1);
								}

							}
						}

					}
				}
			} catch (SAXException e) {
				// A parse failure returns the map with whatever was added before it, possibly
				// without a "code" entry.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;

	}

	/**
	 * Sends the fields as a URL-encoded form and returns the body with its line breaks removed,
	 * because readLine drops terminators. Every argument and Secret must be non-null, since each
	 * is passed to URLEncoder.encode. getInputStream throws IOException for HTTP error statuses.
	 */
	private static String readContentFromPost(String brand, String model, String cpuid, String device, String dataVersion)
			throws IOException {
		// Post 请求的url，与get不同的是不需要带参数
		URL postUrl = new URL(String.format(POST_URL, lang));
		// 打开连接
		HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
		// 设置是否向connection输出，因为这个是post请求，参数要放在
		// http正文内，因此需要设为true
		connection.setDoOutput(true);
		// Read from the connection. Default is true.
		connection.setDoInput(true);
		// Set the post method. Default is GET
		connection.setRequestMethod("POST");
		// Post 请求不能使用缓存
		connection.setUseCaches(false);
		// This method defines whether HttpURLConnection s should automatically
		// follow redirects 设置该HttpURLConnection实例是否自动执行HTTP
		// Redirect(响应代码为3xx的请求)请求，默认为true。
		connection.setInstanceFollowRedirects(true);
		
		// Set the content type to urlencoded,
		// because we will write
		// some URL-encoded content to the
		// connection. Settings above must be set before connect!
		// 配置本次连接的Content-type，配置为application/x-www-form-urlencoded的 ；
		// 同时，指定本次连接的内容类型.
		// urlencode,即将Form表单内容的键值对转化为以&分割，k1=v1&k2=v2这样的形式.
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// 连接，从上述第2条中url.openConnection()至此的配置必须要在connect之前完成，
		// 要注意的是connection.getOutputStream会隐含的进行 connect
		connection.connect();

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		// The cpuid argument is sent under the str1 field, so the argument order must match the
		// placeholders.
		String postData = String.format("_secret=%s&brand=%s&model=%s&device=%s&str1=%s&dataversion=%s",
				URLEncoder.encode(Secret, "utf-8"), URLEncoder.encode(brand, "utf-8"),
				URLEncoder.encode(model, "utf-8"), URLEncoder.encode(device, "utf-8"),
				URLEncoder.encode(cpuid, "utf-8"), URLEncoder.encode(dataVersion, "utf-8"));
		out.writeBytes(postData);
		out.flush();
		out.close(); // flush and close
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
		String line;
		String lines = "";
		while ((line = reader.readLine()) != null) {
			lines += new String(line.getBytes(), "utf-8");
		}
		reader.close();
		// 断开连接
		connection.disconnect();
		return lines;
	}

	/**
	 * Constructing the client first sets lang and Secret, which parseXML relies on.
	 */
	public static void main(String[] args) {
		Secret = "YOUR_SECRET";
		ApiClient c = new ApiClient(Secret, "EN");
		try {
			HashMap result = new HashMap();
			result = c.parseXML("samsung", "SM-G900F", "klte", "0x51-7-0x2-0x06f-1", "-1");
			System.out.print(result);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

	}
}

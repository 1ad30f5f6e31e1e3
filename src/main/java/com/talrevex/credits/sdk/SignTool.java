/*
 * Builds a request signature: the parameter values are joined in sorted key order, hashed with MD5
 * over their UTF-8 bytes, and written out as lowercase hex.
 */
package com.talrevex.credits.sdk;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 签名工具类
 **/
public class SignTool {
	/**
	 * 转换成十六进制字符串
	 * 
	 * @param buffer
	 */
	private static String toHexValue(byte[] buffer) {
		if (buffer == null)
			return "";
		StringBuilder buf = new StringBuilder();
		for (byte b : buffer) {
			// Masking turns a negative byte such as -1 into 255, so it prints as ff rather than as
			// a sign-extended value.
			int abyte = b & 0xFF;
			// Pads values below 16 so that each byte gives exactly two digits, e.g. 10 becomes 0a.
			if (abyte < 16) {
				buf.append("0");
			}
			buf.append(Integer.toHexString(abyte));
		}

		return buf.toString();
	}

	/**
	 * 签名
	 * 
	 * @param params
	 */
	public static String sign(Map<String, String> params){
		//将所有参数名按照字母序排序 由于所有的参数名都不一样 所以不存在相同key的情况

		List<String> keys = new ArrayList<String>(params.keySet());
		// Sorting uses natural String order, so uppercase keys come before lowercase ones. Only
		// the values enter the string, with no separator, and a null value appends the text null.
		Collections.sort(keys);
		String reduceResult = "";
		for(String key:keys){
			reduceResult+=params.get(key);
		}
		try {
			return toHexValue(encryptMD5(reduceResult.getBytes(Charset.forName("utf-8"))));
		} catch (Exception e) {
			e.printStackTrace();
			// Any digest failure surfaces as an unchecked exception, so callers never receive an
			// unsigned result.
			throw new RuntimeException("md5 error");
		}
	}

	/**
	 * 用md5编码
	 * 
	 * @param data
	 * @throws Exception
	 */
	private static byte[] encryptMD5(byte[] data) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(data);
		return md5.digest();
	}

}

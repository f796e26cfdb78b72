/*
 * Shared helper giving a lowercase hex MD5 digest of a string and the current Unix time in
 * seconds.
 */
package com.zalrilin.lib;

import java.security.MessageDigest;

public class SFUtils {

	private static SFUtils s_instance = null;
	public static SFUtils getInstance() {
		if(s_instance == null) {
			s_instance = new SFUtils();
		}
		return s_instance;
	}
	
	private SFUtils() {
		
	}
	
	public String MD5(String string) {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on a device with another default.
            byte[] btInput = string.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte digestByte = md[i];
                // Each digest byte becomes two hex digits. Masking with 0xf keeps only the nibble,
                // so a negative byte such as 0xAB still yields "ab".
                str[k++] = hexDigits[digestByte >>> 4 & 0xf];
                str[k++] = hexDigits[digestByte & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string signals failure.
            return "";
        }
    }
	
	public String getLocalTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}

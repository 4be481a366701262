/*
 * Returns the SHA-1 digest of the given bytes as lowercase hexadecimal, 40 characters for the
 * 20-byte digest.
 */
package kd.ebg.receipt.banks.crcb.dc.service.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Description: SHA-1摘要（登录密码）
 */
public class SHA1Encrypt {

	/**
	 * @Description: 计算字节的SHA-1摘要
	 * @param data
	 * @return String 十六进制摘要
	 */
	public String getDigestOfString(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking gives 0 to 255, so each byte prints as exactly two hex digits: for
				// example, -1 prints as ff and 10 as 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Static helpers that turn strings, byte arrays or streams into message digests and format digest
 * bytes as hexadecimal text. The stream path reads 1024-byte chunks into a single digest before
 * completing it. The string helpers encode with UTF-8 or the platform charset before hashing.
 * hexDigest is the one the signing code in this package calls; it returns lowercase hex, which
 * those callers uppercase.
 */
package com.easefun.polyvsdk.rtmp.core.userinterface.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 *util for digest
 */
public class DigestUtils {
 	/**
 	 * Wraps the checked NoSuchAlgorithmException in IllegalArgumentException so callers need no
 	 * throws clause.
 	 */
 	public static MessageDigest getDigest(String algorithm)  {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		}
	}
 	
 	public static MessageDigest newDigest() {
		return getDigest("");
	}
	public static byte[] digestBytes(byte[] data) {
		return newDigest().digest(data);
	}
	public static byte[] digestUtf8(String data) {
		return digestBytes(utf8Bytes(data));
	}
	/**
	 * Null input returns null instead of throwing.
	 */
	private static byte[] toBytes(String string, Charset charset) {
		if (string == null) {
			return null;
		}
		return string.getBytes(charset);
	}
	public static byte[] utf8Bytes(String string) {
		return toBytes(string, Charset.forName("UTF-8"));
	}
	/**
	 * Reads until read returns -1 and passes only the bytes actually read each time. The stream is
	 * left open.
	 */
	public static MessageDigest updateDigest(MessageDigest digest, InputStream data) throws IOException {
		byte[] buffer = new byte[1024];
		for (int read = data.read(buffer, 0, 1024); read > -1; read = data.read(buffer, 0, 1024)) {
			digest.update(buffer, 0, read);
		}
		return digest;
	}
	/**
	 * A new digest is created per call, so calls share no digest state.
	 */
	public static byte[] digestStream(InputStream data) throws IOException {
		return finishDigest(newDigest(), data);
	}
	/**
	 * Uses the platform default charset. If the algorithm is unavailable, it returns the decimal
	 * hashCode of the input instead of throwing.
	 */
	public static String digestToHex(String data) {
		String ret;
	      try {
	          MessageDigest digester = MessageDigest.getInstance("");
	          digester.update(data.getBytes());
	          ret = toHexString(digester.digest());
	      } catch (NoSuchAlgorithmException e) {
	          ret = String.valueOf(data.hashCode());
	      }
	     return ret;
	}
	private static String toHexString(byte[] bytes){
         StringBuilder buf = new StringBuilder();
         for (int i = 0; i < bytes.length; i++) {
                 // Masking with 0xFF maps negative bytes into 0–255. Single-digit values get a
                 // leading zero, so 0x0A becomes "0a" and -1 becomes "ff".
                 int ib = bytes[i] & 0x000000FF;
                 String hexstr = Integer.toHexString(ib);
                 if (hexstr.length() == 1)
                         buf.append("0" + hexstr);
                 else
                         buf.append(hexstr);
         }
         return buf.toString();
 	}
	public static String hexDigest(String str) {
		StringBuilder buf = new StringBuilder();
		try {
			// getBytes here uses the platform default charset, unlike digestUtf8.
			byte[] digestBytes = MessageDigest.getInstance("").digest(str.getBytes());
			String hex;
			for(int i = 0; i < digestBytes.length; i++){
				// Adding 0x100 forces three hex digits, and substring(1,3) keeps the last two. For
				// example, 0x0A gives "10a" and then "0a", and -1 masks to 255, giving "1ff" and
				// then "ff".
				hex = Integer.toHexString(0x0100 + (digestBytes[i] & 0x00FF)).substring(1, 3);
				buf.append(hex);
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		}
		return buf.toString();
	}
	private static byte[] finishDigest(MessageDigest digest, InputStream data) throws IOException {
		// Completing the digest also resets it.
		return updateDigest(digest, data).digest();
	}
	private static final char[] DIGITS_LOWER = {
    };
	private static final char[] DIGITS_UPPER = {
    };
	public static char[] encodeHex(byte[] data) {
        return encodeHex(data, true);
    }
	/**
	 * Picks the lower-case or upper-case digit table. The one-argument overload always picks lower
	 * case.
	 */
	public static char[] encodeHex(byte[] data, boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    /**
     * Each byte becomes two characters, high nibble first, so the output is twice the input
     * length. For example, 0xA5 writes toDigits[10] and then toDigits[5].
     */
    protected static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

}

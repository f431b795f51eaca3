// Stand-in for the kobjects Base64 class (org.kobjects.base64.Base64): only the members the game
// calls, handed on to java.util.Base64.
package org.kobjects.base64;

/**
 * Standard Base64 without line breaks.
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Throws IllegalArgumentException when the text is not Base64.
	 */
	public static byte[] decode(String data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}

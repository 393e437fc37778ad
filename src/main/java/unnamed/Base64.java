/*
 * Encodes a string to Base64 by reading its chars three at a time as bytes and mapping each 6-bit
 * group into the standard alphabet, which has '=' at index 64 for padding. A static table mapping
 * alphabet characters back to their indices is built once when the class loads.
 */
package unnamed;

public final class Base64 {
	private static char[] decodeTable = new char[256];
	static {
		// Every slot starts at 0xffff, so a character outside the alphabet stays marked as having
		// no index; the next loop then fills in the 64 alphabet characters.
		for (int i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = 0xffff;
		}
		for (int i = 0; i < 64; i++) {
			char character = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(i);
			decodeTable[character & 0xffff] = (char) i;
		}
	}

	public static String encode(String data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length(); i += 3) {
			char c0 = data.charAt(i);
			char c1 = (char) 0;
			if ((i + 1) < data.length()) {
				c1 = data.charAt(i + 1);
			}
			char c2 = (char) 0;
			if ((i + 2) < data.length()) {
				c2 = data.charAt(i + 2);
			}
			buf.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(c0 >>> 2));
			buf.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
					.charAt(((c0 & 3) << 4) | (c1 >>> 4)));
			int codeIndex1 = 0;
			int codeIndex2 = 0;
			// Worked example for "Ma": 'M'=77 gives 77>>>2=19 'T', then (1<<4)|(97>>>4)=22 'W',
			// then ((97&15)<<2)=4 'E', and with no third char index 64 gives '=', so "TWE=". A
			// missing second char pads both of the last two positions.
			if ((i + 1) < data.length()) {
				codeIndex1 = ((c1 & 15) << 2) | (c2 >>> 6);
			} else {
				codeIndex1 = 64;
			}
			if ((i + 2) < data.length()) {
				codeIndex2 = (char) (c2 & 63);
			} else {
				codeIndex2 = 64;
			}
			buf.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(codeIndex1));
			buf.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(codeIndex2));
		}
		return buf.toString();
	}
}

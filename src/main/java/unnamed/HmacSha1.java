package unnamed;

/**
 * HMAC-SHA1 with the application key, and the byte helpers of the login handshake. CLDC has no
 * MessageDigest, so SHA-1 is computed here.
 */
public final class HmacSha1 {
	/**
	 * Shared by every caller. setKey replaces it for all later calls.
	 */
	private static byte[] key = new byte[0];

	public static void setKey(byte[] newKey) {
		// The array itself is stored, so later changes to it change the key.
		key = newKey;
	}

	/**
	 * Returns the 20-byte HMAC-SHA1 of the data under the key set with setKey.
	 */
	public static byte[] hmac(byte[] data) {
		byte[] block = new byte[64];
		// Keys over 64 bytes are hashed to 20. Shorter keys are padded with the block's zeros.
		byte[] k = key.length > 64 ? sha1(key) : key;
		System.arraycopy(k, 0, block, 0, k.length);
		byte[] inner = new byte[64 + data.length];
		byte[] outer = new byte[64 + 20];
		// The inner and outer pads of HMAC, 0x36 and 0x5c.
		for (int i = 0; i < 64; i++) {
			inner[i] = (byte) (block[i] ^ 0x36);
			outer[i] = (byte) (block[i] ^ 0x5c);
		}
		System.arraycopy(data, 0, inner, 64, data.length);
		System.arraycopy(sha1(inner), 0, outer, 64, 20);
		return sha1(outer);
	}

	/**
	 * Returns a copy of a, each byte xored with the byte of b at the same index, b repeated as
	 * often as needed.
	 */
	public static byte[] xorBytes(byte[] a, byte[] b) {
		byte[] result = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			// For example, with a 3-byte b, a[4] is xored with b[1].
			result[i] = b.length == 0 ? a[i] : (byte) (a[i] ^ b[i % b.length]);
		}
		return result;
	}

	public static byte[] xorWithKey(byte[] a) {
		return xorBytes(a, key);
	}

	public static boolean equalBytes(byte[] a, byte[] b) {
		// Null or a length mismatch gives false rather than an exception.
		if (a == null || b == null || a.length != b.length) {
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}

	private static byte[] sha1(byte[] message) {
		int[] h = {0x67452301, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0};
		// The message, a 1 bit, zeros and the 64-bit bit length fill whole 64-byte blocks.
		int blocks = (message.length + 8) / 64 + 1;
		// For example, 55 bytes + 0x80 + 8 length bytes fill one block, while 56 bytes need two.
		byte[] padded = new byte[blocks * 64];
		System.arraycopy(message, 0, padded, 0, message.length);
		padded[message.length] = (byte) 0x80;
		long bits = (long) message.length * 8;
		for (int i = 0; i < 8; i++) {
			// The bit length is stored big-endian in the last 8 bytes.
			padded[padded.length - 1 - i] = (byte) (bits >>> (8 * i));
		}
		int[] w = new int[80];
		for (int block = 0; block < blocks; block++) {
			for (int i = 0; i < 16; i++) {
				int p = block * 64 + i * 4;
				// The first byte is not masked, since shifting by 24 pushes its sign bits out.
				w[i] = (padded[p] << 24) | ((padded[p + 1] & 0xff) << 16) | ((padded[p + 2] & 0xff) << 8) | (padded[p + 3] & 0xff);
			}
			for (int i = 16; i < 80; i++) {
				int x = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
				w[i] = (x << 1) | (x >>> 31);
			}
			int a = h[0], b = h[1], c = h[2], d = h[3], e = h[4];
			for (int i = 0; i < 80; i++) {
				int f, k;
				if (i < 20) {
					f = (b & c) | (~b & d);
					k = 0x5A827999;
				} else if (i < 40) {
					f = b ^ c ^ d;
					k = 0x6ED9EBA1;
				} else if (i < 60) {
					f = (b & c) | (b & d) | (c & d);
					k = 0x8F1BBCDC;
				} else {
					f = b ^ c ^ d;
					k = 0xCA62C1D6;
				}
				// Int additions wrap modulo 2^32, as SHA-1 requires.
				int t = ((a << 5) | (a >>> 27)) + f + e + k + w[i];
				e = d;
				d = c;
				c = (b << 30) | (b >>> 2);
				b = a;
				a = t;
			}
			h[0] += a;
			h[1] += b;
			h[2] += c;
			h[3] += d;
			h[4] += e;
		}
		byte[] digest = new byte[20];
		for (int i = 0; i < 20; i++) {
			// The digest is big-endian: h[0] high byte first.
			digest[i] = (byte) (h[i / 4] >>> (24 - 8 * (i % 4)));
		}
		return digest;
	}
}

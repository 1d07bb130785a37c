/*
 * Turns text into an uppercase hexadecimal string and back by passing each character through a
 * keyed stream transform seeded from KEY. encrypt runs the transform first and then hex-encodes
 * the result's platform-default bytes. decrypt turns hex pairs back into a string and then runs
 * the same transform, since XOR with the same keystream undoes itself. The keystream tables are
 * rebuilt on every call, so calls share no state beyond KEY.
 */
package weltatra.superniu.android.sdk.util;

public class CipherUtils {

	private static String KEY = "RC4_KEY_PLACEHOLDER";

	// RC4 变换，加密与解密使用同一过程
	private static String rc4Transform(String content) {
		int[] iS = new int[256];
		byte[] iK = new byte[256];
		String key = KEY;

		for (int i = 0; i < 256; i++) {
			iS[i] = i;
		}
		// The key repeats cyclically over the 256 slots; with a 5-character key, iK[7] takes
		// key.charAt(2).
		for (short i = 0; i < 256; i++) {
			iK[i] = (byte) key.charAt((i % key.length()));
		}

		int j = 0;
		int tmp = 0;
		for (int i = 0; i < 255; i++) {
			j = (j + iS[i] + iK[i]) % 256;
			tmp = iS[i];
			iS[i] = iS[j];
			iS[j] = tmp;
		}

		char[] cde = content.toCharArray();
		int i = 0;
		j = 0;
		char[] cipher = new char[cde.length];
		// Each step advances i by one and moves j by the swapped entry. It then XORs one keystream
		// value into the character at the same position, so the output is as long as the input.
		for (short x = 0; x < cde.length; x++) {
			i = (i + 1) % 256;
			j = (j + iS[i]) % 256;
			tmp = iS[i];
			iS[i] = iS[j];
			iS[j] = tmp;
			cipher[x] = (char) ((char) iS[(iS[i] + iS[j] % 256) % 256] ^ cde[x]);
		}

		return new String(cipher);
	}

	/**
	 * 加密并转为十六进制字符串
	 *
	 * @param body
	 *            明文内容
	 * @return 十六进制密文
	 */
	public static String encrypt(String body) {
		return toHex(rc4Transform(body));
	}

	/**
	 * 解密十六进制字符串
	 *
	 * @param Data
	 *            十六进制密文
	 * @return 明文内容
	 */
	public static String decrypt(String Data) {
		return rc4Transform(fromHex(Data));
	}

	private static String toHex(String str) {
		char[] DIGITS = "0123456789ABCDEF".toCharArray();

		byte[] buffer = str.getBytes();

		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < buffer.length; i++) {
			// Each byte becomes two digits, high nibble first; the mask drops sign extension, so
			// byte -1 gives "FF".
			sb.append(DIGITS[(buffer[i] & 0x00f0) >> 4]);
			sb.append(DIGITS[buffer[i] & 0x0000000f]);
		}

		return sb.toString();
	}

	private static String fromHex(String str) {
		String DIGITS = "0123456789ABCDEF";
		char[] s = str.toCharArray();
		byte[] s2 = new byte[str.length() / 2];
		for (int i = 0; i < s2.length; i++) {
			// Each digit pair becomes one byte, so "4F" gives 4*16+15 = 79; because the length is
			// halved, a trailing odd character is ignored.
			s2[i] = (byte) ((DIGITS.indexOf(s[2 * i]) * DIGITS.length() + DIGITS.indexOf(
					s[2 * i + 1])) & 0x000000ff);
		}
		return new String(s2);
	}
}

/*
 * Checks the Base64 codec against java.util.Base64 and by round trips, including whitespace that
 * decoding skips, and checks that malformed input decodes to null.
 */
package com.qihoo.alliance.base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Base64Test {
	@Test
	public void roundTripsEveryLengthAndByte() {
		byte[] all = new byte[256];
		for (int i = 0; i < all.length; i++) {
			all[i] = (byte) i;
		}
		// For a given length the copy holds length + 3 bytes and ends at byte 255. Length 0 gives
		// indexes 253 to 255 and length 3 gives six bytes, so each remainder mod 3 is covered,
		// along with the high, negative-as-signed bytes.
		for (int length = 0; length <= 3; length++) {
			byte[] data = Arrays.copyOfRange(all, 256 - length - 3, 256);
			String encoded = Base64.encode(data);
			assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded);
			assertArrayEquals(data, Base64.decode(encoded));
		}
		assertArrayEquals(all, Base64.decode(Base64.encode(all)));
		assertEquals("aGk=", Base64.encode("hi".getBytes(StandardCharsets.US_ASCII)));
		assertArrayEquals("hi".getBytes(StandardCharsets.US_ASCII), Base64.decode(" aG\nk= "));
	}

	@Test
	public void rejectsMalformedInput() {
		// The four malformed forms are a length that is not a multiple of four, '=' before the
		// end, nonzero leftover bits before "==" (R has its low four bits set), and a character
		// outside the alphabet.
		assertNull(Base64.decode("aGk"));
		assertNull(Base64.decode("a=Gk"));
		assertNull(Base64.decode("QR=="));
		assertNull(Base64.decode("aG*="));
	}
}

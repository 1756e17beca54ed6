/*
 * Reads a string stored in the entry names of a jar or APK. Every entry is scanned, and for names
 * starting with META-INF/ia1 the rest of the name is hex-decoded. getAcidString is the public
 * entry point, and readAcidString opens, scans and closes the file.
 */
package com.fentenix.tool;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class GetAcidString {

	public GetAcidString() {
	}

	public static String getAcidString(File fl) throws Exception {
		return readAcidString(fl);
	}

	// Each byte is built from two hex digits, low nibble first.
	private static String decodeHex(String s) {
		byte decoded[] = new byte[s.length() / 2];
		byte digits[] = s.getBytes();
		for (int i = 0; i < digits.length; i += 2) {
			if (digits[i] >= 48 && digits[i] <= 57)
				digits[i] -= 0x30;
			else if (digits[i] >= 97 && digits[i] <= 102)
				digits[i] = (byte) ((digits[i] - 97) + 10);
			if (digits[i + 1] >= 48 && digits[i + 1] <= 57)
				digits[i + 1] -= 0x30;
			else if (digits[i + 1] >= 97 && digits[i + 1] <= 102)
				digits[i + 1] = (byte) ((digits[i + 1] - 97) + 10);
			// Example: the pair "a3" gives 10 + (3 << 4) = 58. Only 0-9 and lowercase a-f are
			// converted to digit values.
			decoded[i / 2] = (byte) (digits[i] + (digits[i + 1] << 4));
		}
		// The decoded bytes become a String using the platform's default charset.
		return new String(decoded);
	}

	private static String readAcidString(File fl) throws Exception {
		String acidString = "";

		JarFile jarfile = null;

		try {

			// A missing or unreadable file throws before any jar is opened.
			if (fl.exists() && fl.canRead()) {
				jarfile = new JarFile(fl);
			} else {
				throw new Exception("Cannot read file or not exists");
			}

			Enumeration enumeration = jarfile.entries();
			while (enumeration.hasMoreElements()) {
				JarEntry jarentry = (JarEntry) enumeration.nextElement();
				String jarentryName = jarentry.getName();

				// The prefix is 12 characters, so substring(12) leaves only the hex. When several
				// entries match, the last one in the jar's order wins; when none match, the result
				// stays empty.
				if (jarentryName.startsWith("META-INF/ia1")) {
					// skip over: META-INF/ia1
					// string is in hex and needs to be decoded

					jarentryName = jarentryName.substring(12);

					String strTmp = decodeHex(jarentryName);// decode hex

					acidString = strTmp;

				}

			}

		} catch (IOException ioe) {
			// I/O errors are rewrapped as a plain Exception, matching the declared throws clause.
			throw new Exception(ioe);
		} finally {
			if (jarfile != null) {
				try {
					// Close failures are ignored so they do not replace the result or an earlier
					// exception.
					jarfile.close();
				} catch (IOException e) {
				}
			}
		}

		return acidString;
	}
}

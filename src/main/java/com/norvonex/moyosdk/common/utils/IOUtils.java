/*
 * Reads a stream to its end into memory in 16 KB chunks, optionally decoding the bytes as UTF-8;
 * the stream itself is left open for the caller.
 */
package com.norvonex.moyosdk.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

	public static String inputStreamToString(InputStream in) throws IOException {
		return new String(IOUtils.inputStreamToByteArray(in), "UTF-8");
	}
	
	public static byte[] inputStreamToByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] data = new byte[16384];
		int nRead;
		while ((nRead = in.read(data, 0, data.length)) != -1) {
			os.write(data, 0, nRead);
		}
		byte[] result = os.toByteArray();
		os.close();
		return result;
	}
}

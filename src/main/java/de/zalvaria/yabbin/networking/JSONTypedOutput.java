/*
 * Carries an already-encoded JSON body for Retrofit, labelled application/json with the given
 * charset and written unchanged. length reports the stored byte count, which matches what writeTo
 * sends.
 */
package de.zalvaria.yabbin.networking;

import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

public class JSONTypedOutput implements TypedOutput {
	
	private final byte[] jsonBytes;
	private final String mimeType;
	
	public JSONTypedOutput(final byte[] jsonBytes, final String encoding) {
		this.jsonBytes = jsonBytes;
		this.mimeType = "application/json; charset=" + encoding;
	}
	
	public String fileName() {
	    return null;
	}

	public long length() {
	    return jsonBytes.length;
	}

	public String mimeType() {
	    return mimeType;
	}

	public void writeTo(OutputStream out) throws IOException {
	    out.write(jsonBytes);
	}
	
}

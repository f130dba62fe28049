/*
 * Turns the account-data array from a server response into a flat map of an account id and byte
 * arrays. Only the first JSON object in the array is read, and its integer arrays become byte
 * arrays through toByteArray, one signed value per byte. Absent fields are treated differently:
 * password is always a key and may map to null, while the three key fields are left out when
 * missing. Any argument other than a JSONArray yields an empty map.
 */
package de.zalvaria.yabbin.networking;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONAccountDataConverter {
	
	public static Map<String, Object> convertToMap(final Object arr) {
		Map<String, Object> result = new HashMap<String, Object>();
		if (arr instanceof JSONArray) {
			JSONArray arrObj = ((JSONArray) arr);
			for (int i = 0; i < arrObj.length(); i++) {
				try {
					Object obj = arrObj.get(i);
					if (obj instanceof JSONObject) {
						JSONObject jsonObj = (JSONObject) obj;
						// optString returns a default instead of throwing when accountId is
						// absent, so this key is set whenever an object is found.
						final String accountId = jsonObj.optString("accountId");
						result.put("accountId", accountId);
						
						byte[] password = null;
						// The password field might not be present
						final JSONArray passwordEncryptedJSON = jsonObj.optJSONArray("password");
						if (passwordEncryptedJSON != null) {
							password = toByteArray(passwordEncryptedJSON);
						}
						
						result.put("password", password);
						
						final JSONArray aesKeyEncryptedJSON = jsonObj.optJSONArray("aesKeyEncrypted");
						// A missing key is left out of the map, as callers test for the key.
						if (aesKeyEncryptedJSON != null) {
							final byte[] aesKeyEncrypted = toByteArray(aesKeyEncryptedJSON);
							result.put("aesKeyEncrypted", aesKeyEncrypted);
						}
						
						final JSONArray rsaPublicKeyJSON = jsonObj.optJSONArray("rsaPublicKey");
						if (rsaPublicKeyJSON != null) {
							final byte[] rsaPublicKey = toByteArray(rsaPublicKeyJSON);
							result.put("rsaPublicKey", rsaPublicKey);
						}
						
						final JSONArray rsaPrivateKeyEncryptedJSON = jsonObj.optJSONArray("rsaPrivateKeyEncrypted");
						if (rsaPrivateKeyEncryptedJSON != null) {
							final byte[] rsaPrivateKeyEncrypted = toByteArray(rsaPrivateKeyEncryptedJSON);
							result.put("rsaPrivateKeyEncrypted", rsaPrivateKeyEncrypted);
						}
						
						// Stops after the first object, so later elements are never read;
						// non-object elements before it are skipped.
						break;
					}
				} catch (JSONException je) {
					// A JSON error is logged and the loop moves on to the next element, keeping
					// any entries already put, so a failed object can leave a partial map.
					Logger.getLogger(JSONAccountDataConverter.class.getName()).log(Level.SEVERE, "Error while converting JSON to map.", je);
				}
			}
		}
		return result;
	}
	
	private static byte[] toByteArray(final JSONArray arr) throws JSONException {
		final byte[] data = new byte[arr.length()];
		for (int i = 0; i < arr.length(); i++) {
			// Each element must be an Integer, and Byte.decode accepts only -128 to 127: 127 gives
			// 127, -1 gives -1, and 200 throws NumberFormatException, which convertToMap does not
			// catch.
			final Integer byteInt = (Integer) arr.get(i);
			data[i] = Byte.decode(String.valueOf(byteInt));
		}
		return data;
	} 
	
}

/*
 * Acts as the Retrofit converter, turning response bodies into contact lists, id maps or account
 * maps, and request objects into JSON bodies. fromBody reads the whole body as text, parses it and
 * picks the result by the first top-level key, delegating to toContactsList, toIdsMap or
 * JSONAccountDataConverter. toBody dispatches on the runtime class: raw byte arrays are wrapped by
 * toJSONByteArray in a {"data": ...} envelope, while maps and JSTJSONObject models go through
 * JSONObjectExtensions. Every outgoing body is encoded as UTF-8 and carried by JSONTypedOutput.
 */
package de.zalvaria.yabbin.networking;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTJSONObject;
import de.zalvaria.yabbin.api.JSTSharedContactData;
import de.zalvaria.yabbin.extensions.JSONObjectExtensions;
import de.zalvaria.yabbin.extensions.JSTJSONObjectListExtensions;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * This is a custom JSON converter which handles
 * the account data properly, where the account
 * data consists of a JSONArray and not an
 * object.
 */
public class JSONConverter implements Converter {
	
	/**
	 * Charset for every outgoing body and for incoming bodies that declare no MIME type.
	 */
	private static final String DEFAULT_JSON_ENCODING = "UTF-8";
	
	@Override
	public Object fromBody(TypedInput body, Type type)
			throws ConversionException {
		try {
			String charset;
			// With no MIME type the body is read as UTF-8; otherwise MimeUtil takes the charset
			// from the MIME type's parameter.
			if (Objects.equal(body.mimeType(), null))
			  charset = DEFAULT_JSON_ENCODING;
			else {
			  charset = MimeUtil.parseCharset(body.mimeType());
			}
			
			String json = null;
			InputStreamReader reader = null;
			StringBuilder sb = new StringBuilder();
			final char[] buff = new char[512];
			int len;
			try {
				reader = new InputStreamReader(body.in(), charset);
				// Reads 512 chars at a time until end of stream, so the whole body is held in
				// memory before parsing.
				while ((len = reader.read(buff, 0, buff.length)) != -1) {
					sb.append(buff, 0, len);
				}
				json = sb.toString();
			} finally {
				// The body stream and the reader are closed even when reading fails.
				body.in().close();
				if (!Objects.equal(reader, null))
				  reader.close();
			}
			
			final JSONObject jsonObject = new JSONObject(json);
			Object _switchResult = null;
			String _keys = null;
			// Only the first key the iterator yields decides the branch; with several top-level
			// keys, which one comes first depends on JSONObject's key order. An empty object
			// leaves the key null, and the method returns null.
			Iterator<String> _iterator = jsonObject.keys();
			if (_iterator.hasNext())
			  _keys = _iterator.next();
			String _matchedVariable = _keys;
			boolean _matchedBranch = false;
			if (!_matchedBranch) {
				if (Objects.equal(_matchedVariable, "person")) {
					_matchedBranch = true;
					ArrayList<JSTContact> _xblockexpression = null;
					{
						final JSONArray contacts = jsonObject.optJSONArray("person");
						ArrayList<JSTContact> _xifexpression = null;
						// optJSONArray gives null when the value is not an array, and the result
						// is then null rather than an empty list.
						if ((contacts != null)) {
							_xifexpression = this.toContactsList(contacts);
						}
						_xblockexpression = _xifexpression;
					}
					_switchResult = _xblockexpression;
				}
			}
			if (!_matchedBranch) {
				// The "contact" key is handled exactly like "person".
				if (Objects.equal(_matchedVariable, "contact")) {
					_matchedBranch = true;
					ArrayList<JSTContact> _xblockexpression = null;
					{
						final JSONArray contacts = jsonObject.optJSONArray("contact");
						ArrayList<JSTContact> _xifexpression = null;
						if ((contacts != null)) {
							_xifexpression = this.toContactsList(contacts);
						}
						_xblockexpression = _xifexpression;
					}
					_switchResult = _xblockexpression;
				}
			}
			if (!_matchedBranch) {
				if (Objects.equal(_matchedVariable, "ids")) {
					_matchedBranch = true;
					HashMap<String, Object> _xblockexpression = null;
					{
						// A non-object value under "ids" makes the result null.
						final JSONObject ids = jsonObject.optJSONObject("ids");
						HashMap<String, Object> _xifexpression = null;
						if ((ids != null)) {
							_xifexpression = this.toIdsMap(ids);
						}
						_xblockexpression = _xifexpression;
					}
					_switchResult = _xblockexpression;
				}
			}
			if (!_matchedBranch) {
				if (Objects.equal(_matchedVariable, "accountData")) {
					_matchedBranch = true;
					Map<String, Object> _xblockexpression = null;
					{
						// get cannot fail here because the key came from the object itself. A JSON
						// null arrives as JSONObject.NULL, which is not null, so it is passed on
						// and yields an empty map.
						Object accountDataJSON = jsonObject.get("accountData");
						Map<String, Object> _xifexpression = null;
						if (accountDataJSON != null) {
							_xifexpression = this.toAccountDataMap(accountDataJSON);
						}
						_xblockexpression = _xifexpression;
					}
					_switchResult = _xblockexpression;
				}
			}
			if (!_matchedBranch) {
				if (Objects.equal(_matchedVariable, "accountId")) {
					_matchedBranch = true;
					Map<String, Object> _xblockexpression = null;
					{
						final String accountId = jsonObject.optString("accountId");
						// Returns an unmodifiable one-entry map; an absent or non-string value
						// becomes optString's default.
						_xblockexpression = Collections.<String,Object>unmodifiableMap(CollectionLiterals.<String, String>newHashMap(org.eclipse.xtext.xbase.lib.Pair.<String, String>of("accountId", accountId)));
					}
					_switchResult = _xblockexpression;
				}
			}
			if (!_matchedBranch) {
				// Any other first key produces a null result rather than an error.
				_switchResult = null;
			}
			return _switchResult;
		} catch (Throwable _e) {
			// Checked exceptions such as IOException or JSONException are rethrown unchanged
			// without being declared, so callers see them as they are and not as
			// ConversionException.
			throw Exceptions.sneakyThrow(_e);
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		// Dispatches on the runtime class; toTypedOutput lists the accepted types.
		return toTypedOutput(object);
	}
	
	/**
	 * Both byte-array overloads wrap the bytes in the {"data": ...} envelope and label the body as
	 * UTF-8.
	 */
	private JSONTypedOutput _toTypedOutput(final byte[][] data) {
		final byte[] json = toJSONByteArray(data);
		return new JSONTypedOutput(json, DEFAULT_JSON_ENCODING);
	}
	
	private JSONTypedOutput _toTypedOutput(final byte[] data) {
		final byte[] json = toJSONByteArray(data);
		return new JSONTypedOutput(json, DEFAULT_JSON_ENCODING);
	}
	
	private JSONTypedOutput _toTypedOutput(final Map<String, Object> map) {
		try {
			// The map is converted by JSONObjectExtensions and its text encoded as UTF-8, the
			// charset the MIME type names.
			final JSONObject jsonObject = JSONObjectExtensions.toJSONObject(map);
			final byte[] json = jsonObject.toString().getBytes(DEFAULT_JSON_ENCODING);
			return new JSONTypedOutput(json, DEFAULT_JSON_ENCODING);
		} catch (Throwable _e) {
			throw Exceptions.sneakyThrow(_e);
		}
	}
	
	private JSONTypedOutput _toTypedOutput(final JSTJSONObject obj) {
		try {
			Map<String, Object> map = null;
			// For a contact, the nested contacts are serialized through
			// JSTJSONObjectListExtensions and added to the JSON() map under "contacts"; a null
			// list leaves the key out.
			if (obj instanceof JSTContact) {
				map = ((JSTContact)obj).JSON();
				boolean _notEquals = (!Objects.equal(((JSTContact)obj).contacts, null));
				if (_notEquals) {
					final List<Map<String, Object>> contacts = JSTJSONObjectListExtensions.toJSON(((JSTContact)obj).contacts);
					map.put("contacts", contacts);
				}
			}
			else if (obj instanceof JSTSharedContactData) {
				// Shared contact data is sent as its JSON() map alone; any other subtype reaches
				// toJSONObject with map still null.
				map = ((JSTSharedContactData)obj).JSON();
			}
			final JSONObject jsonObject = JSONObjectExtensions.toJSONObject(map);
			final byte[] json = jsonObject.toString().getBytes(DEFAULT_JSON_ENCODING);
			return new JSONTypedOutput(json, DEFAULT_JSON_ENCODING);
		} catch (Throwable _e) {
			throw Exceptions.sneakyThrow(_e);
		}
	}
	
	private ArrayList<JSTContact> toContactsList(final JSONArray contacts) {
		ArrayList<JSTContact> _collection = CollectionLiterals.<JSTContact>newArrayList();
		// The pre-increment from -1 runs i from 0 to length - 1.
		for (int i = -1, _i = contacts.length(); ++i < _i;) {
			{
				// Each element is expected to be an object; its fields initialise a new JSTContact
				// through initWithJSON.
				final JSONObject person = contacts.optJSONObject(i);
				final JSTContact newPerson = new JSTContact();
				Map<String, Object> _map = JSONObjectExtensions.toMap(person);
				final JSTContact contact = newPerson.initWithJSON(_map);
				// Nested "contacts" become JSTContact instances via fromJSON; without that array,
				// contact.contacts is set to null, not an empty list.
				final JSONArray jsonContacts = person.optJSONArray("contacts");
				List<JSTContact> _contacts = null;
				if (jsonContacts != null) {
					Object _list = JSONObjectExtensions.toList(jsonContacts);
					boolean _notEquals = (!Objects.equal(_list, null));
					if (_notEquals) {
						List<Map<String, Object>> _list_1 = (List<Map<String, Object>>) JSONObjectExtensions.toList(jsonContacts);
						_contacts = JSTJSONObjectListExtensions.<JSTContact>fromJSON(_list_1, JSTContact.class);
					}
				}
				contact.contacts = _contacts;
				_collection.add(contact);
			}
		}
		return _collection;
	}
	
	private HashMap<String, Object> toIdsMap(final JSONObject json) {
		final HashMap<String, Object> map = CollectionLiterals.<String, Object>newHashMap();
		// Builds {"person": {remoteId, localId}, "contact": [{remoteId, localId}, ...],
		// "sharedContactData": {remoteId, localId}}, with unmodifiable inner maps and a mutable
		// outer map. Unlike contact and sharedContactData, person is read without a presence
		// check, so the ids object is expected to carry it.
		final JSONObject person = json.optJSONObject("person");
		final String personRemoteId = person.optString("remoteId");
		final org.eclipse.xtext.xbase.lib.Pair<String, String> personRemoteIdPair = org.eclipse.xtext.xbase.lib.Pair.<String, String>of("remoteId", personRemoteId);
		final String personLocalId = person.optString("localId");
		final org.eclipse.xtext.xbase.lib.Pair<String, String> personLocalIdPair = org.eclipse.xtext.xbase.lib.Pair.<String, String>of("localId", personLocalId);
		final Map<String, String> personIds = Collections.<String,String>unmodifiableMap(CollectionLiterals.<String, String>newHashMap(personRemoteIdPair, personLocalIdPair));
		map.put("person", personIds);
		// The contact list and the shared-data entry are added only when present in the response;
		// otherwise their keys are absent from the map.
		final JSONArray contacts = json.optJSONArray("contact");
		boolean _notEquals = (!Objects.equal(contacts, null));
		if (_notEquals) {
			ArrayList<Map<String, String>> _collection = CollectionLiterals.<Map<String, String>>newArrayList();
			for (int i = -1, _i = contacts.length(); ++i < _i;) {
				{
					final JSONObject contactJSON = contacts.optJSONObject(i);
					final String contactRemoteId = contactJSON.optString("remoteId");
					final org.eclipse.xtext.xbase.lib.Pair<String, String> contactRemoteIdPair = org.eclipse.xtext.xbase.lib.Pair.<String, String>of("remoteId", contactRemoteId);
					final String contactLocalId = contactJSON.optString("localId");
					final org.eclipse.xtext.xbase.lib.Pair<String, String> contactLocalIdPair = org.eclipse.xtext.xbase.lib.Pair.<String, String>of("localId", contactLocalId);
					final Map<String, String> contactIds = Collections.<String,String>unmodifiableMap(CollectionLiterals.<String, String>newHashMap(contactRemoteIdPair, contactLocalIdPair));
					_collection.add(contactIds);
				}
			}
			map.put("contact", _collection);
		}
		final JSONObject sharedContactData = json.optJSONObject("sharedContactData");
		boolean _notEquals_1 = (!Objects.equal(sharedContactData, null));
		if (_notEquals_1) {
			final String sharedContactDataRemoteId = sharedContactData.optString("remoteId");
			final org.eclipse.xtext.xbase.lib.Pair<String, String> sharedContactDataRemoteIdPair = org.eclipse.xtext.xbase.lib.Pair.<String, String>of("remoteId", sharedContactDataRemoteId);
			final String sharedContactDataLocalId = sharedContactData.optString("localId");
			final org.eclipse.xtext.xbase.lib.Pair<String, String> sharedContactDataLocalIdPair = org.eclipse.xtext.xbase.lib.Pair.<String, String>of("localId", sharedContactDataLocalId);
			final Map<String, String> sharedContactDataIds = Collections.<String,String>unmodifiableMap(CollectionLiterals.<String, String>newHashMap(sharedContactDataRemoteIdPair, sharedContactDataLocalIdPair));
			map.put("sharedContactData", sharedContactDataIds);
		}
		return map;
	}
	
	private Map<String, Object> toAccountDataMap(final Object accountDataObject) {
		// Account data is an array rather than an object, so it goes to JSONAccountDataConverter,
		// which reads only its first object.
		return JSONAccountDataConverter.convertToMap(accountDataObject);
	}
	
	protected byte[] _toJSONByteArray(final byte[] data) {
		// The bytes are inserted between {"data": " and "} without escaping, so the result is
		// valid JSON only when they hold no quote, backslash or control character. For data "abc"
		// the capacity is 10 + 3 + 2 = 15 and the output is {"data": "abc"}.
		byte[] _bytes = "{\"data\": \"".getBytes();
		byte[] startBytes = _bytes;
		byte[] _bytes_1 = "\"}".getBytes();
		byte[] endBytes = _bytes_1;
		int _length = startBytes.length;
		int _length_1 = data.length;
		int _plus = (_length + _length_1);
		int _length_2 = endBytes.length;
		int _plus_1 = (_plus + _length_2);
		ByteArrayBuffer byteBuffer = new ByteArrayBuffer(_plus_1);
		int _length_3 = startBytes.length;
		byteBuffer.append(startBytes, 0, _length_3);
		int _length_4 = data.length;
		byteBuffer.append(data, 0, _length_4);
		int _length_5 = endBytes.length;
		byteBuffer.append(endBytes, 0, _length_5);
		return byteBuffer.toByteArray();
	}

	/**
	 * Builds {"data": ["a", "b"]} with each entry quoted verbatim; an empty outer array gives
	 * {"data": []}.
	 */
	protected byte[] _toJSONByteArray(final byte[][] data) {
		byte[] _bytes = "{\"data\": [".getBytes();
		byte[] startBytes = _bytes;
		byte[] _bytes_1 = "]}".getBytes();
		byte[] endBytes = _bytes_1;
		byte[] _bytes_2 = "\"".getBytes();
		byte[] doubleQuote = _bytes_2;
		byte[] _bytes_3 = ", ".getBytes();
		byte[] comma = _bytes_3;
		// Initial capacity estimated from the size of the first entry, if there is one
		int _length = startBytes.length;
		int _length_1 = 0;
		if (data.length > 0) {
			_length_1 = data[0].length;
		}
		int _length_2 = data.length;
		// Quotes and commas are not counted, so the capacity is only a starting size and the
		// buffer grows as needed: two 3-byte entries start at 10 + 6 + 2 = 18 but produce 24
		// bytes, {"data": ["abc", "def"]}.
		int _multiply = (_length_1 * _length_2);
		int _plus = (_length + _multiply);
		int _length_3 = endBytes.length;
		int _plus_1 = (_plus + _length_3);
		ByteArrayBuffer byteBuffer = new ByteArrayBuffer(_plus_1);
		int _length_6 = startBytes.length;
		byteBuffer.append(startBytes, 0, _length_6);
		for (int i_1 = -1, _i = data.length; ++i_1 < _i;) {
			{
				final byte[] d = data[i_1];
				int _length_7 = doubleQuote.length;
				byteBuffer.append(doubleQuote, 0, _length_7);
				int _length_8 = d.length;
				byteBuffer.append(d, 0, _length_8);
				int _length_9 = doubleQuote.length;
				byteBuffer.append(doubleQuote, 0, _length_9);
				// A separator follows every entry except the last, so no trailing comma is
				// written.
				int _length_10 = data.length;
				int _minus_1 = (_length_10 - 1);
				boolean _lessThan = (i_1 < _minus_1);
				if (_lessThan) {
					int _length_11 = comma.length;
					byteBuffer.append(comma, 0, _length_11);
				}
			}
		}
		int _length_12 = endBytes.length;
		byteBuffer.append(endBytes, 0, _length_12);
		return byteBuffer.toByteArray();
	}

	/**
	 * Checks byte[], byte[][], JSTJSONObject and Map in that order; anything else, null included,
	 * throws IllegalArgumentException. Arrays.asList wraps the single argument, so null gives the
	 * message "Unhandled parameter types: [null]".
	 */
	private JSONTypedOutput toTypedOutput(final Object object) {
		JSONTypedOutput _xifexpression = null;
		boolean _matched = false;
		if (!_matched) {
			if (object instanceof byte[]) {
				_matched=true;
				_xifexpression = this._toTypedOutput(((byte[])object));
			}
		}
		if (!_matched) {
			if (object instanceof byte[][]) {
				_matched=true;
				_xifexpression = this._toTypedOutput(((byte[][])object));
			}
		}
		if (!_matched) {
			if (object instanceof JSTJSONObject) {
				_matched=true;
				_xifexpression = this._toTypedOutput(((JSTJSONObject)object));
			}
		}
		if (!_matched) {
			if (object instanceof Map) {
				_matched=true;
				_xifexpression = this._toTypedOutput(((Map<String, Object>)object));
			}
		}
		if (!_matched) {
			String _plus = ("Unhandled parameter types: " + Arrays.asList(object).toString());
			throw new IllegalArgumentException(_plus);
		}
		return _xifexpression;
	}
	
	/**
	 * Chooses the single-string or string-array envelope by runtime type and rejects anything
	 * else, null included, with IllegalArgumentException.
	 */
	public byte[] toJSONByteArray(final Object data) {
		byte[] _xifexpression = null;
		boolean _matched = false;
		if (!_matched) {
			if (data instanceof byte[]) {
				_matched=true;
				_xifexpression = this._toJSONByteArray(((byte[])data));
			}
		}
		if (!_matched) {
			if (data instanceof byte[][]) {
				_matched=true;
				_xifexpression = this._toJSONByteArray(((byte[][])data));
			}
		}
		if (!_matched) {
			String _plus = ("Unhandled parameter types: " + Arrays.asList(data).toString());
			throw new IllegalArgumentException(_plus);
		}
		return _xifexpression;
	}
	
}

/*
 * A replacement for the app's own REST server (the real one can't be had), for the tests and the
 * start command. It speaks plain HTTP on 127.0.0.1 and keeps everything in memory, per instance:
 * accounts, reset codes, each account's person and contacts, photos, shared data, synchronization
 * records and GCM registration ids. Google's push delivery (GCM) is not rebuilt: nothing is pushed.
 * What one account shares with another is merged into the reader's contact when it is read.
 *
 * The HTTP layer is a small socket server rather than com.sun.net.httpserver, because that one
 * writes header names as "Content-type", and PhotoDownloadService looks for "Content-Type" exactly.
 * Each connection carries one request and is closed after the reply.
 */
package de.zalvaria.yabbin.server;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReplacementRestServer {
	private static final Charset UTF8 = StandardCharsets.UTF_8, LATIN1 = StandardCharsets.ISO_8859_1;
	private static final String JSON_TYPE = "application/json; charset=UTF-8";

	/** An account as signup made it; the keys are kept as the ASCII text the app sent. */
	private static final class Account {
		String id, email, password, rsaPublicKey, rsaPrivateKeyEncrypted, aesKeyEncrypted, personId;
	}

	private static final class Request {
		String method;
		String[] path;
		final Map<String, String> headers = new HashMap<String, String>();
		byte[] body;
	}

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		String location;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** Ends a request with an HTTP error status. */
	private static final class Fail extends Exception {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final ServerSocket socket;
	private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "ReplacementRestServer worker");
		t.setDaemon(true);
		return t;
	});
	private final SecureRandom random = new SecureRandom();

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>(); // by id
	private final Map<String, String> resetCodes = new HashMap<String, String>(); // e-mail -> code
	private final Map<String, JSONObject> people = new LinkedHashMap<String, JSONObject>(); // remote id -> person
	private final Map<String, JSONObject> contacts = new LinkedHashMap<String, JSONObject>(); // remote id -> contact
	private final Map<String, JSONObject> synchronizations = new HashMap<String, JSONObject>(); // contact id -> record
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>(); // "people/ID/photo" -> bytes
	private final Map<String, String> gcmRegistrations = new HashMap<String, String>(); // person id -> registration id
	private final Map<String, Integer> requestCounts = new HashMap<String, Integer>(); // "PUT /1.0/gcm/registration" -> count

	private ReplacementRestServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Binds 127.0.0.1 on a free port and starts answering. */
	public static ReplacementRestServer start() throws IOException {
		ReplacementRestServer server = new ReplacementRestServer();
		Thread acceptor = new Thread(server::accept, "ReplacementRestServer");
		acceptor.setDaemon(true);
		acceptor.start();
		return server;
	}

	/** The base URL, e.g. "http://127.0.0.1:8765"; the app appends "/1.0/...". */
	public String url() {
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// closing anyway
		}
		workers.shutdownNow();
	}

	/** The code the last /recover made for that e-mail, or null. */
	public synchronized String resetCode(String email) {
		return resetCodes.get(email);
	}

	/** How many requests came for that method and path, e.g. "PUT /1.0/gcm/registration". */
	public synchronized int requests(String methodAndPath) {
		return requestCounts.getOrDefault(methodAndPath, 0);
	}

	/** The push registration id kept for that person, or null. */
	public synchronized String gcmRegistration(String personId) {
		return gcmRegistrations.get(personId);
	}

	// ---- HTTP ----

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket connection = socket.accept();
				workers.execute(() -> serve(connection));
			} catch (IOException | RejectedExecutionException e) {
				// stopped
			}
		}
	}

	private void serve(Socket connection) {
		try (Socket s = connection) {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			Request request = read(in, out);
			if (request == null) return;
			Reply reply;
			try {
				reply = handle(request);
			} catch (Fail f) {
				reply = error(f.status, f.getMessage());
			} catch (JSONException e) {
				reply = error(400, "Bad JSON: " + e.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = error(500, e.toString());
			}
			write(out, reply);
		} catch (IOException | RuntimeException e) {
			// the client went away or sent no proper HTTP
		}
	}

	private static Request read(InputStream in, OutputStream out) throws IOException {
		String line = line(in);
		String[] start = line == null ? new String[0] : line.split(" ");
		if (start.length < 2) return null;
		Request r = new Request();
		r.method = start[0];
		r.path = start[1].split("\\?")[0].split("/");
		for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
			int colon = h.indexOf(':');
			if (colon > 0) r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
		}
		if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) {
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(LATIN1));
			out.flush();
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
			for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) copy(in, body, size);
			for (String t = line(in); t != null && !t.isEmpty(); t = line(in)) {
				// trailers are dropped
			}
		} else if (r.headers.containsKey("content-length")) {
			copy(in, body, Integer.parseInt(r.headers.get("content-length")));
		}
		r.body = body.toByteArray();
		return r;
	}

	/** One header line without its CR LF; null at the end of the stream. */
	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) return null;
			if (c != '\r') b.write(c);
		}
		return new String(b.toByteArray(), LATIN1);
	}

	private static void copy(InputStream in, ByteArrayOutputStream out, int length) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; length > 0; length -= n) {
			n = in.read(buffer, 0, Math.min(buffer.length, length));
			if (n < 0) throw new EOFException();
			out.write(buffer, 0, n);
		}
	}

	private static void write(OutputStream out, Reply reply) throws IOException {
		StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
		if (reply.location != null) head.append("Location: ").append(reply.location).append("\r\n");
		boolean hasBody = reply.status != 204;
		if (hasBody && reply.type != null) head.append("Content-Type: ").append(reply.type).append("\r\n");
		if (hasBody) head.append("Content-Length: ").append(reply.body.length).append("\r\n");
		out.write(head.append("Connection: close\r\n\r\n").toString().getBytes(LATIN1));
		if (hasBody) out.write(reply.body);
		out.flush();
	}

	private static String reason(int status) {
		switch (status) {
			case 200: return "OK";
			case 204: return "No Content";
			case 400: return "Bad Request";
			case 401: return "Unauthorized";
			case 403: return "Forbidden";
			case 404: return "Not Found";
			case 409: return "Conflict";
			default: return "Internal Server Error";
		}
	}

	// ---- the API ----

	private synchronized Reply handle(Request r) throws Fail, JSONException {
		String[] p = r.path; // "", "1.0", first, id, ...
		requestCounts.merge(r.method + " " + String.join("/", p), 1, Integer::sum);
		if (p.length < 3 || !p[0].isEmpty() || !"1.0".equals(p[1])) throw new Fail(404, "Unknown path");
		String first = p[2], id = p.length > 3 ? p[3] : null;
		StringBuilder route = new StringBuilder(r.method).append(' ').append(first);
		for (int i = 3; i < p.length; i++) route.append('/').append(i == 3 ? "*" : p[i]);
		switch (route.toString()) {
			// These go without credentials: the app may send stale ones here.
			case "POST signup": return signup(data(r));
			case "PUT authenticate": {
				JSONArray d = data(r);
				Account a = byEmail(d.getString(0));
				if (a == null || !a.password.equals(d.getString(1))) throw new Fail(401, "Wrong e-mail or password");
				return accountData(a);
			}
			case "POST recover": {
				String email = body(r).getString("data");
				if (byEmail(email) == null) throw new Fail(404, "Unknown e-mail");
				String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
				resetCodes.put(email, code);
				System.out.println("Reset code for " + email + ": " + code); // stands in for the e-mail
				return empty();
			}
			case "POST recoverydata": {
				JSONArray d = data(r);
				return accountData(withCode(d.getString(0), d.getString(1)));
			}
			case "POST reset": {
				JSONArray d = data(r);
				Account a = withCode(d.getString(0), d.getString(1));
				a.password = d.getString(2);
				a.rsaPrivateKeyEncrypted = d.getString(3);
				a.aesKeyEncrypted = d.getString(4);
				resetCodes.remove(a.email);
				return empty();
			}
			default:
		}
		Account me = authenticated(r);
		switch (route.toString()) {
			case "GET accounts/*/people":
			case "GET accounts/*/people/ids":
			case "DELETE accounts/*": {
				if (!me.id.equals(id)) throw new Fail(accounts.containsKey(id) ? 403 : 404, "Not your account");
				if (r.method.equals("DELETE")) {
					deleteAccount(me);
					return empty();
				}
				JSONObject person = me.personId == null ? null : people.get(me.personId);
				if (person == null) throw new Fail(404, "The account has no person yet");
				if (p.length == 5) return json("person", new JSONArray().put(copy(person).put("contacts", contactsOf(me.personId))));
				JSONArray ids = new JSONArray();
				for (JSONObject c : contactList(me.personId)) ids.put(pair(c.optString("localId"), c.getString("remoteId")));
				return ids(person, "contact", ids);
			}
			case "POST people": return postPerson(me, body(r));
			case "GET people/*": return json("person", new JSONArray().put(copy(ownPerson(id, me))));
			case "PUT people/*": {
				ownPerson(id, me);
				JSONObject person = body(r);
				person.remove("contacts"); // its contacts stay as they are
				people.put(id, person.put("remoteId", id).put("identity", me.id));
				return ids(person, null, null);
			}
			case "GET people/*/contacts":
				ownPerson(id, me);
				return json("contact", contactsOf(id));
			case "POST contacts": {
				JSONObject owner = me.personId == null ? null : people.get(me.personId);
				if (owner == null) throw new Fail(404, "The account has no person yet");
				JSONObject c = body(r);
				String cid = storeContact(c, newId(), me.personId);
				return ids(owner, "contact", new JSONArray().put(pair(c.optString("localId"), cid)));
			}
			case "GET contacts/*": return json("contact", new JSONArray().put(withShared(ownContact(id, me))));
			case "PUT contacts/*": {
				JSONObject old = ownContact(id, me), c = body(r);
				if (!c.has("sharedContactData") && old.has("sharedContactData")) c.put("sharedContactData", old.get("sharedContactData"));
				String pid = old.getString("personId");
				storeContact(c, id, pid);
				return ids(people.get(pid), "contact", new JSONArray().put(pair(c.optString("localId"), id)));
			}
			case "DELETE contacts/*":
				ownContact(id, me);
				removeContact(id);
				return empty();
			case "PUT contacts/*/shared": {
				JSONObject c = ownContact(id, me), shared = body(r);
				c.put("sharedContactData", shared);
				// one shared record per contact, so it goes by the contact's id
				return ids(people.get(c.getString("personId")), "sharedContactData", pair(shared.optString("localId"), id));
			}
			case "PUT contacts/*/synchronization": {
				JSONObject c = ownContact(id, me), sync = body(r);
				synchronizations.put(id, sync);
				c.put("sharedContactData", copy(sync)); // the contact's sharing state, as GET contacts/{id} shows it
				return ids(people.get(c.getString("personId")), null, null);
			}
			case "GET people/*/photo": case "GET people/*/businessphoto":
			case "GET contacts/*/photo": case "GET contacts/*/businessphoto": {
				String key = photoKey(first, id, p[4], me);
				byte[] photo = photos.get(key);
				// no photo: 204, and no image/jpeg type, which the app reads as "none"
				Reply reply = photo == null ? new Reply(204, null, new byte[0]) : new Reply(200, "image/jpeg", photo);
				reply.location = "/1.0/" + key;
				return reply;
			}
			case "PUT people/*/photo": case "PUT people/*/businessphoto":
			case "PUT contacts/*/photo": case "PUT contacts/*/businessphoto": {
				String key = photoKey(first, id, p[4], me);
				byte[] image = part(r, "image");
				if (image == null) throw new Fail(400, "No multipart part named image");
				photos.put(key, image);
				Reply reply = empty();
				reply.location = "/1.0/" + key;
				return reply;
			}
			case "PUT gcm/*": {
				if (!"registration".equals(id)) break;
				JSONArray d = data(r);
				ownPerson(d.getString(0), me);
				gcmRegistrations.put(d.getString(0), d.getString(1));
				return empty();
			}
			default:
		}
		throw new Fail(404, "Unknown path");
	}

	private Reply signup(JSONArray d) throws Fail, JSONException {
		String email = d.getString(0), password = d.getString(1);
		if (email.isEmpty() || password.isEmpty()) throw new Fail(400, "E-mail and password needed");
		if (byEmail(email) != null) throw new Fail(401, "The e-mail has an account already");
		Account a = new Account();
		a.id = newId();
		a.email = email;
		a.password = password;
		a.rsaPublicKey = d.getString(2);
		a.rsaPrivateKeyEncrypted = d.getString(3);
		a.aesKeyEncrypted = d.getString(4);
		accounts.put(a.id, a);
		return json("accountId", a.id);
	}

	/** The first upload of the account's person, with its contacts nested. */
	private Reply postPerson(Account me, JSONObject person) throws Fail, JSONException {
		// the app asks for the ids first and then updates, so a second person is refused
		if (me.personId != null) throw new Fail(409, "The account has a person already");
		JSONArray nested = person.optJSONArray("contacts");
		person.remove("contacts");
		String pid = newId();
		people.put(pid, person.put("remoteId", pid).put("identity", me.id));
		me.personId = pid;
		JSONArray ids = new JSONArray();
		for (int i = 0; nested != null && i < nested.length(); i++) {
			JSONObject c = nested.getJSONObject(i);
			ids.put(pair(c.optString("localId"), storeContact(c, newId(), pid)));
		}
		return ids(person, "contact", ids);
	}

	private String storeContact(JSONObject c, String cid, String pid) throws JSONException {
		c.remove("contacts");
		contacts.put(cid, c.put("remoteId", cid).put("personId", pid));
		return cid;
	}

	private void removeContact(String cid) {
		contacts.remove(cid);
		synchronizations.remove(cid);
		photos.remove("contacts/" + cid + "/photo");
		photos.remove("contacts/" + cid + "/businessphoto");
	}

	private void deleteAccount(Account a) throws JSONException {
		if (a.personId != null) {
			for (JSONObject c : contactList(a.personId)) removeContact(c.getString("remoteId"));
			people.remove(a.personId);
			gcmRegistrations.remove(a.personId);
			photos.remove("people/" + a.personId + "/photo");
			photos.remove("people/" + a.personId + "/businessphoto");
		}
		resetCodes.remove(a.email);
		accounts.remove(a.id);
	}

	// ---- checks ----

	/** Basic credentials: base64(email + ":" + P), P being the password token signup stored. */
	private Account authenticated(Request r) throws Fail {
		String h = r.headers.get("authorization");
		if (h != null && h.regionMatches(true, 0, "Basic ", 0, 6)) {
			try {
				String c = new String(Base64.getDecoder().decode(h.substring(6).trim()), UTF8);
				int colon = c.indexOf(':');
				Account a = colon < 0 ? null : byEmail(c.substring(0, colon));
				if (a != null && a.password.equals(c.substring(colon + 1))) return a;
			} catch (IllegalArgumentException e) {
				// not Base64
			}
		}
		throw new Fail(401, "Wrong or missing credentials");
	}

	private Account byEmail(String email) {
		for (Account a : accounts.values()) {
			if (a.email.equals(email)) return a;
		}
		return null;
	}

	private Account withCode(String code, String email) throws Fail {
		Account a = byEmail(email);
		if (a == null || !code.equals(resetCodes.get(email))) throw new Fail(401, "Wrong reset code");
		return a;
	}

	private JSONObject ownPerson(String pid, Account me) throws Fail {
		JSONObject person = people.get(pid);
		if (person == null) throw new Fail(404, "No such person");
		if (!me.id.equals(person.optString("identity"))) throw new Fail(403, "Not your person");
		return person;
	}

	private JSONObject ownContact(String cid, Account me) throws Fail {
		JSONObject c = contacts.get(cid);
		if (c == null) throw new Fail(404, "No such contact");
		JSONObject owner = people.get(c.optString("personId"));
		if (owner == null || !me.id.equals(owner.optString("identity"))) throw new Fail(403, "Not your contact");
		return c;
	}

	/** "people/ID/photo" and the like, once the person or contact is found to be the caller's. */
	private String photoKey(String kind, String id, String which, Account me) throws Fail {
		if (kind.equals("people")) ownPerson(id, me);
		else ownContact(id, me);
		return kind + "/" + id + "/" + which;
	}

	// ---- JSON ----

	private static JSONObject body(Request r) throws JSONException {
		return new JSONObject(new String(r.body, UTF8));
	}

	/** The "data" array of the account calls: the byte strings the app quoted verbatim. */
	private static JSONArray data(Request r) throws JSONException {
		return body(r).getJSONArray("data");
	}

	private List<JSONObject> contactList(String pid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : contacts.values()) {
			if (pid.equals(c.optString("personId"))) list.add(c);
		}
		return list;
	}

	private JSONArray contactsOf(String pid) throws JSONException {
		JSONArray array = new JSONArray();
		for (JSONObject c : contactList(pid)) array.put(withShared(c));
		return array;
	}

	private static final String[] ITEM_LISTS = { "addresses", "emails", "phones", "websites", "socialProfiles", "instantMessengers" };
	private static final String[] ITEMS = { "position", "photo", "businessPhoto", "birthday", "spouseName" };

	/**
	 * A contact as its owner reads it, with the data that other accounts share with him. A person
	 * shares through one of its contacts: that contact's synchronization record names the reader's
	 * person as owner and does not decline, and its shared data lists the local ids of the person's
	 * items. They go to the reader's contact that has one of the person's phone numbers (phones are
	 * kept plain), still encrypted with the sharer's key and marked foreign, replacing items with
	 * the same local id; the contact gets the sharer's key as the record wrapped it for the reader.
	 */
	private JSONObject withShared(JSONObject contact) throws JSONException {
		JSONObject c = copy(contact);
		for (Map.Entry<String, JSONObject> sync : synchronizations.entrySet()) {
			JSONObject through = contacts.get(sync.getKey());
			JSONObject shared = through == null ? null : through.optJSONObject("sharedContactData");
			JSONObject sharer = through == null ? null : people.get(through.optString("personId"));
			if (shared == null || sharer == null || sync.getValue().optBoolean("noSharing")
					|| !c.optString("personId").equals(sync.getValue().optString("ownerId")) || !shareANumber(c, sharer)) continue;
			Set<String> ids = new HashSet<String>();
			JSONArray sharedIds = shared.optJSONArray("sharedContactDataIds");
			for (int i = 0; sharedIds != null && i < sharedIds.length(); i++) ids.add(sharedIds.getString(i));
			for (String key : ITEM_LISTS) {
				JSONArray own = c.optJSONArray(key), items = sharer.optJSONArray(key), merged = new JSONArray();
				for (int i = 0; own != null && i < own.length(); i++) {
					if (!ids.contains(own.getJSONObject(i).optString("localId"))) merged.put(own.get(i));
				}
				for (int i = 0; items != null && i < items.length(); i++) {
					if (ids.contains(items.getJSONObject(i).optString("localId"))) merged.put(copy(items.getJSONObject(i)).put("isForeignData", "true"));
				}
				if (own != null || merged.length() > 0) c.put(key, merged);
			}
			for (String key : ITEMS) {
				JSONObject item = sharer.optJSONObject(key);
				if (item != null && ids.contains(item.optString("localId"))) c.put(key, copy(item).put("isForeignData", "true"));
			}
			c.put("sharedAesKeyEncrypted", sync.getValue().optString("aesKeyEncrypted"));
		}
		return c;
	}

	private static boolean shareANumber(JSONObject a, JSONObject b) throws JSONException {
		Set<String> numbers = new HashSet<String>();
		JSONArray phones = a.optJSONArray("phones"), others = b.optJSONArray("phones");
		for (int i = 0; phones != null && i < phones.length(); i++) numbers.add(phones.getJSONObject(i).optString("number"));
		for (int i = 0; others != null && i < others.length(); i++) {
			String number = others.getJSONObject(i).optString("number");
			if (!number.isEmpty() && numbers.contains(number)) return true;
		}
		return false;
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	private static JSONObject pair(String localId, String remoteId) throws JSONException {
		return new JSONObject().put("localId", localId).put("remoteId", remoteId);
	}

	/** {"ids":{"person":{localId,remoteId}, key:value}}; the app needs the person part always. */
	private static Reply ids(JSONObject person, String key, Object value) throws JSONException {
		JSONObject ids = new JSONObject().put("person", pair(person.optString("localId"), person.optString("remoteId")));
		if (key != null) ids.put(key, value);
		return json("ids", ids);
	}

	/** Key bytes go out as JSON arrays of the (signed) bytes. */
	private static Reply accountData(Account a) throws JSONException {
		JSONObject o = new JSONObject().put("accountId", a.id).put("password", bytes(a.password))
				.put("aesKeyEncrypted", bytes(a.aesKeyEncrypted)).put("rsaPublicKey", bytes(a.rsaPublicKey))
				.put("rsaPrivateKeyEncrypted", bytes(a.rsaPrivateKeyEncrypted));
		return json("accountData", new JSONArray().put(o));
	}

	private static JSONArray bytes(String s) {
		JSONArray array = new JSONArray();
		for (byte b : s.getBytes(UTF8)) array.put((int) b);
		return array;
	}

	/** Every reply has one top-level key: the app reads only the first. */
	private static Reply json(String key, Object value) throws JSONException {
		return new Reply(200, JSON_TYPE, new JSONObject().put(key, value).toString().getBytes(UTF8));
	}

	private static Reply empty() {
		return new Reply(200, JSON_TYPE, "{}".getBytes(UTF8));
	}

	private static Reply error(int status, String message) {
		return new Reply(status, JSON_TYPE, ("{\"error\":" + JSONObject.quote(String.valueOf(message)) + "}").getBytes(UTF8));
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	// ---- multipart ----

	/** The bytes of the named part of a multipart/form-data body, or null. */
	private static byte[] part(Request r, String name) {
		String type = r.headers.get("content-type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) return null;
		String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
		// a leading CR LF makes the first delimiter look like the others
		byte[] data = new byte[r.body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(r.body, 0, data, 2, r.body.length);
		byte[] delimiter = ("\r\n--" + boundary).getBytes(LATIN1), blank = "\r\n\r\n".getBytes(LATIN1);
		for (int i = indexOf(data, delimiter, 0); i >= 0; ) {
			int start = i + delimiter.length, headEnd = indexOf(data, blank, start);
			int next = headEnd < 0 ? -1 : indexOf(data, delimiter, headEnd + 4);
			if (next < 0) return null;
			String head = new String(data, start, headEnd - start, LATIN1);
			if (head.matches("(?is).*[;\\s]name=\"" + name + "\".*")) return Arrays.copyOfRange(data, headEnd + 4, next);
			i = next;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}

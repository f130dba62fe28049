/*
 * Builds one Retrofit client for the app's REST server and exposes each server endpoint as an
 * asynchronous method that takes a Retrofit Callback. The constructor sets up an OkHttp client
 * with a default TLS context and fixed timeouts. It then picks the base URL from the build-time
 * app mode, adds an interceptor that attaches stored credentials to every request, and creates the
 * RESTServer proxy. Every public method forwards its arguments to that proxy. Only putPerson and
 * putContact add logic, choosing between creating and updating a record.
 */
package de.zalvaria.yabbin.networking;

import android.content.Context;

import com.google.common.base.Objects;
import com.squareup.okhttp.OkHttpClient;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTSharedContactData;
import de.zalvaria.yabbin.common.Constants;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

@SuppressWarnings("restriction")
public class RESTCommunicator {
	/**
	 * Retrofit-generated implementation of RESTServer, created once in the constructor and shared
	 * by every call, so all requests go through the same client, timeouts and interceptor.
	 */
	private final RESTServer server;
	private final Context context;
	
	private final static String HOST_BASE_URL_DEVELOPMENT = "https://rest-server.example:443";
	private final static String HOST_BASE_URL_PRODUCTIVE_TEST =  "https://rest-server.example:443";
	private final static String HOST_BASE_URL_PRODUCTIVE =  "https://rest-server.example";
	/**
	 * Protocol name passed to SSLContext.getInstance; an unknown name makes getInstance throw,
	 * which ends construction below.
	 */
	private final static String SSL_PROTOCOL = "TLS";
	
	public RESTCommunicator(final Context context) {
		this.context = context;
		
		// Initialize Retrofit for communication with the server.
		OkHttpClient client = new OkHttpClient();
		
		SSLContext sslContext;
		try {
			sslContext = SSLContext.getInstance(SSL_PROTOCOL);
			// Null key and trust managers make JSSE use its default ones, so the server
			// certificate is checked against the platform's default trust store.
			sslContext.init(null, null, new SecureRandom());
		} catch (Exception e) {
			// sneakyThrow rethrows the checked exception without declaring it, so a failure here
			// aborts the constructor and no communicator is created.
			throw Exceptions.sneakyThrow(e);
		}
		SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
	
		client.setSslSocketFactory(sslSocketFactory);
		// A connection attempt gives up after 10 s and a stalled read after 20 s; Retrofit reports
		// either case to the caller's Callback as a failure.
		client.setConnectTimeout(10, TimeUnit.SECONDS);
		client.setReadTimeout(20, TimeUnit.SECONDS);
		
		RequestInterceptor requestInterceptor = new RequestInterceptor() {
	        @Override
	        public void intercept(RequestFacade request) {
	        	// Runs for each request, so credentials stored after construction are picked up
	        	// without rebuilding the client. When none are stored, the request goes out
	        	// without an Authorization header. The stored value is sent verbatim after "Basic
	        	// ", so it must already be in the encoded form the server expects.
	        	if (!StringExtensions.isNullOrEmpty(SharedPreferencesExtensions.getCredentials(context))){
	        		request.addHeader("Authorization", "Basic " + SharedPreferencesExtensions.getCredentials(context));
	        	}
	        }
		};
		
		// The app mode is fixed at build time.
		String url;
		// CURRENT_APP_MODE is the production mode, so neither comparison matches and the
		// production URL is chosen. Only the first branch replaces the hostname verifier.
		if (Objects.equal(Constants.APP_MODE_DEVELOPMENT, Constants.CURRENT_APP_MODE)) {
			url = HOST_BASE_URL_DEVELOPMENT;
			NullHostnameVerifier nullHostNameVerifier = new NullHostnameVerifier();
			client.setHostnameVerifier(nullHostNameVerifier);
		} else if (Objects.equal(Constants.APP_MODE_PRODUCTIVE_TEST, Constants.CURRENT_APP_MODE)) {
			url = HOST_BASE_URL_PRODUCTIVE_TEST;
		} else {
			url = HOST_BASE_URL_PRODUCTIVE;
		}
		
		// JSONConverter serializes @Body arguments and parses replies into the callback types
		// declared in RESTServer. With logging off, request bodies and the Authorization header
		// are not written to the log.
		RestAdapter restAdapter = new RestAdapter.Builder()
    		// The system property "de.zalvaria.yabbin.server" points the app at another server.
    		.setServer(System.getProperty("de.zalvaria.yabbin.server", url))
    		.setConverter(new JSONConverter())
    		.setClient(new OkClient(client))
    		.setRequestInterceptor(requestInterceptor) 
    		.setLogLevel(RestAdapter.LogLevel.NONE)
    		.build();
		server = restAdapter.create(RESTServer.class);
	}
	
	public void getPerson(String id, Callback<List<Object>> cb) {
		server.getPerson(id, cb);
	}
	
	public void getContact(String id, Callback<List<Object>> cb) {
		server.getContact(id, cb);
	}
	
	public void getPersonPhoto(String id, Callback<Response> cb) {
		server.getPersonPhoto(id, cb);
	}
	
	public void getPersonBusinessPhoto(String id, Callback<Response> cb) {
		server.getPersonBusinessPhoto(id, cb);
	}
	
	public void getContactPhoto(String id, Callback<Response> cb) {
		server.getContactPhoto(id, cb);
	}
	
	public void getContactBusinessPhoto(String id, Callback<Response> cb) {
		server.getContactBusinessPhoto(id, cb);
	}
	
	public void getContactsByPersonId(String personId, Callback<List<Object>> cb) {
		server.getContactsByPersonId(personId, cb);
	}
	
	public void getPersonByAccountId(String accountId, Callback<List<Object>> cb) {
		server.getPersonByAccountId(accountId, cb);
	}
	
	public void getIdsByAccountId(String accountId, Callback<Map<String, Object>> cb) {
		server.getIdsByAccountId(accountId, cb);
	}
	
	/**
	 * The nested byte arrays reach the body converter unchanged; how they are encoded on the wire
	 * is decided by JSONConverter.
	 */
	public void signup(byte[][] data, Callback<Map<String, Object>> cb) {
		server.signup(data, cb);
	}
	
	public void authenticate(byte[][] data, Callback<Map<String, Object>> cb) {
		server.authenticate(data, cb);
	}
	
	public void recover(byte[] data, Callback<Map<String, Object>> cb) {
		server.recover(data, cb);
	}
	
	public void recoverydata(byte[][] data, Callback<Map<String, Object>> cb) {
		server.recoverydata(data, cb);
	}
	
	public void reset(byte[][] data, Callback<Map<String, Object>> cb) {
		server.reset(data, cb);
	}
	
	public void putPerson(JSTContact object, Callback<Map<String, Object>> cb) {
		// A null or empty remoteId is treated as not yet stored on the server, so the record is
		// created with POST /1.0/people. Otherwise it is updated in place with PUT. Example:
		// remoteId "" goes to postPerson, while remoteId "42" goes to PUT /1.0/people/42. A null
		// object throws NullPointerException before any request is made.
		if(StringExtensions.isNullOrEmpty(object.remoteId)) {
			server.postPerson(object, cb);
		}
		else {
			server.putPerson(object.remoteId, object, cb);
		}
	}
	
	public void putContact(JSTContact object, Callback<Map<String, Object>> cb) {
		// Same create-or-update rule as putPerson, applied to /1.0/contacts and
		// /1.0/contacts/{remoteId}.
		if(StringExtensions.isNullOrEmpty(object.remoteId)) {
			server.postContact(object, cb);
		}
		else {
			server.putContact(object.remoteId, object, cb);
		}
	}

	public void putPersonPhoto(String id, TypedFile data, Callback<Response> cb) {
		server.putPersonPhoto(id, data, cb);
	}
	
	public void putPersonBusinessPhoto(String id, TypedFile data, Callback<Response> cb) {
		server.putPersonBusinessPhoto(id, data, cb);
	}
	
	public void putContactPhoto(String id, TypedFile data, Callback<Response> cb) {
		server.putContactPhoto(id, data, cb);
	}
	
	public void putContactBusinessPhoto(String id, TypedFile data, Callback<Response> cb) {
		server.putContactBusinessPhoto(id, data, cb);
	}
	
	public void putSharedContactData(String contactRemoteId, JSTSharedContactData sharedContactData, Callback<Map<String, Object>> cb) {
		server.putSharedContactData(contactRemoteId, sharedContactData, cb);
	}
	
	public void putSynchronization(String contactRemoteId, JSTSharedContactData receivedContactData, Callback<Map<String, Object>> cb) {
		server.putSynchronization(contactRemoteId, receivedContactData, cb);
	}

	public void putGCMRegistration(byte[][] data, Callback<Map<String, Object>> cb) {
		server.putGCMRegistration(data, cb);
	}
	
	public void deleteAccount(String accountRemoteId, Callback<Map<String, Object>> cb) {
		server.deleteAccount(accountRemoteId, cb);
	}
	
	public void deleteContact(String contactRemoteId, Callback<Map<String, Object>> cb) {
		server.deleteContact(contactRemoteId, cb);
	}
}

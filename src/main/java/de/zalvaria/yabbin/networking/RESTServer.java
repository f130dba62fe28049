/*
 * Declares the server's REST endpoints for Retrofit, which builds the implementation that
 * RESTCommunicator calls. Each method maps to one HTTP verb and one path under the versioned
 * prefix, and fills {id} from its @Path argument. It sends @Body or @Part arguments through the
 * adapter's converter and delivers the parsed reply to the Callback asynchronously instead of
 * returning it.
 */
package de.zalvaria.yabbin.networking;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTSharedContactData;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

public interface RESTServer {
	static final String API_VERSION = "1.0";
	/**
	 * Every path is "/1.0/..." relative to the base URL chosen in RESTCommunicator. Annotation
	 * values must be compile-time constants, and this concatenation of constants is one, so
	 * changing API_VERSION moves every endpoint at once.
	 */
	static final String BASE_URL = "/"+API_VERSION;

	@GET(BASE_URL + "/people/{id}")
	public void getPerson(@Path("id") final String id, Callback<List<Object>> cb);
	
	@GET(BASE_URL + "/contacts/{id}")
	public void getContact(@Path("id") final String id, Callback<List<Object>> cb);
	
	/**
	 * Photo endpoints take Callback<Response>, so the caller receives the raw HTTP response and
	 * reads the image bytes itself instead of getting a converted body.
	 */
	@GET(BASE_URL + "/people/{id}/photo")
	public void getPersonPhoto(@Path("id") final String id, Callback<Response> cb);
	
	@GET(BASE_URL + "/people/{id}/businessphoto")
	public void getPersonBusinessPhoto(@Path("id") final String id, Callback<Response> cb);
	
	@GET(BASE_URL + "/contacts/{id}/photo")
	public void getContactPhoto(@Path("id") final String id, Callback<Response> cb);
	
	@GET(BASE_URL + "/contacts/{id}/businessphoto")
	public void getContactBusinessPhoto(@Path("id") final String id, Callback<Response> cb);
	
	@GET(BASE_URL + "/people/{id}/contacts")
	public void getContactsByPersonId(@Path("id") final String personId, Callback<List<Object>> cb);

	/**
	 * Two routes hang off one account: /people/ids replies with a JSON object mapped to a Map,
	 * while /people replies with a JSON array mapped to a List.
	 */
	@GET(BASE_URL + "/accounts/{id}/people/ids")
	public void getIdsByAccountId(@Path("id") final String accountId, Callback<Map<String, Object>> cb);

	@GET(BASE_URL + "/accounts/{id}/people")
	public void getPersonByAccountId(@Path("id") final String accountId, Callback<List<Object>> cb);
	
	@POST(BASE_URL + "/signup")
	public void signup(@Body byte[][] data, Callback<Map<String, Object>> cb);
	
	/**
	 * authenticate uses PUT, while signup, recover, recoverydata and reset use POST; each verb
	 * must match the server's route or the call fails.
	 */
	@PUT(BASE_URL + "/authenticate")
	public void authenticate(@Body byte[][] data, Callback<Map<String, Object>> cb);
	
	@POST(BASE_URL + "/recover")
	public void recover(@Body byte[] data, Callback<Map<String, Object>> cb);
	
	@POST(BASE_URL + "/recoverydata")
	public void recoverydata(@Body byte[][] data, Callback<Map<String, Object>> cb);
	
	@POST(BASE_URL + "/reset")
	public void reset(@Body byte[][] data, Callback<Map<String, Object>> cb);
	
	@POST(BASE_URL + "/people")
	public void postPerson(@Body JSTContact person, Callback<Map<String, Object>> cb);
	
	@POST(BASE_URL + "/contacts")
	public void postContact(@Body JSTContact contact, Callback<Map<String, Object>> cb);
	
	@PUT(BASE_URL + "/people/{id}")
	public void putPerson(@Path("id") final String id, @Body JSTContact person, Callback<Map<String, Object>> cb);
	
	@PUT(BASE_URL + "/contacts/{id}")
	public void putContact(@Path("id") final String id, @Body JSTContact contact, Callback<Map<String, Object>> cb);
	
	/**
	 * Multipart request with a single part named "image", built from the TypedFile's MIME type and
	 * file contents; the other three photo uploads follow the same shape.
	 */
	@Multipart
	@PUT(BASE_URL + "/people/{id}/photo")
	void putPersonPhoto(@Path("id") final String id, @Part("image") TypedFile image, Callback<Response> cb);
	
	@Multipart
	@PUT(BASE_URL + "/people/{id}/businessphoto")
	public void putPersonBusinessPhoto(@Path("id") final String id, @Part("image") TypedFile image, Callback<Response> cb);

	@Multipart
	@PUT(BASE_URL + "/contacts/{id}/photo")
	public void putContactPhoto(@Path("id") final String id, @Part("image") TypedFile image, Callback<Response> cb);
	
	@Multipart
	@PUT(BASE_URL + "/contacts/{id}/businessphoto")
	public void putContactBusinessPhoto(@Path("id") final String id, @Part("image") TypedFile image, Callback<Response> cb);
	
	@PUT(BASE_URL + "/contacts/{id}/shared")
	public void putSharedContactData(@Path("id") final String contactRemoteId, @Body JSTSharedContactData sharedContactData, Callback<Map<String, Object>> cb);
	
	@PUT(BASE_URL + "/contacts/{id}/synchronization")
	public void putSynchronization(@Path("id") final String contactRemoteId, @Body JSTSharedContactData receivedContactData, Callback<Map<String, Object>> cb);

	@PUT(BASE_URL + "/gcm/registration")
	public void putGCMRegistration(@Body byte[][] data, Callback<Map<String, Object>> cb);

	/**
	 * Deletes by the server-side account id; like the other write calls, the reply body is
	 * converted into a Map for the callback.
	 */
	@DELETE(BASE_URL + "/accounts/{id}")
	public void deleteAccount(@Path("id") final String accountRemoteId, Callback<Map<String, Object>> cb);
	
	@DELETE(BASE_URL + "/contacts/{id}")
	public void deleteContact(@Path("id") final String contactRemoteId, Callback<Map<String, Object>> cb);
}

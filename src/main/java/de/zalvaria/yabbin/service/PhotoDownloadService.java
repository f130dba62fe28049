/*
 * Downloads the regular and business photos of the person record and of contacts, decrypts them
 * and stores each one as an app-private file. onHandleIntent checks a one-shot preference flag,
 * resolves which remote ids to fetch, and fills a queue. downloadPhotos takes one id at a time and
 * sends two requests, with this service as the callback. success decodes each reply, writes the
 * file, saves the contact, and calls downloadPhotos again, so the requests chain until the queue
 * and both pending sets are empty. Then a success broadcast goes out. The three id sets, the two
 * managers and two lazily built ciphers are shared by all of these methods.
 */
package de.zalvaria.yabbin.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.extensions.BitmapExtensions;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentServiceExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;

import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.StringExtensions;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Implements Callback<Response> so that each request hands over this instance, and every reply
 * reaches success or failure with the same sets and managers that onHandleIntent prepared.
 */
public class PhotoDownloadService extends IntentService implements Callback<Response>
{
	/**
	 * Ids still waiting to be requested; downloadPhotos takes them one at a time in the HashSet's
	 * iteration order, not in the order they were added.
	 */
	private Set<String> remoteIdsToRequest;
	/**
	 * Ids whose regular-photo reply has not been handled yet; an id enters when it is requested
	 * and leaves in success once a reply's Location names it without the business suffix.
	 */
	private Set<String> remoteIdsPhotoWithoutResponse;
	/**
	 * The business-photo counterpart of the set above; the success broadcast waits until this set,
	 * the regular-photo set and the request queue are all empty.
	 */
	private Set<String> remoteIdsBusinessPhotoWithoutResponse;
	
	/**
	 * Both the communicator and dataManager are created anew in each onHandleIntent run, and
	 * downloadPhotos and the callbacks assume they are already set.
	 */
	private RESTCommunicator communicator;
	private DataManager dataManager;
	
	/**
	 * Cached per service instance and built only on first use by the getters below.
	 */
	private Cipher ownAESDecryptCipher;
	private Cipher ownRSADecryptCipher;

	
	public PhotoDownloadService()
	{
		// IntentService uses this name for its worker thread.
		super(PhotoDownloadService.class.getCanonicalName());
	}


	@Override
	protected void onHandleIntent(final Intent intent)
	{
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		// Only download if a download was requested.
		boolean photosNeedDownload = SharedPreferencesExtensions.getPhotosNeedDownload(this);
		// The flag acts as a one-shot request: it is cleared here so the same request is not
		// handled twice, and failure sets it again so that a later run retries.
		if (photosNeedDownload)
		{
			// Reset the flag before downloading.
			SharedPreferencesExtensions.setPhotosNeedDownload(this, false);
		}
		else
		{
			ErrorHandlingExtensions.logW(this.getClass().getSimpleName(), "Unexpected SharedPreferences value. The read photosNeedDownload value is false. Possible reason is multiprocess access to the preferences.");
			
			// Set the flag to true in order to ensure a later photo download.
			SharedPreferencesExtensions.setPhotosNeedDownload(this, true);
			
			return;
		}
		
		String contactRemoteId = intent.getStringExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID");
		intent.removeExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID");
		// An absent or empty id ends the run before any manager, set or request is created.
		if (StringExtensions.isNullOrEmpty(contactRemoteId))
		{
			return;
		}
		
		DatabaseManager databaseManager = new DatabaseManager(this);
		dataManager = new DataManager(this, databaseManager);
		
		communicator = new RESTCommunicator(this);
		
		// The sets are replaced on each run, so ids left over from an earlier run are dropped.
		remoteIdsToRequest = CollectionLiterals.newHashSet();
		remoteIdsPhotoWithoutResponse = CollectionLiterals.newHashSet();
		remoteIdsBusinessPhotoWithoutResponse = CollectionLiterals.newHashSet();
		
		// The person's own id queues the person plus the filtered contacts; any other id queues at
		// most that single contact.
		if (this.dataManager.isPersonRemoteId(contactRemoteId))
		{
			// Request the person's photos and those of every contact that has a remote id.
			this.remoteIdsToRequest.add(contactRemoteId);
			
			final HashMap<String, String> remoteIds = this.dataManager.findContactRemoteIds("");
			
			Iterable<String> photoContactRemoteIds = null;
			Set<String> _keySet = null;
			if (remoteIds != null)
			{
				_keySet = remoteIds.keySet();
			}
			if (_keySet != null)
			{
				// Keeps only keys whose mapped value is non-empty; for example {a→"x", b→""}
				// queues a but not b.
				final Functions.Function1<String, Boolean> _function = new Functions.Function1<String, Boolean>()
				{
					public Boolean apply(final String it)
					{
						String _get = remoteIds.get(it);
						boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(_get);
						return Boolean.valueOf((!_isNullOrEmpty));
					}
				};
				photoContactRemoteIds = IterableExtensions.filter(_keySet, _function);
			}
			
			final Functions.Function1<String, String> _function_1 = new Functions.Function1<String, String>()
			{
				public String apply(final String it)
				{
					return it;
				}
			};
			// The mapping returns each id unchanged. Because the target is a set, an id equal to
			// the person's is not queued twice.
			Iterable<String> _map = IterableExtensions.map(photoContactRemoteIds, _function_1);
			Iterables.<String>addAll(this.remoteIdsToRequest, _map);
		}
		else
		{
			final HashMap<String, String> remoteIdsForContact = this.dataManager.findContactRemoteIds(contactRemoteId);
			
			// Only requests if the contact has already a remote id.
			boolean _isNotEmpty = (!remoteIdsForContact.isEmpty());
			boolean _not = (!_isNotEmpty);
			// The empty branch leaves the queue empty. downloadPhotos then finds nothing queued or
			// pending and broadcasts success at once.
			if (_not)
			{
			}
			else
			{
				String _get_1 = remoteIdsForContact.get(contactRemoteId);
				boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(_get_1);
				boolean _not_1 = (!_isNullOrEmpty_1);
				if (_not_1)
				{
					this.remoteIdsToRequest.add(contactRemoteId);
				}
			}
		}
		
		// Only the first id is requested here; each reply handled in success requests the next
		// one.
		this.downloadPhotos();
	}

	/**
	 * Only the first argument is read.
	 */
	@Override
	public void success(final Response result, final Response response)
	{
		try
		{
			String remoteId;

			boolean _contains = false;
			// Both requests for an id share this one callback, so the Location header is what
			// tells which id and photo kind a reply belongs to.
			List<Header> _headers = result.getHeaders();
			final Functions.Function1<Header, Boolean> _function = new Functions.Function1<Header, Boolean>()
			{
				public Boolean apply(final Header it)
				{
					String _name = it.getName();
					boolean _equals = "Location".equals(_name);
					return Boolean.valueOf(_equals);
				}
			};
			Header _findFirst = IterableExtensions.findFirst(_headers, _function);
			if (_findFirst != null)
			{
				_contains = true;
			}
			boolean _not = (!_contains);
			if (_not)
			{
				ErrorHandlingExtensions.logE(this.getClass().getSimpleName(), "Response doesn't have a \"Location\" header.");
			}
			else
			{
				List<Header> _headers_1 = result.getHeaders();
				final Functions.Function1<Header, Boolean> _function_1 = new Functions.Function1<Header, Boolean>()
				{
					public Boolean apply(final Header it)
					{
						String _name = it.getName();
						boolean _equals = "Location".equals(_name);
						return Boolean.valueOf(_equals);
					}
				};
				Header _findFirst_1 = IterableExtensions.findFirst(_headers_1, _function_1);
				String _value = _findFirst_1.getValue();
				// For "…/abc/businessphoto" the split gives […, "abc", "businessphoto"]: the last
				// segment picks the kind and the one before it is the remote id. A value with no
				// "/" has one element, and the index below becomes -1 and throws.
				String[] _split = _value.split("/");
				final String photoTypeRemoteIdArray[] = _split;
				
				final String photoTypeString = IterableExtensions.<String>last(((Iterable<String>)Conversions.doWrapArray(photoTypeRemoteIdArray)));
				// The comparison is case-sensitive against "businessphoto", so a last segment in
				// any other spelling or case is treated as a regular photo.
				String _lowerCase = "businessPhoto".toLowerCase();
				final boolean isBusinessPhoto = photoTypeString.equals(_lowerCase);
				
				int _size = ((List<String>)Conversions.doWrapArray(photoTypeRemoteIdArray)).size();
				int _minus = (_size - 2);
				remoteId = photoTypeRemoteIdArray[_minus];
				
				
				String contentType = null;
				List<Header> _headers_2 = result.getHeaders();
				final Functions.Function1<Header, Boolean> _function_2 = new Functions.Function1<Header, Boolean>()
				{
					public Boolean apply(final Header it)
					{
						String _name = it.getName();
						boolean _equals = "Content-Type".equals(_name);
						return Boolean.valueOf(_equals);
					}
				};
				Header _findFirst_2 = IterableExtensions.findFirst(_headers_2, _function_2);
				boolean _tripleNotEquals = (_findFirst_2 != null);
				if (_tripleNotEquals)
				{
					String _value_1 = _findFirst_2.getValue();
					contentType = _value_1;
				}
				final String contentTypeString = contentType;
				
				// A missing Content-Type or any value other than exactly "image/jpeg" skips the
				// write, but the id still leaves its pending set below.
				final String mimeTypeJpeg = "image/jpeg";
				boolean _equals = mimeTypeJpeg.equals(contentTypeString);
				if (_equals)
				{
					// Fetch the receiver of the photo.
					JSTContact contact = null;
					// Person ids resolve to the stored person record, all others to a contact
					// lookup; both return Object and are cast.
					boolean _isPersonRemoteId = this.dataManager.isPersonRemoteId(remoteId);
					if (_isPersonRemoteId)
					{
						Object _readPerson = this.dataManager.readPerson();
						contact = ((JSTContact) _readPerson);
					}
					else
					{
						Object _findContactByRemoteId = this.dataManager.findContactByRemoteId(remoteId);
						contact = ((JSTContact) _findContactByRemoteId);
					}
					
					boolean _equals_1 = Objects.equal(contact, null);
					if (_equals_1)
					{
						ErrorHandlingExtensions.logE(this.getClass().getSimpleName(), ("No person or contact with the remote id: " + remoteId + " found."));
					}
					else
					{
						OutputStream outputStream = null;
						try
						{
							Boolean isForeignDataObject = null;
							
							// An empty body writes no file, but the contact is still saved below.
							byte[] bytes = ((TypedByteArray) result.getBody()).getBytes();
							int _size_1 = ((List<?>)Conversions.doWrapArray(bytes)).size();
							boolean _greaterThan = (_size_1 > 0);
							if (_greaterThan)
							{
								String photoFilename = null;
								// The file name comes from the photo object that matches the reply
								// kind, with null checks at each step; a missing photo object
								// gives null and falls to the default name.
								if (isBusinessPhoto)
								{
									String _imageName = null;
									JSTPhoto _businessPhoto = null;
									if (contact != null)
									{
										_businessPhoto = contact.businessPhoto;
									}
									if (_businessPhoto != null)
									{
										_imageName = _businessPhoto.imageName;
									}
									photoFilename = _imageName;
								}
								else
								{
									String _imageName_1 = null;
									JSTPhoto _photo = null;
									if (contact != null)
									{
										_photo = contact.photo;
									}
									if (_photo != null)
									{
										_imageName_1 = _photo.imageName;
									}
									photoFilename = _imageName_1;
								}
								
								boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(photoFilename);
								// A photo without an image name is stored under the default name,
								// and that name is written back to the contact's photo object, if
								// it has one.
								if (_isNullOrEmpty)
								{
									String _defaultImageName = BitmapExtensions.getDefaultImageName();
									photoFilename = _defaultImageName;
									
									if (isBusinessPhoto)
									{
										if (contact.businessPhoto != null)
										{
											contact.businessPhoto.imageName = photoFilename;
										}
									}
									else
									{
										if (contact.photo != null)
										{
											contact.photo.imageName = photoFilename;
										}
									}
								}
								
								// isForeignDataObject stays null when the matching photo object is
								// missing, and in that case the warning branch below runs instead
								// of any decryption.
								if (isBusinessPhoto)
								{
									boolean _tripleNotEquals_1 = (!Objects.equal(contact, null));
									boolean _xifexpression = false;
									if (_tripleNotEquals_1)
									{
										boolean _tripleNotEquals_2 = (!Objects.equal(contact.businessPhoto, null));
										_xifexpression = _tripleNotEquals_2;
									}
									if (_xifexpression)
									{
										isForeignDataObject = contact.businessPhoto.isForeignObject();
									}
								}
								else
								{
									boolean _tripleNotEquals_3 = (!Objects.equal(contact, null));
									boolean _xifexpression = false;
									if (_tripleNotEquals_3)
									{
										boolean _tripleNotEquals_4 = (!Objects.equal(contact.photo, null));
										_xifexpression = _tripleNotEquals_4;
									}
									if (_xifexpression)
									{
										isForeignDataObject = contact.photo.isForeignObject();
									}
								}
								
								// MODE_PRIVATE creates or replaces the file before any cipher is
								// looked up, so when no decryption happens the file is left empty.
								outputStream = this.openFileOutput(photoFilename, Context.MODE_PRIVATE);
								TypedInput body = result.getBody();
								boolean _matched = false;
								// _matched starts false, so this check always runs; byte-array
								// bodies take the decrypting path, and any other body type falls
								// to the raw copy further down.
								if (!_matched)
								{
									if (body instanceof TypedByteArray)
									{
										{
											_matched = true;
											Boolean _valueOf = Boolean.valueOf(true);
											// Calling equals on Boolean.TRUE keeps a null
											// isForeignDataObject from throwing and sends it to
											// the else branch.
											boolean _equals_2 = _valueOf.equals(isForeignDataObject);
											if (_equals_2)
											{
												// Foreign images are decrypted with the AES key shared with the contact.
												final Cipher decryptCipher = this.getForeignAESDecryptCipher(contact);
												
												// The cipher decrypts while writing, so the file on
												// disk holds plaintext JPEG bytes. Closing the
												// cipher stream finalizes the padding and also
												// closes outputStream. Without a shared key nothing
												// is written.
												if (decryptCipher != null)
												{
													CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, decryptCipher);
													
													cipherOutputStream.write(bytes);
													cipherOutputStream.flush();
													cipherOutputStream.close();
												}
											}
											else
											{
												Boolean _valueOf_1 = Boolean.valueOf(false);
												boolean _equals_3 = _valueOf_1.equals(isForeignDataObject);
												if (_equals_3)
												{
													// Own images are decrypted with the device's own AES key.
													
													final Cipher decryptCipher = this.getOwnAESDecryptCipher();
													
													// The own cipher is cached. Closing the stream calls
													// doFinal, which returns a JCE cipher to its
													// initialized state, so the same instance can
													// decrypt the next photo.
													CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, decryptCipher);
													
													cipherOutputStream.write(bytes);
													cipherOutputStream.flush();
													cipherOutputStream.close();
												}
												else
												{
													// isForeignDataObject == null
													ErrorHandlingExtensions.logW(this.getClass().getSimpleName(), "Unknown if the photo is foreign or own data.");
												}
											}
										}
									}
								}
								if (!_matched)
								{
									ErrorHandlingExtensions.logW(this.getClass().getSimpleName(), "Unexpected response body type.");
									
									// Copies the body stream in 1024-byte chunks exactly as
									// received, with no decryption.
									byte[] buffer = new byte[1024];
									int bytesRead;
									while (true)
									{
										bytesRead = result.getBody().in().read(buffer);
										if (bytesRead == -1)
										{
											break;
										}
										
										outputStream.write(buffer, 0, bytesRead);
									}
								}
							}
							
							// Save the changes of a fetched contact.
							this.dataManager.writeContact(contact);
						}
						finally
						{
							// Runs even when writing throws. outputStream may already have been
							// closed by the cipher stream, and closing a file stream a second time
							// has no further effect.
							result.getBody().in().close();
							
							boolean _tripleNotEquals_5 = (!Objects.equal(outputStream, null));
							if (_tripleNotEquals_5)
							{
								try
								{
									outputStream.close();
								}
								catch (final Throwable _t)
								{
									// An IOException from close is only logged so it does not
									// replace an earlier exception; anything else is rethrown
									// unchecked through sneakyThrow.
									if (_t instanceof IOException)
									{
										final IOException exception = (IOException)_t;
										ErrorHandlingExtensions.logE(PhotoDownloadService.class.getSimpleName(), exception.getMessage());
									}
									else
									{
										throw Exceptions.sneakyThrow(_t);
									}
								}
							}
						}
					}
				}
				
				// The id leaves only the pending set of this reply's kind, while the other reply
				// for the same id keeps it in the other set.
				if (isBusinessPhoto)
				{
					this.remoteIdsBusinessPhotoWithoutResponse.remove(remoteId);
				}
				else
				{
					this.remoteIdsPhotoWithoutResponse.remove(remoteId);
				}
			}
			// Reached after every reply that does not throw, including ones without Location or
			// JPEG content; it requests the next id or broadcasts completion.
			this.downloadPhotos();
		}
		catch (Throwable _e)
		{
			// Any exception escapes unchecked here, so downloadPhotos is not called for this
			// reply.
			throw Exceptions.sneakyThrow(_e);
		}
	}

	@Override
	public void failure(final RetrofitError it)
	{
		ErrorHandlingExtensions.log(it);
		
		// No pending set is emptied here and no further request is started, so an id whose reply
		// failed stays pending and this run cannot reach the success broadcast. The flag makes a
		// later run download again.
		SharedPreferencesExtensions.setPhotosNeedDownload(this, true);
		
		IntentServiceExtensions.notifyIntentServiceFinished(this,
			"de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_DOWNLOAD", "de.zalvaria.yabbin.extra.EXTRA_STATUS_PHOTO_DOWNLOAD_SUCCESS", false, it);
	}
	
	
	/**
	 * Returns the broadcast result when completion is announced, and false otherwise.
	 */
	public Boolean downloadPhotos()
	{
		boolean _xifexpression = false;
		int _size = this.remoteIdsToRequest.size();
		boolean _greaterThan = (_size > 0);
		if (_greaterThan)
		{
			final String contactRemoteId = IterableExtensions.<String>head(this.remoteIdsToRequest);
			this.remoteIdsToRequest.remove(contactRemoteId);
			this.remoteIdsPhotoWithoutResponse.add(contactRemoteId);
			// The id goes into both pending sets before either request is sent, so success always
			// finds an entry to remove.
			this.remoteIdsBusinessPhotoWithoutResponse.add(contactRemoteId);
			
			// Each id sends two requests, and each reply calls back here. For ids A and B, A's
			// first reply requests B, A's second reply finds the queue empty while B is still
			// pending and does nothing, and B's last reply broadcasts.
			boolean _isPersonRemoteId = this.dataManager.isPersonRemoteId(contactRemoteId);
			if (_isPersonRemoteId)
			{
				this.communicator.getPersonPhoto(contactRemoteId, this);
				this.communicator.getPersonBusinessPhoto(contactRemoteId, this);
			}
			else
			{
				this.communicator.getContactPhoto(contactRemoteId, this);
				this.communicator.getContactBusinessPhoto(contactRemoteId, this);
			}
		}
		else
		{
			// Success is announced only when nothing is queued and no reply of either kind is
			// outstanding.
			if ((this.remoteIdsPhotoWithoutResponse.size() == 0) &&
				(this.remoteIdsBusinessPhotoWithoutResponse.size() == 0))
			{
				final String broadcastString = "de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_DOWNLOAD";
				final String extraString = "de.zalvaria.yabbin.extra.EXTRA_STATUS_PHOTO_DOWNLOAD_SUCCESS";
				final boolean isExtraBooleanTrue = true;

				_xifexpression = IntentServiceExtensions.notifyIntentServiceFinished(this, 
					broadcastString, extraString, isExtraBooleanTrue, null);
			}
		}
		
		return _xifexpression;
	}


	/**
	 * Returns a decrypt cipher built from the contact's shared AES key, which is stored
	 * Base64-encoded and RSA-encrypted with this device's private key. Returns null when the
	 * contact has no shared key, and the photo is then not written. This cipher is built fresh on
	 * every call and is not cached.
	 */
	public Cipher getForeignAESDecryptCipher(final JSTContact contact)
	{
		try
		{
			Cipher fetchedAESDecryptCipher = null;
			// A stored contact without a shared key holds an empty one.
			boolean _tripleNotEquals = (!StringExtensions.isNullOrEmpty(contact.sharedAesKeyEncrypted));
			if (_tripleNotEquals)
			{
				final byte[] encryptedSharedAESKeyBytes = CryptUtils.decodeFromBase64String(contact.sharedAesKeyEncrypted);
	
				// The RSA cipher comes from the cache, so only the AES cipher is rebuilt per
				// photo; a failure in decoding or decryption is rethrown unchecked by the catch
				// below.
				final Cipher rsaDecryptCipher = this.getOwnRSADecryptCipher();
				final byte[] sharedAESKeyBytes = CryptUtils.decrypt(encryptedSharedAESKeyBytes, rsaDecryptCipher);
				fetchedAESDecryptCipher = CryptUtils.getDecryptCipher(sharedAESKeyBytes, "AES/CBC/PKCS5Padding");
			}
			
			return fetchedAESDecryptCipher;
		}
		catch (Throwable _e)
		{
			throw Exceptions.sneakyThrow(_e);
		}
	}


	public Cipher getOwnAESDecryptCipher()
	{
		try
		{
			// Built on the first own-key photo from the key bytes held in the preferences, then
			// reused for later photos.
			boolean _equals = Objects.equal(this.ownAESDecryptCipher, null);
			if (_equals)
			{
				byte[] fetchedAESKey = null;
				fetchedAESKey = SharedPreferencesExtensions.getAESKey(this);
				
				this.ownAESDecryptCipher = CryptUtils.getDecryptCipher(fetchedAESKey, "AES/CBC/PKCS5Padding");
			}
			
			return this.ownAESDecryptCipher;
		}
		catch (Throwable _e)
		{
			throw Exceptions.sneakyThrow(_e);
		}
	}


	public Cipher getOwnRSADecryptCipher()
	{
		try
		{
			boolean _equals = Objects.equal(this.ownRSADecryptCipher, null);
			// The private key string from the preferences is parsed into a PrivateKey by
			// CryptUtils once, and every later foreign photo reuses the resulting cipher.
			if (_equals)
			{
				String fetchedRSAPrivateKeyString = null;
				fetchedRSAPrivateKeyString = SharedPreferencesExtensions.getRSAPrivateKey(this);
				
				final PrivateKey fetchedRSAPrivateKey = CryptUtils.getRSAPrivateKey(fetchedRSAPrivateKeyString);
				this.ownRSADecryptCipher = CryptUtils.getRSADecryptCipher(fetchedRSAPrivateKey);
			}
			
			return this.ownRSADecryptCipher;
		}
		catch (Throwable _e)
		{
			throw Exceptions.sneakyThrow(_e);
		}
	}
}

/*
 * Uploads encrypted person and contact photos to a REST backend from the IntentService worker
 * thread. onHandleIntent clears a shared-preferences "photos need upload" flag and builds a queue
 * of remote ids from the intent extras and the DataManager. uploadPhotos then drains that queue,
 * encrypting each available photo into the cache directory and sending it asynchronously with this
 * instance as the Retrofit callback. The queue, the two pending-id sets and the two temp-file maps
 * are shared by the send loop and the synchronized callbacks. success clears the answered id and
 * its temp file and reports completion once nothing is queued or pending; failure sets the flag
 * again and reports the error.
 */
package de.zalvaria.yabbin.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.common.base.Objects;
import com.google.common.collect.Iterables;

import de.zalvaria.yabbin.api.JSTContact;
import de.zalvaria.yabbin.api.JSTPhoto;
import de.zalvaria.yabbin.common.CryptUtils;
import de.zalvaria.yabbin.datamanagement.DataManager;
import de.zalvaria.yabbin.datamanagement.DatabaseManager;
import de.zalvaria.yabbin.encryption.PhotoEncrypter;
import de.zalvaria.yabbin.extensions.ErrorHandlingExtensions;
import de.zalvaria.yabbin.extensions.IntentServiceExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.networking.RESTCommunicator;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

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
import retrofit.mime.TypedFile;

/**
 * One instance serves as the callback for every request it sends, so the responses for all ids of
 * a run arrive in the same success and failure methods.
 */
public class PhotoUploadService extends IntentService implements Callback<Response>{
	
	private static final String IMAGE_MIME_TYPE = "image/jpeg";
	/**
	 * Volatile because the send loop reads it outside the lock while failure sets it. Nothing in
	 * this class resets it to false, so after one failure the instance sends nothing more.
	 */
	private volatile boolean unsuccessfulTransmission;
	/**
	 * Ids whose private or business photo request has been sent but not yet answered; success
	 * removes an id from one of these two sets, chosen by the last segment of the Location header.
	 */
	private Set<String> remoteIdsPhotoWithoutResponse;
	private Set<String> remoteIdsBusinessPhotoWithoutResponse;
	private boolean includeContacts;
	private RESTCommunicator communicator;
	private PhotoEncrypter photoEncrypter;
	/**
	 * At most one encrypted temp file per id and photo kind, keyed like the pending sets so
	 * success can find and delete the file that was sent for an id.
	 */
	private Map<String,File> sentTempFilesPrivateWithoutResponse;
	private Map<String,File> sentTempFilesBusinessWithoutResponse;
	/**
	 * Queue of ids still to send; uploadPhotos removes each id as it takes it.
	 */
	private Set<String> remoteIdsToRequest;
	private DataManager dataManager;

	public PhotoUploadService() {
		// IntentService uses this name for its worker thread.
		super(PhotoUploadService.class.getCanonicalName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// run with background priority
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		// Work starts only while the flag is true; if it is already false, the warning is logged
		// and the flag is set back to true without uploading.
		if (SharedPreferencesExtensions.getPhotosNeedUpload(this)) {
			
			// Cleared before any request is sent, so failure can set it again and the next run
			// retries.
			SharedPreferencesExtensions.setPhotosNeedUpload(this, false);
			String remoteId = intent.getStringExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID");
			intent.removeExtra("de.zalvaria.yabbin.extra.CONTACT_REMOTE_ID");
			this.includeContacts= intent.getBooleanExtra(
					"de.zalvaria.yabbin.extra.EXTRA_PERSON_UPLOAD_INCLUDE_CONTACTS",
					false);
			intent.removeExtra("de.zalvaria.yabbin.extra.EXTRA_PERSON_UPLOAD_INCLUDE_CONTACTS");

			// The communicator, data manager and all shared collections are recreated for each
			// handled intent.
			communicator = new RESTCommunicator(this);
			dataManager = new DataManager(this, new DatabaseManager(this));

			remoteIdsToRequest = CollectionLiterals.<String>newHashSet();
			remoteIdsPhotoWithoutResponse = CollectionLiterals.<String>newHashSet();
			remoteIdsBusinessPhotoWithoutResponse = CollectionLiterals.<String>newHashSet();
			sentTempFilesPrivateWithoutResponse = CollectionLiterals.<String, File> newHashMap();
			sentTempFilesBusinessWithoutResponse = CollectionLiterals.<String, File> newHashMap();

			// Three cases: no id given, the id of the person record, or any other id, which is
			// treated as a contact id.
			boolean _isNullOrEmpty = StringExtensions.isNullOrEmpty(remoteId);
			boolean _isPersonRemoteId = false;
			if (!_isNullOrEmpty) {
				_isPersonRemoteId = dataManager.isPersonRemoteId(remoteId);
			}

			if ((_isNullOrEmpty || _isPersonRemoteId)) {
				
				boolean _isNullOrEmpty_1 = StringExtensions.isNullOrEmpty(remoteId);
				boolean _not = (!_isNullOrEmpty_1);
				if (_not) {
					this.remoteIdsToRequest.add(remoteId);
				} else {
					// With no id the flag is set back to true at once, so a later intent still
					// finds photos marked as needing upload.
					SharedPreferencesExtensions.setPhotosNeedUpload(this,
							true);
				}
				
				// Adds every contact id whose mapped value is non-empty; for {"a"->"x", "b"->""}
				// only "a" is queued. The identity map only copies the filtered keys.
				if (this.includeContacts) {
					final HashMap<String, String> remoteIds = dataManager.findContactRemoteIds("");
					Set<String> _keySet = null;
					if (remoteIds!=null) {
						_keySet=remoteIds.keySet();
					}
					Iterable<String> _filter = null;
					if (_keySet!=null) {
						final Functions.Function1<String, Boolean> _function = new Functions.Function1<String, Boolean>() {
							public Boolean apply(final String it) {
								String _get = remoteIds.get(it);
								boolean _isNullOrEmpty = org.eclipse.xtext.xbase.lib.StringExtensions.isNullOrEmpty(_get);
								boolean _not = (!_isNullOrEmpty);
								return Boolean.valueOf(_not);
							}
						};
						_filter = IterableExtensions.filter(_keySet, _function);
					}
					final Functions.Function1<String, String> _function_1 = new Functions.Function1<String, String>() {
						public String apply(final String it) {
							return it;
						}
					};
					Iterable<String> _map = IterableExtensions.map(_filter, _function_1);
					Iterables.<String>addAll(this.remoteIdsToRequest, _map);
				}
			} else {
				// A contact id is queued only when the lookup for that id returns a non-empty
				// value for it, e.g. {"c"->"x"} queues "c", and an empty map or {"c"->""} queues
				// nothing.
				final HashMap<String, String> remoteIds_1 = dataManager.findContactRemoteIds(remoteId);
				boolean _isEmpty = remoteIds_1.isEmpty();
				boolean _not_1 = (!_isEmpty);
				if (_not_1) {
					boolean _isNullOrEmpty_2 = StringExtensions.isNullOrEmpty(remoteIds_1
							.get(remoteId));
					boolean _not_2 = (!_isNullOrEmpty_2);
					if (_not_2) {
						this.remoteIdsToRequest.add(remoteId);
					}
				}
			}
			
			// Runs on this worker thread and returns after the last id is sent; responses may
			// still arrive after that.
			uploadPhotos();
			
		} else {
			ErrorHandlingExtensions
					.logW(this.getClass().getSimpleName(),
							"Unexpected SharedPreferences value. The read photosNeedUpload value is false. Possible reason is multiprocess access to the preferences.");
			SharedPreferencesExtensions.setPhotosNeedUpload(this, true);
		}

	}

	/**
	 * The remote id and photo kind come from the Location header, not from the request. For
	 * "/contacts/abc/businessphoto" the last segment matches, so "abc" leaves the business set and
	 * its temp file is deleted; any other last segment, such as "photo", is taken as the private
	 * photo. The comparison is case-sensitive against "businessphoto".
	 */
	public synchronized void success(Response data, Response response) {
		List<Header> _headers = data.getHeaders();
		final Functions.Function1<Header, Boolean> _function = new Functions.Function1<Header, Boolean>() {
			public Boolean apply(final Header it) {
				String _name = it.getName();
				return Boolean.valueOf("Location".equals(_name));
			}
		};
		Header header = IterableExtensions.<Header> findFirst(_headers,
				_function);
		boolean _equals = Objects.equal(header, null);
		if (_equals) {
			ErrorHandlingExtensions.logE(this.getClass().getSimpleName(),
					"Response doesn't have a \"Location\" header.");
		} else {
			String _value = header.getValue();
			final String[] locationSplit = _value.split("/");
			final String last = IterableExtensions
					.last(((Iterable<String>) Conversions
							.doWrapArray(locationSplit)));
			boolean _equals_1 = last.equals("businessPhoto".toLowerCase());
			// The id is the second-to-last path segment.
			final String remoteId = locationSplit[((List<String>) Conversions
					.doWrapArray(locationSplit)).size() - 2];

			if (_equals_1) {
				this.remoteIdsBusinessPhotoWithoutResponse.remove(remoteId);
				final File fileToDelete = this.sentTempFilesBusinessWithoutResponse
						.get(remoteId);
				this.removeTempFile(fileToDelete);
				this.sentTempFilesBusinessWithoutResponse.remove(remoteId);
			} else {
				this.remoteIdsPhotoWithoutResponse.remove(remoteId);
				final File fileToDelete_1 = this.sentTempFilesPrivateWithoutResponse
						.get(remoteId);
				this.removeTempFile(fileToDelete_1);
				this.sentTempFilesPrivateWithoutResponse.remove(remoteId);
			}
		}
		ErrorHandlingExtensions.logI(this.getClass().getSimpleName(),
				"Upload response success. Continue.");

		// The run is finished only when the queue and both pending sets are empty, checked in that
		// order.
		int _size = this.remoteIdsToRequest.size();
		boolean _equals_2 = (_size == 0);
		boolean _and = false;
		if (!_equals_2) {
			_and = false;
		} else {
			int _size_1 = this.remoteIdsPhotoWithoutResponse.size();
			boolean _equals_3 = (_size_1 == 0);
			_and = _equals_3;
		}
		boolean _and_1 = false;
		if (!_and) {
			_and_1 = false;
		} else {
			int _size_2 = this.remoteIdsBusinessPhotoWithoutResponse.size();
			boolean _equals_4 = (_size_2 == 0);
			_and_1 = _equals_4;
		}
		if (_and_1) {
			// After a failure this stays silent, because failure has already reported the run as
			// unsuccessful.
			if (!this.unsuccessfulTransmission) {
				ErrorHandlingExtensions.logI(this.getClass()
						.getSimpleName(), "No IDs without response left.");
				IntentServiceExtensions.notifyIntentServiceFinished(this,
						"de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_UPLOAD",
						"de.zalvaria.yabbin.extra.EXTRA_STATUS_PHOTO_UPLOAD_SUCCESS", true, null);
			}
		}
	}

	/**
	 * Called once per failed request, so several failures each set the flag and report an error.
	 * The failed id's temp file stays in its map and in the cache directory until cleanUp selects
	 * it.
	 */
	public synchronized void failure(RetrofitError it) {
		ErrorHandlingExtensions.logE(this.getClass().getSimpleName(),
				"Upload response error, setting photosNeedUpload = true.");
		this.unsuccessfulTransmission = true;

		ErrorHandlingExtensions.log(it);
		SharedPreferencesExtensions.setPhotosNeedUpload(this, true);
		IntentServiceExtensions.notifyIntentServiceFinished(this,
				"de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_UPLOAD",
				"de.zalvaria.yabbin.extra.EXTRA_STATUS_PHOTO_UPLOAD_SUCCESS", false, it);
	}

	@Override
	public void onDestroy() {
		// Old temp files are purged each time the service is destroyed, before the superclass
		// teardown.
		cleanUp();
		super.onDestroy();
	}

	/**
	 * Sends photos for queued ids until the queue is empty or a failure sets
	 * unsuccessfulTransmission; ids not yet taken stay in the queue.
	 */
	public void uploadPhotos() {
		try {
			int _size = this.remoteIdsToRequest.size();
			boolean _greaterThan = (_size > 0);
			if (_greaterThan) {

				final Iterator<String> remoteIdToRequestIterator = this.remoteIdsToRequest
						.iterator();
				while (((!this.unsuccessfulTransmission) && remoteIdToRequestIterator
						.hasNext())) {
					// Both photos of an id are registered as pending and sent under the lock that the
					// callbacks take, so no response finds the queue and pending sets empty between.
					synchronized (this) {
						// The id leaves the queue before it is added to the pending sets, both
						// under the lock, so success never sees it in neither place while its
						// requests are in flight.
						final String remoteId = remoteIdToRequestIterator.next();
						remoteIdToRequestIterator.remove();

						PhotoEncrypter encrypter = this.getPhotoEncrypter();
						boolean _isPersonRemoteId = this.dataManager
								.isPersonRemoteId(remoteId);
						// A person id reads the single person record; any other id is looked up as
						// a contact and skipped when none is found.
						if (_isPersonRemoteId) {
							JSTContact person = (JSTContact) this.dataManager.readPerson();

							// A missing photo, an empty file or a failed encryption skips only
							// that photo kind. If both are skipped, the id is neither queued nor
							// pending and produces no response.
							final File imageFile = this
									.getImageFile(person.photo);
							boolean _notEquals = (!Objects.equal(imageFile, null));
							if (_notEquals) {
								final File encryptedImageFile = this
										.getEncryptedImageFile(imageFile,
												encrypter);
								boolean _notEquals_1 = (!Objects.equal(
										encryptedImageFile, null));
								if (_notEquals_1) {
									// The temp file and the pending id are registered before the
									// request is sent, so a fast response can find them.
									this.sentTempFilesPrivateWithoutResponse.put(
											remoteId, encryptedImageFile);

									this.remoteIdsPhotoWithoutResponse.add(remoteId);
									final TypedFile file = new TypedFile(
											IMAGE_MIME_TYPE, encryptedImageFile);
									this.communicator.putPersonPhoto(remoteId,
											file, this);
								}
							}

							final File imageBusinessFile = this
									.getImageFile(person.businessPhoto);
							boolean _notEquals_2 = (!Objects.equal(imageBusinessFile,
									null));
							if (_notEquals_2) {
								final File encryptedBusinessImageFile = this
										.getEncryptedImageFile(imageBusinessFile,
												encrypter);
								boolean _notEquals_3 = (!Objects.equal(
										encryptedBusinessImageFile, null));
								if (_notEquals_3) {
									this.sentTempFilesBusinessWithoutResponse.put(
											remoteId, encryptedBusinessImageFile);

									this.remoteIdsBusinessPhotoWithoutResponse.add(remoteId);
									final TypedFile file_1 = new TypedFile(
											IMAGE_MIME_TYPE,
											encryptedBusinessImageFile);
									this.communicator.putPersonBusinessPhoto(
											remoteId, file_1, this);
								}
							}
						} else {
							final JSTContact contact = (JSTContact) this.dataManager
									.findContactByRemoteId(remoteId);
							boolean _notEquals_4 = (!Objects.equal(contact, null));
							if (_notEquals_4) {

								final File imageFile_1 = this
										.getImageFile(contact.photo);
								boolean _notEquals_5 = (!Objects.equal(
										imageFile_1, null));
								if (_notEquals_5) {
									final File encryptedImageFile_1 = this
											.getEncryptedImageFile(imageFile_1,
													encrypter);
									boolean _notEquals_6 = (!Objects.equal(
											encryptedImageFile_1, null));
									if (_notEquals_6) {
										this.sentTempFilesPrivateWithoutResponse.put(
												remoteId, encryptedImageFile_1);
										this.remoteIdsPhotoWithoutResponse.add(remoteId);
										final TypedFile file_2 = new TypedFile(
												IMAGE_MIME_TYPE,
												encryptedImageFile_1);
										this.communicator.putContactPhoto(
												remoteId, file_2, this);
									}
								}

								final File imageBusinessFile_1 = this
										.getImageFile(contact.businessPhoto);
								boolean _notEquals_7 = (!Objects.equal(
										imageBusinessFile_1, null));
								if (_notEquals_7) {

									final File encryptedImageFile_2 = this
											.getEncryptedImageFile(
													imageBusinessFile_1, encrypter);
									boolean _notEquals_8 = (!Objects.equal(
											encryptedImageFile_2, null));
									if (_notEquals_8) {
										this.sentTempFilesBusinessWithoutResponse.put(
												remoteId, encryptedImageFile_2);
										this.remoteIdsBusinessPhotoWithoutResponse.add(remoteId);

										final TypedFile file_3 = new TypedFile(
												IMAGE_MIME_TYPE,
												encryptedImageFile_2);
										this.communicator
												.putContactBusinessPhoto(remoteId,
														file_3, this);
									}
								}
							}
						}
					}
					// Three-second pause between ids, taken outside the lock so callbacks can run
					// meanwhile.
					Thread.sleep(3000);
				}
			} else {
				// With an empty queue the run reports success right away when nothing is pending.
				boolean _and = false;
				int _size_1 = this.remoteIdsPhotoWithoutResponse.size();
				boolean _equals = (_size_1 == 0);
				if (!_equals) {
					_and = false;
				} else {
					int _size_2 = this.remoteIdsBusinessPhotoWithoutResponse
							.size();
					boolean _equals_1 = (_size_2 == 0);
					_and = _equals_1;
				}
				if (_and) {
					IntentServiceExtensions.notifyIntentServiceFinished(this,
							"de.zalvaria.yabbin.BROADCAST_STATUS_PHOTO_UPLOAD",
							"de.zalvaria.yabbin.extra.EXTRA_STATUS_PHOTO_UPLOAD_SUCCESS", true,
							null);
				}
			}
		} catch (Throwable _e) {
			// Rethrows checked exceptions, such as InterruptedException from the sleep, without
			// declaring them.
			throw Exceptions.sneakyThrow(_e);
		}
	}

	/**
	 * Resolves the photo's imageName in the app's private files directory. It returns null for a
	 * null photo and for a file of length zero, which File.length also reports for a file that
	 * does not exist.
	 */
	public File getImageFile(final JSTPhoto p) {
		File _xblockexpression = null;
		{
			boolean _notEquals = (!Objects.equal(p, null));
			if (_notEquals) {
				File f = this.getFileStreamPath(p.imageName);

				File imageUploadfile = null;
				if ((f.length() > 0)) {
					imageUploadfile = f;
				}

				_xblockexpression = imageUploadfile;
			}
		}
		return _xblockexpression;
	}

	/**
	 * Built lazily on first use and cached for this service instance, with an AES/CBC/PKCS5Padding
	 * cipher whose key is read from the shared preferences.
	 */
	public PhotoEncrypter getPhotoEncrypter() {
		try {
			PhotoEncrypter _xblockexpression = null;
			{
				boolean _equals = Objects.equal(this.photoEncrypter, null);
				if (_equals) {
					Cipher encryptionCipher = CryptUtils.getEncryptCipher(
							SharedPreferencesExtensions.getAESKey(this),
							"AES/CBC/PKCS5Padding");

					PhotoEncrypter encrypter = new PhotoEncrypter(
							encryptionCipher);
					this.photoEncrypter = encrypter;
				}
				_xblockexpression = this.photoEncrypter;
			}
			return _xblockexpression;
		} catch (Throwable _e) {
			throw Exceptions.sneakyThrow(_e);
		}
	}

	/**
	 * Writes an encrypted copy of the file into the cache directory through the encrypter and
	 * returns that copy; a null input gives null.
	 */
	public File getEncryptedImageFile(final File originalfile,
			final PhotoEncrypter encrypter) {
		File _xblockexpression = null;
		{
			File imageFile = null;
			boolean _notEquals = (!Objects.equal(originalfile, null));
			if (_notEquals) {
				final File cacheDir = this.getCacheDir();
				imageFile = encrypter
						.getEncryptedFile(originalfile, cacheDir);

			}
			_xblockexpression = imageFile;
		}
		return _xblockexpression;
	}

	/**
	 * Returns true when there is nothing to delete (null or nonexistent), otherwise the result of
	 * File.delete; the callers here ignore the result.
	 */
	public boolean removeTempFile(final File fileToDelete) {
		boolean _xblockexpression = false;
		{
			boolean _notEquals = (!Objects.equal(fileToDelete, null));
			boolean _and = false;
			if (!_notEquals) {
				_and = false;
			} else {
				boolean _exists = fileToDelete.exists();
				_and = _exists;
			}
			if (_and) {
				_xblockexpression = fileToDelete.delete();
			} else {
				_xblockexpression = true;
			}
		}
		return _xblockexpression;
	}

	public void cleanUp() {
		Date _date = new Date();
		// 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, which still fits in an int, so the cutoff is
		// exactly two days before now.
		long twoDaysMillis = (2 * 24 * 60 * 60 * 1000);
		long maximumFilterTime = _date.getTime() - twoDaysMillis;
		final Date maximumFilterDate = new Date(maximumFilterTime);
		// Which cached files count as temp files older than the cutoff is decided by
		// PhotoEncrypter's filter.
		final FilenameFilter filenameFilter = PhotoEncrypter.getTempFilenameFilter(maximumFilterDate);
		final File tempDir = this.getCacheDir();
		boolean _notEquals = (!Objects.equal(tempDir, null));
		if (_notEquals) {
			final File[] filteredFileList = tempDir.listFiles(filenameFilter);
			// listFiles returns null when the directory cannot be listed; the null-or-empty check
			// covers that case too.
			boolean _isNullOrEmpty = IterableExtensions
					.isNullOrEmpty(((Iterable<File>) Conversions
							.doWrapArray(filteredFileList)));
			boolean _not = (!_isNullOrEmpty);
			if (_not) {
				int _size = filteredFileList.length;
				String _format = String.format(
						"Cleaning up %s old temporary files from cache.",
						Integer.valueOf(_size));
				ErrorHandlingExtensions.logD("Cleanup", _format);

				for (final File oldFile : filteredFileList) {
					this.removeTempFile(oldFile);
				}
			}
		}
	}

	/**
	 * These synchronized helpers lock on the service instance, as the send loop and the callbacks
	 * above do when they touch the same collections.
	 */
	synchronized public File addSentTempFilePrivateWithoutResponse(
			final String remoteId, final File file) {
		return this.sentTempFilesPrivateWithoutResponse.put(remoteId, file);
	}

	/**
	 * Map.put semantics: returns the file previously mapped to the id, or null if there was none.
	 */
	synchronized public File addSentTempFileBusinessWithoutResponse(
			final String remoteId, final File file) {
		return this.sentTempFilesBusinessWithoutResponse.put(remoteId, file);
	}

	/**
	 * Set.add semantics: returns false when the id was already pending.
	 */
	synchronized public boolean addRemoteIdPhotoWithoutResponse(
			final String remoteId) {
		return remoteIdsPhotoWithoutResponse.add(remoteId);
	}

	synchronized public boolean addRemoteIdBusinessPhotoWithoutResponse(
			final String remoteId) {
		return remoteIdsBusinessPhotoWithoutResponse.add(remoteId);
	}
}

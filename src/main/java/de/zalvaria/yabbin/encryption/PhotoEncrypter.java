package de.zalvaria.yabbin.encryption;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

/**
 * The date formats are shared static instances, and SimpleDateFormat is not thread-safe, so
 * concurrent use can corrupt parsing or formatting.
 */
@SuppressLint({"SimpleDateFormat"})
public class PhotoEncrypter {
	public static final String FILENAME_DATE_SEPARATOR = "_";
	public static final String FILE_EXTENSION_PHOTO_ENCRYPTED = ".penc";
	// Example: a file created at 14:03:07.125 on a day formatted as 20240105 gets a name beginning
	// "20240105_140307125_" followed by the source name, a random part and ".penc".
	public static final DateFormat FILE_PREFIX_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");
	public static final DateFormat FILE_PREFIX_TIME_FORMAT = new SimpleDateFormat("HHmmssSSS");
	
	private final Cipher cipher;
	
	public PhotoEncrypter(final Cipher encryptionCipher) {
		cipher = encryptionCipher;
	}
	
	/**
	 * Creates and returns a new FilenameFilter which accepts only filenames
	 * which end with FILE_EXTENSION_PHOTO_ENCRYPTED and whose first part before "_" is
	 * parseable with FILE_PREFIX_DATE_FORMAT.
	 * 
	 * @param maximumDate Only files dated before this date are accepted.
	 * 
	 * @return The filter which is able to filter temporary encrypted photo files.
	 */
	public static FilenameFilter getTempFilenameFilter(final Date maximumDate) {
		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				boolean accept = false;
				
				if(filename != null && filename.endsWith(FILE_EXTENSION_PHOTO_ENCRYPTED)) {
					// The first piece before "_" is the date prefix written by getEncryptedFile. A
					// name without "_" splits into the whole name, which then fails to parse and
					// only logs a warning.
					String[] splitFilename = filename.split(FILENAME_DATE_SEPARATOR);
					
					if(splitFilename.length > 0) {
						try {
							// DateFormat.parse reads only a leading date, so trailing text in the
							// first piece is ignored.
							Date fileDate = FILE_PREFIX_DATE_FORMAT.parse(splitFilename[0]);
							
							// Only the day is kept, so a file dated on the same day as maximumDate
							// counts as before it only if maximumDate lies after midnight.
							if(fileDate.before(maximumDate)) {
								accept = true;
							}
						} catch(ParseException pe) {
							Logger.getLogger(getClass().getName()).log(
									Level.WARNING,
									"File with extension of temporary encrypted photo files doesn't begin with a parsable date.",
									pe);
						}
					}
				}
				
				return accept;
			}
		};
		
		return filter;
	}
	
	// Encrypts sourceFile into a new temp file in targetDirectory. Returns null when opening or
	// creating the files fails, or when reading or writing them fails (the partial file is deleted).
	public File getEncryptedFile(final File sourceFile, final File targetDirectory) {
		File encryptedFile = null;
		FileInputStream inputStream = null;
		
		try {
			inputStream = new FileInputStream(sourceFile);
			Date creationDate = new Date();
			// createTempFile inserts a random part between the prefix and ".penc", so names stay
			// unique even when two files are created in the same millisecond.
			File encryptedTempFile  = File.createTempFile(
					FILE_PREFIX_DATE_FORMAT.format(creationDate) + FILENAME_DATE_SEPARATOR +
							    FILE_PREFIX_TIME_FORMAT.format(creationDate) + FILENAME_DATE_SEPARATOR + sourceFile.getName(),
				FILE_EXTENSION_PHOTO_ENCRYPTED,
				targetDirectory);
			
			// Write the encrypted photo to the temporary file.
			CipherOutputStream cipherOutputStream = new CipherOutputStream(new FileOutputStream(encryptedTempFile), cipher);
			
			try {
				byte[] buffer = new byte[256];
				int len;
				
				while((len = inputStream.read(buffer)) != -1) {
					cipherOutputStream.write(buffer, 0, len);
				}
				
				cipherOutputStream.flush();
			} catch(IOException ioe) {
				Logger.getLogger(getClass().getName()).log(
						Level.SEVERE,
						"Error while writing to the encrypted file.",
						ioe);
				encryptedTempFile.delete();
				return null;
			} finally {
				// Closing the stream finishes the cipher and writes the last padded block, so the
				// file is not complete until this call.
				cipherOutputStream.close();
			}
			
			encryptedFile = encryptedTempFile;
		} catch(FileNotFoundException fnfe) {
			Logger.getLogger(getClass().getName()).severe("The given file couldn't be found.");
		} catch(IOException ioe) {
			Logger.getLogger(getClass().getName()).log(Level.SEVERE, "Error while creating the encrypted file.", ioe);
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch(IOException ioe) {
					Logger.getLogger(getClass().getName()).log(
							Level.SEVERE,
							"Error while closing the input stream.",
							ioe);
				}
			}
		}
		
		return encryptedFile;
	}
}

/*
 * Stores bitmaps as JPEG files in the app's private storage and reads them back scaled down toward
 * a 512 by 512 bound. Reading first decodes only the image bounds and computes a power-of-two
 * sample size from them. It then decodes the pixels at that size, so large photos are reduced
 * while decoding. Checked I/O exceptions are rethrown unwrapped rather than declared.
 */
package de.zalvaria.yabbin.extensions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.common.base.Objects;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.util.Date;

import org.eclipse.xtext.xbase.lib.Exceptions;

/**
 * Bitmap class extensions.
 * 
 */
@SuppressWarnings("all")
public class BitmapExtensions {

  /**
   * The maximum image width.
   */
  private final static int MAX_IMAGE_WIDTH = 512;
  
  /**
   * The maximum image height.
   */
  private final static int MAX_IMAGE_HEIGHT = 512;
  
  /**
   * Filename prefix for images.
   */
  private final static String IMAGE_FILENAME_PREFIX = "yabbin_photo";
  
  /**
   * Joins the prefix, an underscore and the current time in milliseconds; a time of 1000 gives
   * yabbin_photo_1000.
   */
  public static String getDefaultImageName() {
    Date _date = new Date();
    long _time = _date.getTime();
    return (BitmapExtensions.IMAGE_FILENAME_PREFIX + "_" + Long.valueOf(_time));
  }
  
  /**
   * Save a bitmap, or delete the file if the bitmap is null.
   * Returns the result of the deletion, false after saving.
   * 
   * @param bitmap
   * @param filename
   * @param context
   * @return
   */
  public static Boolean save(final Bitmap bitmap, final String filename, final Context context) {
    Boolean _xtrycatchfinallyexpression = null;
    try {
      boolean _xifexpression = false;
      boolean _equals = Objects.equal(bitmap, null);
      if (_equals) {
        _xifexpression = context.deleteFile(filename);
      } else {
        // MODE_PRIVATE replaces any existing file of that name and keeps it readable only by this
        // app; 100 is the highest JPEG quality.
        FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
        Bitmap.CompressFormat _jPEG = Bitmap.CompressFormat.JPEG;
        bitmap.compress(_jPEG, 100, fos);
        fos.close();
      }
      _xtrycatchfinallyexpression = Boolean.valueOf(_xifexpression);
    } catch (Throwable _e) {
      // sneakyThrow rethrows the original exception unchanged, so an IOException reaches callers
      // even though the method declares none.
      throw Exceptions.sneakyThrow(_e);
    }
    return _xtrycatchfinallyexpression;
  }
  
  /**
   * Read an image from storage as bitmap and return.
   * 
   * @param filename
   * @param context
   * @return
   */
  public static Bitmap readImage(final String filename, final Context context) {
    Bitmap _xtrycatchfinallyexpression = null;
    try {
      Bitmap _xblockexpression = null;
      {
        File _fileStreamPath = context.getFileStreamPath(filename);
        File file = _fileStreamPath;
        boolean _and = false;
        boolean _exists = file.exists();
        // A missing path or a directory yields null instead of an exception.
        if (!_exists) {
          _and = false;
        } else {
          boolean _isFile = file.isFile();
          _and = _isFile;
        }
        Bitmap _xifexpression = null;
        if (_and) {
          final BitmapFactory.Options options = new BitmapFactory.Options();
          // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
          // allocates no pixels. The flag must be cleared before the second decode, or no bitmap
          // is returned.
          options.inJustDecodeBounds = true;
          String _canonicalPath = file.getCanonicalPath();
          BitmapFactory.decodeFile(_canonicalPath, options);
          int _calculateInSampleSize = BitmapExtensions.calculateInSampleSize(options, BitmapExtensions.MAX_IMAGE_WIDTH, BitmapExtensions.MAX_IMAGE_HEIGHT);
          options.inSampleSize = _calculateInSampleSize;
          options.inJustDecodeBounds = false;
          String _canonicalPath_1 = file.getCanonicalPath();
          _xifexpression = BitmapFactory.decodeFile(_canonicalPath_1, options);
        }
        _xblockexpression = _xifexpression;
      }
      _xtrycatchfinallyexpression = _xblockexpression;
    } catch (Throwable _e) {
      throw Exceptions.sneakyThrow(_e);
    }
    return _xtrycatchfinallyexpression;
  }
  
  public static Bitmap readImage(final FileDescriptor fileDescriptor, final Context context) {
    Bitmap _xblockexpression = null;
    {
      final BitmapFactory.Options options = new BitmapFactory.Options();
      // Uses the same two-pass decode as the file-name variant, reading from the descriptor both
      // times.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
      int _calculateInSampleSize = BitmapExtensions.calculateInSampleSize(options, BitmapExtensions.MAX_IMAGE_WIDTH, BitmapExtensions.MAX_IMAGE_HEIGHT);
      options.inSampleSize = _calculateInSampleSize;
      options.inJustDecodeBounds = false;
      _xblockexpression = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }
    return _xblockexpression;
  }
  
  /**
   * Calculate the best fitting sampsleSize.
   *
   * @return int value for sampleSize
   */
  private static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
    int _xblockexpression = 0;
    {
      final int height = options.outHeight;
      final int width = options.outWidth;
      int inSampleSize = 1;
      // An image within both bounds keeps sample size 1. A 600x400 image enters this branch
      // because 600 > 512, but the loop test fails at once since 300 is not above 512.
      if (((height > reqHeight) || (width > reqWidth))) {
        // The size doubles while both halved dimensions, divided by it, still exceed the bounds.
        // For 2048x1536, size 1 gives 1024 and 768, both above 512, so the size becomes 2. Then
        // 384 stops the loop, and the image decodes at 1024x768.
        while ((((height / 2) / inSampleSize) > reqHeight) && (((width / 2) / inSampleSize) > reqWidth)) {
          inSampleSize = (inSampleSize * 2);
        }
      }
      _xblockexpression = inSampleSize;
    }
    return _xblockexpression;
  }
}

/*
 * File helpers for deleting, copying and caching content. getDocumentFile opens a content URI
 * through the ContentResolver and streams it into a new file from PictureHelper.createFile. It
 * returns that file, or null on failure. copy streams bytes from one file to another. Errors are
 * printed rather than thrown to callers.
 */
package com.gardanor.myprodigital.util;

import android.content.Context;
import android.net.Uri;

import com.gardanor.myprodigital.helper.PictureHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	
	public static boolean deleteFile(File toDelete){
		if (toDelete == null) {
			return false;
		}
		// Returns File.delete's result, so false also covers a file that wasn't there.
		return toDelete.delete();
	}
	
	public static boolean deleteFile(Uri fileUri){
		// Only the URI's path part is used to build the File.
		return deleteFile(new File(fileUri.getPath()));
	}
	
	public static void copy(File src, File dst) {
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	        in = new FileInputStream(src);
	        out = new FileOutputStream(dst);
	 
	        // Transfer bytes from in to out
	        byte[] buf = new byte[1024];
	        int len;
	        // The loop stops on a read of 0 or -1, and the 1 KB buffer bounds memory use.
	        while ((len = in.read(buf)) > 0) {
	            out.write(buf, 0, len);
	        }
	    } catch (FileNotFoundException fe) {
	        fe.printStackTrace();
	    } catch (IOException ioe) {
	        ioe.printStackTrace();
	    } finally {
	        try {
	            if (in != null) {
	                in.close();
	            }
	            if (out != null) {
	                out.close();
	            }
	        } catch (IOException e) {
	            // Do nothing
	        }
	    }
	}
	
	public static File getDocumentFile(Context context, Uri contentUri) {
		InputStream is;
		File cacheFile = null;
		try {
			is = context.getContentResolver().openInputStream(contentUri);
			// getFileFromInputStream closes the stream itself, including on failure.
			cacheFile = getFileFromInputStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return cacheFile;
	}
	
	private static File getFileFromInputStream(final InputStream source) throws IOException {
		try {
			final File file = PictureHelper.createFile();
			final OutputStream output = new FileOutputStream(file);
 
			try {
				try {
					final byte[] buffer = new byte[1024];
					int read;
 
					while ((read = source.read(buffer)) != -1)
						output.write(buffer, 0, read);
 
					output.flush();
				} finally {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
 
			return file;
		} finally {
			// The source stream is closed on every path, even when createFile throws.
			source.close();
		}
	}
}

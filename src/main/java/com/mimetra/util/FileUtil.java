/*
 * Helpers for app files on Android: checking free storage, finding a named file, downloading it
 * when it is absent or empty, reading and writing UTF-8 text, and saving bitmaps. A named file is
 * looked up first among the app's private internal files and then under a package-specific
 * directory on external storage. getFilePathByFileName does that lookup, isFileExist and
 * isFileExistAndValid build on it, and checkAndDownloadFile uses isFileExistAndValid to decide
 * whether to download. Checked I/O errors are caught and logged or printed rather than thrown, so
 * callers see null, a skipped write or no result.
 */
package com.mimetra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.mimetra.promotion.filecacher.ResourceCacher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class FileUtil {
	public static final String TAG = FileUtil.class.getSimpleName();
	
	/**
	 * Returned by getAvailableStorage when neither internal nor external storage has more than 3
	 * MB free.
	 */
	public static final int NO_AVAILABLE_STORAGE = -1;
	
	/*
	 * Returns 1 if internal storage has more than 3 MB free, 2 if external storage has,
	 * otherwise NO_AVAILABLE_STORAGE.
	 */
	public static int getAvailableStorage(){		
		long startTime = System.currentTimeMillis();
		// Free bytes are available blocks times block size, multiplied as doubles so a large
		// volume cannot overflow int arithmetic.
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		double bytesAvailable = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		// For example, 4,194,304 bytes / 1,048,576 = 4.0 MB, which passes the check below.
		float megabytesAvailable = (float)bytesAvailable / (1024 * 1024);
		
		if (ALog.Debugable)ALog.i(TAG, "megabytesAvailable of internal: " + megabytesAvailable);
		if(megabytesAvailable > 3f)	return 1;	
		
		// Reached only when internal storage has 3 MB or less; the same test is then run on
		// external storage.
		stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		bytesAvailable = (double) stat.getAvailableBlocks() * (double) stat.getBlockSize();
		megabytesAvailable = (float)bytesAvailable / (1024 * 1024);

		if (ALog.Debugable)ALog.i(TAG, "megabytesAvailable of external: " + megabytesAvailable);
		if(megabytesAvailable > 3f)	return 2;	
		
		// Elapsed time is logged only on this path, where neither volume passed.
		ALog.d(TAG, "getAvailableStorage() spends time: " + (System.currentTimeMillis() - startTime));
		return NO_AVAILABLE_STORAGE;
	}
	
	public static void deleteFileIfSizeZero(File f){
		// A missing file is left alone; only an existing file of length zero is deleted.
		if(f.exists() && f.length() == 0){
			if(ALog.Debugable)ALog.d(TAG, "deleteFileIfSizeZero(), delete file: " + f.getAbsolutePath());
			f.delete();
		}
	}
	
	/*
	 * File may be in two available directories:
	 * 1. internal storage
	 * 2. the package's cache directory on external storage
	 */
	public static String getFilePathByFileName(Context ctx, String fileName){
		String filePath = null;
		// The internal copy wins when both locations hold the file.
		File f = ctx.getFileStreamPath(fileName);
		if(f != null && f.exists()){
			filePath = f.getAbsolutePath();
		} else {
			f = Environment.getExternalStorageDirectory();	
			StringBuilder filePathBuf = new StringBuilder(f.toString());			
			// The path is external root, then the directory ResourceCacher gives for this package,
			// then fileName, joined with the platform separator.
			filePathBuf.append(File.separator).append(ResourceCacher.getExternalDirPath(ctx.getPackageName()));
			filePathBuf.append(File.separator).append(fileName);
			filePath = filePathBuf.toString();
			f = new File(filePath);
			if(f == null || !f.exists()){
				// Null means the file is in neither location; isFileExist and isFileExistAndValid
				// read null as absent.
				filePath = null;
			}
		}	

		return filePath;
	}
	
	public static void checkAndDownloadFile(Context ctx, String fileName, String url2Download){
		// Null, empty and whitespace-only names are rejected before any lookup.
		if(fileName == null || fileName.trim().length() == 0){
			ALog.w(TAG, "fileName is incorrect:" + fileName);
			return;
		}
		FileOutputStream fos;
		try {
			// The check covers both locations, but a download always goes to internal storage, so
			// a non-empty external copy also prevents a download.
			if(!isFileExistAndValid(ctx, fileName)){
				ALog.i(TAG, "File of " + fileName + " does not exist, start to download it from " + url2Download);
				// MODE_PRIVATE truncates any existing internal file before
				// NetworkUtil.downloadFile writes into the stream.
				fos = ctx.openFileOutput(fileName,             
						Context.MODE_PRIVATE); 
				NetworkUtil.downloadFile(url2Download, fos);		
			} else {
				ALog.i(TAG, "File of " + fileName + " exists, don't need to download it.");
			}
		} catch (FileNotFoundException e) {
			ALog.e(TAG, "checkAndDownloadFile(), FileNotFoundException - " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public static boolean isFileExist(Context ctx, String fileName){
		String filePath = getFilePathByFileName(ctx, fileName);
		if(filePath != null){
			return true;
		}
		return false;
	}

	public static boolean isFileExistAndValid(Context ctx, String fileName){
		String filePath = getFilePathByFileName(ctx, fileName);
		if(filePath != null) {
			File f = new File(filePath);
			// A zero-length file counts as absent, so an empty file triggers a new download in
			// checkAndDownloadFile.
			if(f.length() != 0){
				return true;
			}
		}
		return false;
	}
	
	public static String readTextFileFromLocal(Context ctx, String fileName){
		// Bytes are decoded once at the end, so a character split by the buffer stays whole.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		String filestr = null;
		try {   
			// openFileInput reads internal storage only, so a file that getFilePathByFileName
			// finds only on external storage is not read here.
			FileInputStream inStream = ctx.openFileInput(fileName);   
			byte[] buffer = new byte[1024];   			
			int len;
			while(((len = inStream.read(buffer))!= -1)){   				
				bytes.write(buffer, 0, len);   
			}   
			inStream.close();    

			filestr = bytes.toString("UTF-8");  
		} catch (FileNotFoundException e) { 
			ALog.e(TAG, e.getMessage());
		} catch (IOException e) { 
			ALog.e(TAG, e.getMessage());
		}
		// Null when the file is missing or reading fails; an empty file gives an empty string.
		return filestr;
	}
	
	public static void writeTextFileToLocal(Context ctx, String content, String fileName){
		FileOutputStream fos;
		OutputStreamWriter out = null;
		try {
			// MODE_PRIVATE replaces any existing content rather than appending.
			fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
			out = new OutputStreamWriter(fos, "UTF-8");
			out.write(content);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		} catch (IOException e) {			
			e.printStackTrace();
		} finally {
			if(out != null)
				try {
					out.close();
				} catch (IOException e) {					
					e.printStackTrace();
				}
		}    	
	}
	
	public static Uri saveBitmapToLocalFile(Context ctx, Bitmap bmp, String fileName, Bitmap.CompressFormat compressFormat){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The image is compressed in full into memory at quality 100, then written to the file in
		// a single call.
		bmp.compress(compressFormat, 100, baos);
		FileOutputStream fo = null;
		File f = new File(Environment.getExternalStorageDirectory() + File.separator + fileName);
		try {
			// For an existing file createNewFile returns false, and the FileOutputStream below
			// then overwrites it.
			f.createNewFile();
			fo = new FileOutputStream(f);
			fo.write(baos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally{
			try {
				baos.close();
				if(fo != null)
					fo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when the file was written; a failed write returns null above.
		return Uri.fromFile(f);
	}
}

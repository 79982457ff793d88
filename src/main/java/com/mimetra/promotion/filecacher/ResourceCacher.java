/*
 * Downloads ad images to local storage and records each file in res_cache_info so later lookups
 * find it. cacheFiles checks each ad's cache row by file name and passes uncached or missing files
 * to ResDownloader, whose chosen storage position is saved in the row.
 * genFilePathByStoragePosition rebuilds a path from name and position, matching where
 * downloadResource writes.
 */
package com.mimetra.promotion.filecacher;

import android.content.Context;
import android.os.Environment;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.promotion.AdInfo;
import com.mimetra.storage.FileLengthZeroException;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.mimetra.util.NetworkUtil;
import com.mimetra.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Resource file cache utilities
 *
 */
public class ResourceCacher {
	static final String TAG = ResourceCacher.class.getSimpleName();

	private Context mCtx;
	
	public ResourceCacher(Context ctx) {
		mCtx = ctx;
	}
	
	/**
	 * cache all files to local devices
	 * @param ads ads whose images are cached
	 */
	public void cacheFiles(AdInfo[] ads) {

		// Opened once for the whole loop and closed in the finally block, including after the
		// early return for lack of space.
		ResCacheDbHelper resDb = new ResCacheDbHelper(mCtx);
		try {
			for (AdInfo adInfo : ads) {
				String fileUrl = adInfo.mAdImgURL;
				// add prefix
				if (!adInfo.mAdImgURL.toLowerCase().startsWith("http://")
						&& !adInfo.mAdImgURL.toLowerCase().startsWith("https://")) {
					fileUrl = ApplicationMetaInfo.PlatformServer + adInfo.mAdImgURL;
				}
				// The file name is the cache key: ads whose URLs give the same file name share one
				// row and one local file.
				String fileName = StringUtil.getFileNameFromUrl(fileUrl);
				ResInfo resInfo = resDb.getResInfoByResName(fileName);
				// check file cache information in db
				// if resInfo == null or cache state is not finished, download it, and save cache information
				if (resInfo == null || (resInfo != null && resInfo.mCacheState == ResInfo.STATE_NOT_CACHE_YET)) {
					ALog.d(TAG, "cacheFiles(), resInfo [query by]" + fileName + ": " +
                            resInfo + ", fileUrl: " + fileUrl);
                    if (resInfo != null)
                        ALog.d(TAG, "resInfo.mCacheState: " + resInfo.mCacheState);

                    int storagePos = -1;
                    try {
						storagePos = downloadResFileAndUpdateDb(resInfo, fileUrl, fileName,
								adInfo, resDb);
						if (storagePos == FileUtil.NO_AVAILABLE_STORAGE) {
							ALog.w(TAG, "cacheFiles(), not enough space in: " +
									storagePos);
							// Lack of space ends caching for all remaining ads, not just this one.
							return;
						}
					} catch (FileLengthZeroException fze) {
						// file size is zero, should not exists
						ALog.d(TAG, fze.getMessage());
					}
				} else {	// if cached, check if file exists, if not exists, download is again
					// A finished row whose file is gone from storage is downloaded again to
					// whatever storage is chosen now, and the row's position is updated.
					if (resInfo != null && resInfo.mCacheState == ResInfo.STATE_CACHE_FINISH) {
						// check if file exists, if not exists, download again
						String path = genFilePathByStoragePosition(resInfo.mResName, resInfo.mStoragePosition);
						File file = new File(path);
						boolean isExist = file.exists();
						if (isExist) {
							ALog.d(TAG, "cacheFiles(), file of " + fileUrl + " already cached, no need to download.");
						} else {
							ALog.d(TAG, "cacheFiles(), file of " + fileUrl + " does not exist. Download it.");
                            downloadResFileAndUpdateDb(resInfo, fileUrl, fileName, adInfo, resDb);
						}
					}
				}
			}
		} catch (IOException e) {
			ALog.e(TAG, "cacheFiles() " + e.getMessage());
			e.printStackTrace();
		} finally {
			resDb.cleanup();
		}
	}
	
	/**
	 * Downloads the file and, only when storage was available, marks the row finished with the
	 * position used: an existing row is updated, otherwise a new row is inserted. Returns the
	 * storage position from ResDownloader.
	 */
	private int downloadResFileAndUpdateDb(ResInfo resInfo, String fileUrl,
			String fileName, AdInfo adInfo, ResCacheDbHelper resDb) throws IOException {
		ALog.d(TAG, "downloadResFileAndUpdateDb(), start to download: " + fileUrl);
		int storagePos = ResDownloader.downloadResource(mCtx, fileUrl, fileName);
		ALog.d(TAG, "downloadResFileAndUpdateDb(), download completed, storagePos: " + storagePos);
		if (storagePos != FileUtil.NO_AVAILABLE_STORAGE) {
			if (resInfo != null) {
				resInfo.markCacheFinish();
				resInfo.mStoragePosition = storagePos;
				resDb.update(resInfo);
			} else {
				resInfo = new ResInfo();
				resInfo.markCacheFinish();
				resInfo.mResLocalPath = "";
				resInfo.mResName = fileName;
				resInfo.mResUrl = adInfo.mAdImgURL;
				resInfo.mStoragePosition = storagePos;
				resDb.insert(resInfo);
			}
		}
		
		return storagePos;
	}

	/**
	 *
	 * @param fileUrl
	 * @return file path, or null if can not found from DB
	 */
	public String getLocalFilePathFromDbByFileUrl(String fileUrl) {
		String filePath = null;
		if (fileUrl != null) {
			ResCacheDbHelper resDb = new ResCacheDbHelper(mCtx);
			try {
				String fileName = StringUtil.getFileNameFromUrl(fileUrl);
				ResInfo resInfo = resDb.getResInfoByResName(fileName);
				if (resInfo != null && (resInfo != null && resInfo.mCacheState != ResInfo.STATE_NOT_CACHE_YET)) {
					filePath = genFilePathByStoragePosition(fileName, resInfo.mStoragePosition);
				}
			} finally {
				resDb.cleanup();
			}
		}
		
		return filePath;
	}
	
	// storage position 2: external storage, 1: internal app files dir
	private String genFilePathByStoragePosition(String fileName, int storagePosition) {
		// Any position other than 1 or 2 returns null. Example: position 2, package
		// com.example.app and name a.png give the external root followed by
		// /data/com.example.app/a.png.
		String filePath = null;
		if (storagePosition == 2) {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			StringBuilder path = new StringBuilder(SDCardRoot.toString()).append(File.separator).append(
					getExternalDirPath(mCtx.getPackageName())).append(File.separator).append(fileName);
			filePath = path.toString();
		} else if (storagePosition == 1) {
			File filesDir = mCtx.getFilesDir();
			filePath = new StringBuilder(filesDir.toString()).append(File.separator).append(fileName).toString();
		}
		
		return filePath;
	}
	
	/**
	 * Relative to the external storage root; downloadResource and genFilePathByStoragePosition
	 * both build on it, so reads find what was written.
	 */
	public static String getExternalDirPath(String appPackageName) {
		return "data" + File.separator + appPackageName;
	}
	
	public static class ResDownloader {
		// returns the storage used: 1 internal, 2 external, -1 not enough space
		public static int downloadResource(Context ctx, String fileUrl, String filename) throws IOException {
			String appPackageName = ctx.getPackageName();
			FileOutputStream fileOutput = null;
			File file = null;
			int storage;
			try {
				// The storage choice comes from FileUtil before the download starts; 1 writes
				// through getFileStreamPath, in the same files directory
				// genFilePathByStoragePosition uses for position 1.
				storage = FileUtil.getAvailableStorage();
				ALog.d(TAG, "downloadResource() enough space storage: " + storage);
		        if (storage == 1) {
		    		file = ctx.getFileStreamPath(filename);
		    		fileOutput = new FileOutputStream(file);
		        } else if (storage == 2){
		        	File SDCardRoot = Environment.getExternalStorageDirectory();
		        	File packageDir = new File(new StringBuilder(SDCardRoot.toString()).append(File.separator).append(
                            getExternalDirPath(appPackageName)).toString());
		        	if (!packageDir.exists()) {
		        		packageDir.mkdirs();
		        	}
		        	ALog.d(TAG, "downloadResource() packageDir: " + packageDir);
		        	file = new File(packageDir, filename);
		        	fileOutput = new FileOutputStream(file);
            	} else if (storage == FileUtil.NO_AVAILABLE_STORAGE ) {
        			return storage;
        		}
		        // do download
		        NetworkUtil.downloadFile(fileUrl, fileOutput);
		        String debugStr;
		        if (file == null) {
		        	debugStr = "null";
		        } else {
		        	debugStr = file.getAbsolutePath();
		        }
		        ALog.d(TAG, "download file to path: " + debugStr);
				
		    	if (file != null) {
					FileUtil.deleteFileIfSizeZero(file);
		    	}
		       	return storage;
			} finally {
				// The stream is closed even when the download throws, and a failure to close is
				// only printed so it does not replace the result.
				if (fileOutput != null) {
					try {
						fileOutput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}

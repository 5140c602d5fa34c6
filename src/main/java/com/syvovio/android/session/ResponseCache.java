/*
 * Caches response objects in two tiers: an in-memory LRU map of up to 20 entries keyed by string,
 * and Java-serialized files under a responses folder in the app cache directory. initCacheDir must
 * run before any file method, because every file path is built from cacheDir. cacheResponseAsync
 * and directory cleanup run on a five-thread pool. File reads and the user info methods run on the
 * caller's thread. The signed-in user's profile is stored in a file whose name joins a fixed
 * prefix with the user name from SharedPrefs.
 */
package com.syvovio.android.session;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.syvovio.android.api.ApiRequest;
import com.syvovio.android.api.CachedResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.syvovio.android.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 缓存管理器。
 */
public class ResponseCache {

	private static final String CACHE_DIR_NAME = "responses";

	private static final String USER_INFO_KEY_PREFIX = "userInfo_";

	private static final int THREAD_POOL_SIZE = 5; // 线程池大小
	private static final int MAX_MEMORY_ENTRIES = 20; // 内存中最多缓存 20 条数据

	/**
	 * Fixed pool shared by background cache writes and directory cleanup; tasks queue up when all
	 * five threads are busy.
	 */
	private ThreadPoolExecutor executor;

	/**
	 * Size counts entries, not bytes, because sizeOf is not overridden; putting a 21st distinct
	 * key evicts the least recently used entry.
	 */
	private LruCache<String, CachedResponse> memoryCache = new LruCache<String, CachedResponse>(MAX_MEMORY_ENTRIES);
	/**
	 * Set by initCacheDir; every disk read, write and delete builds its path from this value.
	 */
	private String cacheDir;

	private static final class InstanceHolder {
		public static final ResponseCache INSTANCE = new ResponseCache();
	}

	public static ResponseCache getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private ResponseCache() {
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_SIZE);
	}

	/**
	 * Returns the MD5 digest of the UTF-8 bytes of value as 32 lowercase hex characters, two per
	 * byte.
	 */
	public static String md5(String value) {
		byte[] bs = null;
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();   
			md5.update(value.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		assert md5 != null;
		bs = md5.digest();
		StringBuilder sb = new StringBuilder();
		for(byte x:bs) {
			// A byte whose high nibble is zero would give only one hex digit, so a 0 is prepended;
			// for example, byte 0x0A is written as 0a rather than a.
			if((x&0xFF)>>4==0) {
				sb.append("0").append(Integer.toHexString(0xFF&x));
			}else {
				sb.append(Integer.toHexString(0xFF&x));
			}
		}
		return sb.toString();
	}

	public UserInfoResponse loadUserInfo(Context context) {
		// Returns null when no file exists for the current user name or when reading fails.
		String cacheKey = USER_INFO_KEY_PREFIX + SharedPrefs.getUserName(context);
		Object o = readObjectFile(this.cacheDir,cacheKey);
		return (UserInfoResponse) o;
	}

	public boolean saveUserInfo(Context context, UserInfoResponse userInfo) {
		// Writes synchronously on the caller's thread and returns false if the directory, file or
		// serialization step fails.
		String cacheKey = USER_INFO_KEY_PREFIX + SharedPrefs.getUserName(context);
		return writeObjectFile(this.cacheDir, cacheKey, userInfo);
	}

	public void clearUserInfo(Context context) {
		String cacheKey = USER_INFO_KEY_PREFIX + SharedPrefs.getUserName(context);
		deleteFile(this.cacheDir, cacheKey);
	}

	public void initCacheDir(Context context) {
		// Creates the folder on first use; if the folder already exists, a background cleanup is
		// queued instead.
		this.cacheDir = context.getCacheDir().getAbsolutePath() + File.separator + CACHE_DIR_NAME;

		File cacheFileDir = new File(cacheDir);

		if (!cacheFileDir.exists()) {
			cacheFileDir.mkdirs();
		} else {
			cleanupCacheDir(cacheDir);
		}
	}

	/**
	 * 在后台尝试删除缓存目录。
	 */
	private void cleanupCacheDir(final String dirPath) {
		// Runs on the pool so the check and delete do not block the caller of initCacheDir; any
		// Throwable is printed and swallowed.
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					File dir = new File(dirPath);
					if (dir.exists()) {
						// 一天（86400000 毫秒）内修改过，则删除
						if (dir.lastModified() + 86400000L > System.currentTimeMillis()) {
							dir.delete();
						}
					}
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}
		});
	}

	/**
	 * 从内存中读取对象。
	 * @param cacheKey 缓存的key值
	 * @return 缓存对象，如果key为空或未命中则为空
	 */
	public CachedResponse getFromMemory(String cacheKey) {
		if (StringUtils.isBlank(cacheKey)) {
			return null;
		}

		// A hit also marks the entry as most recently used, which delays its eviction.
		return (CachedResponse) memoryCache.get(cacheKey);
	}

	public void putToMemory(String cacheKey, CachedResponse cachedData) {
		// LruCache rejects a null key or value with NullPointerException, while getFromMemory
		// screens out blank keys itself.
		memoryCache.put(cacheKey, cachedData);
	}

	/**
	 * 从文件中读取请求缓存。
	 * @param apiRequest 请求对象
	 * @return 缓存对象，如果没有缓存或已过期则为空
	 */
	public CachedResponse loadCachedResponse(ApiRequest apiRequest,String prefix) {
		// The file name is the prefix followed by the request key, which is the name
		// cacheResponseAsync writes when given the same key and prefix.
		CachedResponse cachedData = null;
		if (apiRequest != null) {
			long cachePeriod = apiRequest.getCachePeriod();
			long now = System.currentTimeMillis();
			File cacheFile = new File(cacheDir, prefix + apiRequest.getRequestKey());
			if (cacheFile.exists()) {
				// 已过期，则直接删除
				if ((cachePeriod > 0) && (now - cacheFile.lastModified() > cachePeriod)) {
					cacheFile.delete();
				} else {
					cachedData = (CachedResponse) readObjectAt(cacheFile.getAbsolutePath());
				}
			}
		}
		return cachedData;
	}

	/**
	 * 异步方式缓存数据。
	 * @param cacheKey 缓存的key值
	 * @param cachedData 缓存数据
	 */
	public void cacheResponseAsync(final String cacheKey, final CachedResponse cachedData, final String prefix) {
		// Returns before the write finishes, so a loadCachedResponse call made right away can miss
		// the entry; blank keys and null data are dropped silently.
		if (!StringUtils.isBlank(cacheKey) && cachedData != null) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					writeObjectFile(cacheDir, prefix + cacheKey, cachedData);
				}
			});
		}
	}

	/**
	 * 读取文件中的数据并取得对象。
	 * @param dir 缓存的文件目录
	 * @param fileName 待读写的文件名
	 * @return 缓存对象，如果文件不存在或读取失败则为空
	 */
	private Object readObjectFile(String dir, String fileName) {
		// Shares its stream handling with readObjectAt, which takes a full path instead of a
		// directory and name; any exception yields null.
		if (fileName == null) {
			return null;
		}

		Object ret = null;
		File file = new File(dir, fileName);
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			if (file.exists()) {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				ret = ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The object stream is closed before the file stream it wraps; a failure while
				// closing is printed and does not change the result.
				if (ois != null) {
					ois.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private Object readObjectAt(String fileName) {
		if (fileName == null) {
			return null;
		}

		Object ret = null;
		File file = new File(fileName);
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			if (file.exists()) {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				ret = ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 写数据到文件中。
	 * @param dir 缓存的文件目录
	 * @param fileName 待读写的文件名
	 * @param object 缓存对象
	 * @return 是否写入成功
	 */
	private boolean writeObjectFile(String dir, String fileName, Object object) {
		// Creates the directory and file if needed, then overwrites any earlier contents; an
		// object that cannot be serialized makes writeObject throw, and the method returns false.
		if (fileName == null || object == null) {
			return false;
		}

		boolean succ = true;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		File file = new File(dir + File.separator + fileName);
		try {
			File fileDir = new File(dir);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
		} catch (Exception e) {
			succ = false;
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return succ;
	}

	private void deleteFile(String dir, String fileName) {
		// A null name or a missing file does nothing, and exceptions are printed, not thrown.
		if (fileName == null) {
			return;
		}

		File file = new File(dir, fileName);
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除内存缓存
	 */
	public void clearMemory() {
		// Disk files are left in place, so loadCachedResponse can still return entries after this
		// call.
		memoryCache.evictAll(); // 淘汰所有元素
	}

}

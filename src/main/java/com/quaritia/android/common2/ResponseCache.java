/*
 * Caches serialized responses in two tiers: an in-memory LruCache keyed by string, and files under
 * the app cache directory written with Java serialization. init must run first, because it sets
 * the directory path every file method uses; the memory tier works without it. Disk writes from
 * saveResponseAsync and the directory check queued by init run on a fixed pool of five threads,
 * while reads and the user-info methods run on the caller's thread. User info is kept in one file
 * per user name taken from AppPreferences.
 */
package com.quaritia.android.common2;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.quaritia.android.api.BaseRequest;
import com.quaritia.android.api.CacheItem;
import com.quaritia.android.business.account.UserInfoResponse;
import com.quaritia.android.util.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ResponseCache {
    /**
     * Holds at most 20 entries, since LruCache counts each entry as size 1 by default; the least
     * recently used entry is evicted first.
     */
    private LruCache<String, CacheItem> memoryCache;
    private ThreadPoolExecutor executor;
    /**
     * Null until init runs.
     */
    private String cacheDirPath;

    private static final int THREAD_COUNT = 5;
    private static final int MAX_CACHE_ENTRIES = 20;
    private static final String CACHE_DIR = "responses";
    private static final String USER_INFO_PREFIX = "userInfo_";
    private ResponseCache() {
        this.memoryCache = new LruCache<>(MAX_CACHE_ENTRIES);
        this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_COUNT);
    }

    private static final class InstanceHolder {
        public static final ResponseCache instance = new ResponseCache();
    }

    public static ResponseCache getInstance() {
        return ResponseCache.InstanceHolder.instance;
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex characters, two per digest
     * byte.
     */
    public static String md5(String s) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        assert digest != null;
        byte[] messageDigest = digest.digest();
        StringBuilder hexString = new StringBuilder();
        for (byte aMessageDigest : messageDigest) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"; a byte
            // 0x0a gives the single character "a", so a leading 0 is added to make "0a".
            if (Integer.toHexString(0xFF & aMessageDigest).length() == 1) {
                hexString.append("0").append(Integer.toHexString(0xFF & aMessageDigest));
            } else {
                hexString.append(Integer.toHexString(0xFF & aMessageDigest));
            }
        }
        return hexString.toString();
    }

    /**
     * Returns null when no file exists or reading fails; the cast throws if the file holds another
     * type.
     */
    public UserInfoResponse loadUserInfo(Context context) {
        // With no user name stored, the file name is just userInfo_, shared by every caller in
        // that state.
        String filename = USER_INFO_PREFIX + AppPreferences.getUserName(context);
        return (UserInfoResponse)readObject(cacheDirPath, filename);
    }

    /**
     * Returns true only when the whole object was written.
     */
    public boolean saveUserInfo(Context context, UserInfoResponse info)
    {
        String filename = USER_INFO_PREFIX + AppPreferences.getUserName(context);
        return writeObject(cacheDirPath, filename, info);
    }

    public void clearUserInfo(Context context)
    {
        String filename = USER_INFO_PREFIX + AppPreferences.getUserName(context);
        deleteObject(cacheDirPath, filename);
    }
    /**
     * Creates the directory on first use; if it already exists, a background task on the directory
     * is queued instead.
     */
    public void init(Context context) {
        this.cacheDirPath = context.getCacheDir().getAbsolutePath() + File.separator + CACHE_DIR;
        File dir = new File(cacheDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        } else
            clearStaleFile(cacheDirPath);
    }

    private void clearStaleFile(final String dirPath) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // One day in milliseconds: 1000 × 3600 × 24 = 86,400,000.
                    long cacheTime = 1000L*3600*24;
                    File staleFile = new File(dirPath);
                    if (staleFile.exists() && staleFile.lastModified() + cacheTime > System.currentTimeMillis())
                        staleFile.delete();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    public CacheItem getFromMemory(String key) {
        // A null or empty key returns null without touching the cache, since LruCache rejects null
        // keys.
        return StringHelper.isEmpty(key) ? null : this.memoryCache.get(key);
    }

    /**
     * LruCache throws on a null key or value, so callers must pass both.
     */
    public void putInMemory(String key, CacheItem value) {
        this.memoryCache.put(key, value);
    }

    /**
     * Looks up the file named host plus request key; a cachePeriod of zero or less means the file
     * never expires. With a period of 60000 ms and a file last written 90000 ms ago, 90000 >
     * 60000, so the file is deleted and null returned; at 30000 ms it is read.
     */
    public CacheItem readCachedResponse(BaseRequest request, String host) {
        if (request == null) return null;
        long cachePeriod = request.getCachePeriod();
        long now = System.currentTimeMillis();
        // The name is a plain concatenation, so a response saved by saveResponseAsync with the
        // host as prefix and the request key as key is found here.
        File file = new File(this.cacheDirPath, host + request.getRequestKey());
        CacheItem resp = null;
        if (file.exists()) {
            if (cachePeriod > 0 && (now - file.lastModified()) > cachePeriod)
                file.delete();
            else
                resp = (CacheItem)readObjectFromPath(file.getAbsolutePath());
        }
        return resp;
    }

    /**
     * Does nothing for an empty key or null value; otherwise it returns at once and writes on the
     * pool, so a read right after may not find the file yet.
     */
    public void saveResponseAsync(final String key, final CacheItem value, final String prefix) {
        if (!StringHelper.isEmpty(key) && value != null) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    ResponseCache.this.writeObject(ResponseCache.this.cacheDirPath, prefix + key, value);
                }
            });
        }
    }

    public void clearMemory(){
        // Empties only the memory tier; files on disk stay.
        this.memoryCache.evictAll();
    }
    /**
     * Returns null for a null filename, a missing file or any read failure, which is only printed.
     */
    private Object readObject(String path, String filename) {
        Object object = null;
        if (filename != null) {
            File file = new File(path, filename);
            ObjectInputStream input = null;
            FileInputStream in = null;
            try {
                if (file.exists()) {
                    in = new FileInputStream(file);
                    input = new ObjectInputStream(in);
                    object = input.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The object stream is closed before the file stream it wraps.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * Works like readObject but takes one full path instead of directory and name.
     */
    private Object readObjectFromPath(String fullPath) {
        Object object = null;
        if (fullPath != null) {
            File file = new File(fullPath);
            ObjectInputStream input = null;
            FileInputStream in = null;
            try {
                if (file.exists()) {
                    in = new FileInputStream(file);
                    input = new ObjectInputStream(in);
                    object = input.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * Creates the directory and file when needed; FileOutputStream truncates an existing file, so
     * each write replaces the old content.
     */
    private boolean writeObject(String path, String filename, Object object)
    {
        boolean success = false;
        if (filename != null && object != null) {
            String fullPath = path + File.separator + filename;
            File file = new File(fullPath);
            ObjectOutputStream output = null;
            FileOutputStream out = null;
            try {
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                out = new FileOutputStream(file);
                output = new ObjectOutputStream(out);
                output.writeObject(object);
                // Set once writeObject returns; a later failure while closing is printed and
                // leaves the result true.
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Whether the delete succeeded is not checked or reported.
     */
    private void deleteObject(String path, String filename) {
        if (filename != null) {
            File file = new File(path, filename);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

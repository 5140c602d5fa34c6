/*
 * Caches server responses in a 20-entry in-memory LRU map and as Java-serialized files under a
 * responses folder in the app's cache directory, plus a per-user UserInfoResponse file named from
 * the user name in PrefsStore. init must run before any disk method, because it is what sets
 * cacheDir; until then the directory is null. Response writes and the startup cleanup run on a
 * shared five-thread pool, while reads and user info writes run on the caller's thread. One shared
 * instance is created lazily through getInstance.
 */
package com.veltatro.android.account;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.veltatro.android.api.BaseRequest;
import com.veltatro.android.api.BaseResponse;
import com.syvovio.android.business.account.UserInfoResponse;
import com.veltatro.android.util.StringUtils;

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
     * LruCache counts each entry as size 1 unless sizeOf is overridden, so this caps the map at 20
     * responses, evicting the least recently used.
     */
    private static final int MAX_MEMORY_ENTRIES = 20;
    private static final int THREAD_POOL_SIZE = 5;
    private static final String CACHE_DIR_NAME = "responses";
    private static final String USER_INFO_KEY_PREFIX = "userInfo_";

    private String cacheDir;
    /**
     * Fixed pool shared by writeToDisk and cleanExpiredFiles; with five threads, queued writes may
     * finish in any order.
     */
    private ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    private LruCache<String, BaseResponse> memoryCache = new LruCache<String, BaseResponse>(MAX_MEMORY_ENTRIES);

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters; each byte is
     * masked to 0-255 and padded to two digits, so 0x0A becomes "0a" and -1 becomes "ff".
     */
    public static String md5(String mystr) {
        MessageDigest mdInst = null;
        try {
            mdInst = MessageDigest.getInstance("MD5");
            mdInst.reset();
            mdInst.update(mystr.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        assert mdInst != null;
        byte[] md = mdInst.digest();
        StringBuilder os = new StringBuilder();

        for (byte b : md) {
            if (Integer.toHexString(b & 0xFF).length() == 1) {
                os.append("0").append(Integer.toHexString(0xFF & b));
            } else {
                os.append(Integer.toHexString(0xFF & b));
            }
        }

        return os.toString();
    }

    /**
     * 获取用户信息
     */
    public UserInfoResponse getUserInfo(Context context) {
        String userName = PrefsStore.getUserName(context);
        // The file name is the prefix plus the name last stored by PrefsStore.saveLoginInfo, so
        // each user name maps to its own file; changing the stored name switches which file is
        // read, written or deleted.
        String key = USER_INFO_KEY_PREFIX + userName;
        // Returns null when the file is missing or cannot be deserialized, since readObject logs
        // and swallows the exception; a file holding another type would throw ClassCastException
        // here.
        return (UserInfoResponse) readObject(cacheDir, key);
    }

    /**
     * 把用户信息缓存到硬盘
     */
    public boolean putUserInfo(Context context, UserInfoResponse userInfo) {
        String userName = PrefsStore.getUserName(context);
        String key = USER_INFO_KEY_PREFIX + userName;
        // Runs synchronously on the caller's thread and returns false if the object cannot be
        // serialized or the file cannot be written.
        return writeObject(cacheDir, key, userInfo);
    }

    /**
     * 删除硬盘中的用户信息
     */
    public void removeUserInfo(Context context) {
        String userName = PrefsStore.getUserName(context);
        String key = USER_INFO_KEY_PREFIX + userName;
        deleteFile(cacheDir, key);

    }

    /**
     * 初始化硬盘缓存目录
     */
    public void init(Context context) {
        cacheDir = context.getCacheDir().getAbsolutePath() + File.separator + CACHE_DIR_NAME;
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            cleanExpiredFiles(cacheDir);
        }
    }

    private void cleanExpiredFiles(final String dir) {
        // Runs on the pool so init returns without waiting; any failure is only printed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final long ONE_DAY = 24 * 60 * 60 * 1000;
                    File file = new File(dir);
                    if (file.exists() && (file.lastModified() + ONE_DAY > System.currentTimeMillis())) {
                        file.delete();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    public BaseResponse getFromMemory(String key) {
        // An empty or null key short-circuits to null; otherwise a cache miss also gives null.
        return StringUtils.isEmpty(key) ? null : memoryCache.get(key);
    }

    public void putToMemory(String key, BaseResponse response) {
        // LruCache.put throws NullPointerException on a null key or value, so callers must pass
        // both.
        memoryCache.put(key, response);
    }

    public BaseResponse readFromDisk(BaseRequest request, String prefix) {
        BaseResponse response = null;
        if (null != request) {
            long cachePeriod = request.getCachePeriod();
            long now = System.currentTimeMillis();

            // The name must match what writeToDisk used, that is the same prefix followed by the
            // request key.
            File file = new File(cacheDir, prefix + request.getRequestKey());
            if (file.exists()) {
                // A positive cache period acts as a time limit: with a period of 60000 ms and a
                // file last modified 90000 ms ago, the file is deleted and null returned; a period
                // of zero or less never expires.
                if (cachePeriod > 0 && (now - file.lastModified()) > cachePeriod) {
                    // 超过缓存时间
                    file.delete();
                } else {
                    response = (BaseResponse) readObjectFromPath(file.getAbsolutePath());
                }
            }
        }
        return response;
    }

    public void writeToDisk(final String key, final BaseResponse resp, final String prefix) {
        if (StringUtils.isEmpty(key) || resp == null) {
            return;
        }

        // The write happens later on the pool, so a readFromDisk right after this call may still
        // find no file or the older one.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                writeObject(cacheDir, prefix + key, resp);
            }
        });
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    /**
     * get object from disk
     * @param dir dir to store file
     * @param fileName file name
     * @return object
     */
    private Object readObject(String dir, String fileName) {
        Object obj = null;
        if (fileName != null) {
            File file = new File(dir, fileName);
            ObjectInputStream oin = null;
            FileInputStream fis = null;
            try {
                if (file.exists()) {
                    fis = new FileInputStream(file);
                    oin = new ObjectInputStream(fis);
                    obj = oin.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (oin != null) {
                        oin.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    private Object readObjectFromPath(String path) {
        Object obj = null;
        if (path != null) {
            File file = new File(path);
            ObjectInputStream oin = null;
            FileInputStream fis = null;
            try {
                if (file.exists()) {
                    fis = new FileInputStream(file);
                    oin = new ObjectInputStream(fis);
                    obj = oin.readObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (oin != null) {
                        oin.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * write object to disk
     * @param dir dir to store file
     * @param fileName file name
     * @param object small object
     * @return true if success
     */
    private boolean writeObject(String dir, String fileName, Object object) {
        boolean success = false;

        if ((fileName != null) && (object != null)) {
            String filePath = dir + File.separator + fileName;
            File file = new File(filePath);
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                File dirFile = new File(dir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // A missing directory and file are created first; FileOutputStream then truncates
                // any previous content, so each call replaces the whole file.
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(object);
                // Set only after the object is fully written, so a non-Serializable object or an
                // I/O error leaves false; a failure while closing afterwards does not change it.
                success = true;
            } catch (Exception e) {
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
        }
        return success;
    }

    /**
     * delete disk file
     * @param dir dir to store file
     * @param fileName file name
     */
    private void deleteFile(String dir, String fileName) {
        // A missing file or a failed delete is silently ignored.
        if (fileName != null) {
            File file = new File(dir, fileName);
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private ResponseCache() {
    }

    public static ResponseCache getInstance() {
        return ResponseCacheHolder.INSTANCE;
    }

    private static final class ResponseCacheHolder {
        public static final ResponseCache INSTANCE = new ResponseCache();
    }
}

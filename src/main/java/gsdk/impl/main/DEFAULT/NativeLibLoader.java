/*
 * Loads the SDK's native library, trying three sources in order. First comes a cached copy under
 * files/HfFiles/<abi>: it is moved into place by renaming HfCache_<id>, where id is read from a
 * 40-byte id file, and it is loaded only if a guard file could be newly created. Next is
 * System.loadLibrary. Last, the matching entry is extracted from the APK into a files subdirectory
 * and loaded with System.load. setContext must be called before load; without it, the files path
 * is empty and only System.loadLibrary is tried. The files path and ABI are computed once and
 * kept; most helpers swallow errors and report them as "" or false.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 加载native库
 */
public class NativeLibLoader {

    /**
     * Stays null until setContext; getFilesDirPath turns a null context into "".
     */
    private Context context = null;

    /**
     * Filled in by getFilesDirPath; empty means it has not been worked out yet.
     */
    private String filesDirPath = "";
    /**
     * Subdirectory of the files dir that receives the copy extracted from the APK.
     */
    private String extractDirName = "ExtractLib";
    private String libName = "";
    /**
     * Filled in by getAbi from the last segment of nativeLibraryDir.
     */
    private String abi = "";
    private String cacheIdFileName = "";
    /**
     * Lives in HfFiles/<abi>; createGuardFile succeeds only when this file does not exist yet, so
     * once it exists, later load calls skip the cached library.
     */
    private String guardFileName = "HfClientGuard.dat";
    /**
     * Consulted by findLibEntry before the device's ABI list is tried.
     */
    private Map<String, String> abiMap = new HashMap<>();

    /**
     * The instance is built when Holder is first touched, under the JVM's thread-safe class
     * initialization.
     */
    static class Holder {
        private static final NativeLibLoader instance = new NativeLibLoader();
    }

    private NativeLibLoader() {
        libName = System.mapLibraryName("");
        abiMap.put("", "");
        abiMap.put("", "armeabi-v7a");
        abiMap.put("", "");
    }

    public static NativeLibLoader getInstance() {
        return Holder.instance;
    }

    /**
     * 优先加载缓存的库，失败时回退到系统加载或从apk解压加载
     */
    public void load() {
        // findCachedLibrary renames the cache file into place before the guard is checked, so the
        // rename holds even when the guard then blocks loading.
        String cachedPath = findCachedLibrary();
        // Thanks to short-circuit evaluation, the guard file is created only when a cached path
        // was found.
        if (!cachedPath.isEmpty() && createGuardFile()) {
            if (loadLibraryFile(cachedPath)) {
                return;
            }
        }

        // Reached when there is no cached copy, when the guard already exists, or when System.load
        // of the cached copy fails.
        fallbackLoad();
    }

    /**
     * Returns the 40 bytes as a string in the default charset, or "" when the file is missing, has
     * another length, gives a short read, or any error occurs; for example, a 39-byte file gives
     * "".
     */
    private String readFixedToken(String path) {
        FileInputStream fis = null;

        try {
            if (!new File(path).exists()) {
                return "";
            }

            // 缓存文件固定为40字节
            if (new File(path).length() != 40) {
                return "";
            }

            fis = new FileInputStream(path);
            byte[] buffer = new byte[40];

            // Only one read call is made, so a short read gives "" even for a file of exactly 40
            // bytes.
            if (fis.read(buffer, 0, buffer.length) == buffer.length) {
                return new String(buffer);
            }

            return "";
        } catch (Throwable ignore) {
            return "";
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * An error is reported as null, the same as a missing entry.
     */
    private ZipEntry findEntry(ZipFile zipFile, String entryName) {
        try {
            return zipFile.getEntry(entryName);
        } catch (Throwable ignore) {
            return null;
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }

    private static void closeZipQuietly(ZipFile zipFile) {
        if (zipFile == null) {
            return;
        }

        try {
            zipFile.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * Counts as success when the rename works, or when the source is gone but the target exists.
     * For example, a second call after an earlier rename finds no source and an existing target,
     * and returns true.
     */
    private boolean renameFile(String old_name, String new_name) {
        try {
            File originalFile = new File(old_name);
            File newFile = new File(new_name);
            if (!originalFile.exists()) {
                // 认为目标文件已存在即为rename成功
                if (newFile.exists()) {
                    return true;
                }

                return false;
            }

            return originalFile.renameTo(newFile);
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * If the ABI is a key of abiMap, only the mapped directory is tried, and a miss returns null.
     * Otherwise each entry of the comma-separated device ABI list is tried in order and the first
     * hit wins. For example, with the list "arm64-v8a,armeabi-v7a" and only lib/armeabi-v7a in the
     * APK, the second entry is returned.
     */
    private ZipEntry findLibEntry(ZipFile zipFile) {
        String abi = getAbi();
        String entryName;
        if (abiMap.containsKey(abi)) {
            entryName = String.format("lib/%s/%s", abiMap.get(abi), libName);
            return findEntry(zipFile, entryName);
        }

        String[] abis = AbiListProvider.getAbiList().split(",");
        for (String abiItem : abis) {
            entryName = String.format("lib/%s/%s", abiItem, libName);
            ZipEntry entryItem = findEntry(zipFile, entryName);
            if (entryItem != null) {
                return entryItem;
            }
        }

        return null;
    }

    /**
     * Returns true even when mkdirs fails, since its result is ignored; only a thrown error gives
     * false.
     */
    private boolean ensureDir(String path) {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return true;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Falls back to /data/data/<package>/files when the context gives no files dir or no path; a
     * missing context gives "" and nothing is stored.
     */
    private String getFilesDirPath() {
        if (context == null) {
            return "";
        }

        if (!filesDirPath.isEmpty()) {
            return filesDirPath;
        }

        String defaultDir = String.format("/data/data/%s/files", context.getApplicationInfo().packageName);

        File filesFileDir = context.getFilesDir();

        if (filesFileDir == null) {
            filesDirPath = defaultDir;
        } else {
            String path = context.getFilesDir().getAbsolutePath();
            if (path == null) {
                filesDirPath = defaultDir;
            } else {
                filesDirPath = path;
            }
        }

        return filesDirPath;
    }

    /**
     * Returns the absolute path of the extracted file, or "" when no entry matches or anything
     * throws.
     */
    private String extractLibrary(String path) {
        InputStream is = null;
        FileOutputStream fos = null;
        ZipFile zipFile = null;

        String targetFileDirPath = "";

        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            zipFile = new ZipFile(new File(appInfo.sourceDir), ZipFile.OPEN_READ);

            ZipEntry entry = findLibEntry(zipFile);
            if (entry == null) {
                return targetFileDirPath;
            }

            File targetFile = new File(path, libName);
            // createNewFile returns false if the file exists; FileOutputStream then truncates it
            // anyway, so that result is not needed.
            targetFile.createNewFile();

            is = zipFile.getInputStream(entry);
            fos = new FileOutputStream(targetFile);

            byte[] buf = new byte[16384];
            int len;
            // Copies in 16 KB chunks until read returns -1 at the end of the entry.
            while ((len = is.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }

            // The path is set only after the whole copy, so an error partway through still returns
            // "".
            targetFileDirPath = targetFile.getAbsolutePath();
            targetFile.setExecutable(true);
            targetFile.setReadable(true);
        } catch (Throwable ignore) {
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
            closeZipQuietly(zipFile);
        }

        return targetFileDirPath;
    }

    /**
     * True only when this call created the file; an existing file or any error gives false.
     */
    private boolean createGuardFile() {
        try {
            // createNewFile throws IOException when HfFiles/<abi> does not exist, which lands in
            // the catch and returns false.
            String guardFilePath = String.format("%s/HfFiles/%s/%s", getFilesDirPath(), getAbi(), guardFileName);
            File guardFile = new File(guardFilePath);

            if (!guardFile.exists()) {
                return guardFile.createNewFile();
            }

            return false;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Catching Throwable also covers UnsatisfiedLinkError, so a failed load comes back as false.
     */
    private boolean loadLibraryFile(String path) {
        try {
            System.load(path);
            return true;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Uses the last path segment of nativeLibraryDir, e.g. ".../lib/arm64" gives "arm64", and
     * keeps it once it is not empty.
     */
    private String getAbi() {
        if (!abi.isEmpty()) {
            return abi;
        }

        String[] modArr = context.getApplicationInfo().nativeLibraryDir.split("/");
        if (modArr.length == 0) {
            return abi;
        }

        abi = modArr[modArr.length - 1];
        return abi;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the path of the library that was moved into place, or "" when the files dir, ABI or
     * cache id is missing or the rename fails.
     */
    private String findCachedLibrary() {
        String filesDirPath = getFilesDirPath();
        if (filesDirPath.isEmpty()) {
            return "";
        }

        String abi = getAbi();
        if (abi.isEmpty()) {
            return "";
        }

        String filesLibDir = String.format("%s/HfFiles/%s", filesDirPath, abi);
        String idFilePath = String.format("", filesLibDir, cacheIdFileName);

        // readFixedToken gives "" unless the id file holds exactly 40 bytes.
        String cacheId = readFixedToken(idFilePath);
        if (cacheId.isEmpty()) {
            return "";
        }

        String filePath = String.format("", filesLibDir, libName);
        // The cached copy sits in the same directory, named HfCache_ followed by the 40-byte id.
        String cacheFilePath = String.format("%s/HfCache_%s", filesLibDir, cacheId);
        if (renameFile(cacheFilePath, filePath)) {
            return filePath;
        }

        return "";
    }

    /**
     * The result of loadLibraryFile is ignored; if this last attempt fails, load still returns
     * normally.
     */
    private void extractAndLoad() {
        String filesDirPath = getFilesDirPath();
        if (filesDirPath.isEmpty()) {
            return;
        }

        String extractDirPath = String.format("", filesDirPath, extractDirName);
        if (!ensureDir(extractDirPath)) {
            return;
        }

        String targetFilePath = extractLibrary(extractDirPath);
        if (targetFilePath.isEmpty()) {
            return;
        }

        loadLibraryFile(targetFilePath);
    }

    /**
     * Only UnsatisfiedLinkError leads to extraction; any other error from loadLibrary goes up to
     * the caller of load.
     */
    private void fallbackLoad() {
        try {
            System.loadLibrary("");
        } catch (UnsatisfiedLinkError ignore) {
            extractAndLoad();
        }
    }
}

/*
 * Static helpers for heap figures and file work. Heap use is read from the Java Runtime: used
 * memory is total minus free, and the usage rate divides that by the maximum heap, which is cached
 * after the first read. The file helpers copy through channels, delete directory trees and write
 * text. Other helpers read the host's debuggable flag and turn a manifest component on or off.
 */
package gsdk.impl.core.DEFAULT;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;

/**
 * 获取内存信息的util
 */
public class MemoryUtil {
    /**
     * Marks the cache as not yet filled; Runtime.maxMemory returns a positive value, so it never
     * equals -1.
     */
    private static final int UNSET = -1;
    private static long cachedMaxMemory = UNSET;

    /**
     * 获取当前内存占用率并返回
     *
     * @return 内存占用率
     */
    public static float getUsageRate() {
        // 获取当前占用内存
        long currentMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // 最大内存
        long maxMemory = getMaxMemory();
        //转换为当前内存占用率
        BigDecimal result = new BigDecimal(currentMemory).divide(new BigDecimal(maxMemory), 4, BigDecimal.ROUND_HALF_UP);
        // The quotient is rounded half-up to 4 places before it is scaled by 100. Example: 100 MB
        // used of 256 MB gives 0.390625, which rounds to 0.3906, so the rate is about 39.06.
        float currentRate = (float) result.doubleValue() * 100;
        // 输出当前内存占用率
        Logger3.log("currentRate %f", currentRate);
        return currentRate;
    }

    /**
     * 获取已用内存
     */
    public static long getUsedMemory() {
        // This counts only heap the Java runtime has allocated and is using, not native memory.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    /**
     * 获取最大堆内存
     *
     * @return 最大堆内存
     */
    private static long getMaxMemory() {
        // Not synchronized; concurrent first callers may each query Runtime and store the same
        // value.
        if (cachedMaxMemory != UNSET) {
            return cachedMaxMemory;
        }
        return cachedMaxMemory = Runtime.getRuntime().maxMemory();
    }

    /**
     * 将文件复制到另一个文件路径
     *
     * @param src  原文件
     * @param dest 目标文件
     */
    public static void copyFile(final File src, final File dest) throws IOException {
        // 非法的输入或不存在的文件只打印日志，不报错
        if (src == null || dest == null || !src.exists()) {
            // Null arguments or a missing source file only log and return, without throwing.
            Logger3.log("copy file failed");
            return;
        }
        FileChannel srcChannel = null;
        FileChannel dstChannel = null;
        try {
            srcChannel = new FileInputStream(src).getChannel();
            // FileOutputStream creates dest, or empties it if it already exists, so any earlier
            // content is replaced.
            dstChannel = new FileOutputStream(dest).getChannel();
            // One transferFrom call, starting at position 0 of dest, for up to the size of the
            // source file.
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
        } finally {
            // Both channels are closed even if the transfer throws, and the IOException still
            // reaches the caller.
            if (srcChannel != null) {
                srcChannel.close();
            }
            if (dstChannel != null) {
                dstChannel.close();
            }
        }
    }

    /**
     * 删除文件夹的递归实现
     *
     * @param file 文件夹
     */
    public static void deleteRecursively(@NonNull File file) {
        // A missing path returns quietly.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (f.isFile()) {
                    f.delete();
                } else if (file.isDirectory()) {
                    deleteRecursively(f);
                }
            }
        }
        // The directory itself is deleted after its children, since File.delete can't remove a
        // directory that still has entries.
        file.delete();
    }

    /***
     * 检查宿主是否开启debuggable
     * 若host为可调试状态 返回true 否则false
     */
    public static boolean isDebuggable(final Context context) {
        boolean isDebuggable = false;
        try {
            // The application flags are masked with FLAG_DEBUGGABLE; if this throws, for example
            // on a null context, the method returns false.
            isDebuggable = 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {
            // ignore exceptions .
        }
        return isDebuggable;
    }

    /**
     * 将指定的内存数据写入指定的文件
     *
     * @param filename    要写入的文件名称
     * @param content 要写入的内存数据
     */
    public static void writeFile(String filename, String content) {
        try {
            // FileWriter overwrites the file, and println adds a line separator after the content.
            PrintWriter out = new PrintWriter(new FileWriter(filename));
            out.println(content);
            out.close();
        } catch (IOException e) {
            // IO failures are only printed, so the caller isn't told that the write failed.
            e.printStackTrace();
        }
    }

    public static void setComponentEnabled(Context context, Class<?> clazz,
                                           boolean enabled) {
        // A null class leaves every component unchanged.
        if (clazz != null) {
            final ComponentName component = new ComponentName(context, clazz);
            PackageManager pm = context.getPackageManager();

            int newState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            // DONT_KILL_APP asks the system not to kill the app's process when the component state
            // changes.
            pm.setComponentEnabledSetting(component, newState, PackageManager.DONT_KILL_APP);
        }
    }
}

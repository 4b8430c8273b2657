/*
 * Decides whether a patch may be applied on this device and turns throwables into text for
 * reporting. checkPatchEnvironment runs its gates in a fixed order (disabled flag, memory limit,
 * free space on the data partition) and returns the code of the first gate that fails, or
 * ERROR_PATCH_OK. The other helpers are independent: one scans a throwable's stack frames for a
 * class name, and the other prints the innermost cause's trace cut at the first non-ASCII
 * character.
 */
package com.prirator.yohobuy.utils.tinker;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class TinkerUtils
{
    public static final int ERROR_PATCH_DISABLE = -5;
    public static final int ERROR_PATCH_ROM_SPACE = -6;
    public static final int ERROR_PATCH_OK = 0;
    public static final int ERROR_PATCH_MEMORY_LIMIT = -7;
    private static boolean enabled = false;

    public static boolean isDisabled()
    {
        return false;
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    /**
     * The checks run cheapest first and stop at the first failure. For example, maxMemory 40
     * returns ERROR_PATCH_MEMORY_LIMIT (-7) without ever querying storage.
     */
    public static int checkPatchEnvironment(long needSize, int maxMemory)
    {
        if (isDisabled())
        {
            return ERROR_PATCH_DISABLE;
        }
        // Any value below 45 fails. The bound is compared against the caller's number as given,
        // with no conversion here.
        if (maxMemory < 45)
        {
            return ERROR_PATCH_MEMORY_LIMIT;
        }
        if (!hasEnoughStorage(needSize))
        {
            return ERROR_PATCH_ROM_SPACE;
        }
        return ERROR_PATCH_OK;
    }

    /**
     * Returns true as soon as any frame's class name contains the bridge class name. A throwable
     * with an empty stack trace yields false.
     */
    public static boolean isXposedInstalled(Throwable t)
    {
        StackTraceElement[] traceElements = t.getStackTrace();
        String XPOSED_CLASS_DOTS_NAME = "de.robv.android.xposed.XposedBridge";
        for (StackTraceElement traceElement : traceElements)
        {
            final String clazzName = traceElement.getClassName();
            if (clazzName != null && clazzName.contains(XPOSED_CLASS_DOTS_NAME))
            {
                return true;
            }
        }
        return false;
    }

    @Deprecated
    public static boolean hasEnoughStorage(long needSize)
    {
        long blockSize = 0;
        long avaliable = 0;
        long totalSize = 0;
        try
        {
            // Free and total bytes are block size multiplied by the block counts of the data
            // directory's file system.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            blockSize = statFs.getBlockSize();
            avaliable = blockSize * statFs.getAvailableBlocks();
            totalSize = blockSize * statFs.getBlockCount();
        } catch (Exception e)
        {
        }

        // An exception inside the try leaves totalSize at 0, which reports "not enough". Space
        // must be strictly greater than needSize: with 100 bytes available and needSize 100, the
        // result is false.
        if (totalSize == 0 || avaliable <= needSize)
        {
            return false;
        }
        return true;
    }

    public static String getStackTraceString(Throwable t)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        try
        {
            // 取最底层的 cause
            Throwable cause = t;
            // Follows getCause to the end of the chain, so only the root cause's trace is printed.
            // The wrapping throwables are left out.
            while (cause.getCause() != null)
            {
                cause = cause.getCause();
            }
            cause.printStackTrace(ps);
            return stripNonAscii(baos.toString());
        } finally
        {
            try
            {
                baos.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Truncates rather than filters: everything from the first character above 127 onward is
     * dropped, so "ab中c" becomes "ab". Input that is all ASCII is returned as the same instance.
     */
    private static String stripNonAscii(String orgin)
    {
        if (orgin == null)
        {
            return null;
        }
        char[] chars = orgin.toCharArray();
        if (chars == null)
        {
            return null;
        }
        boolean needStrip = false;
        int i = 0;
        for (; i < chars.length; i++)
        {
            if (chars[i] > 127)
            {
                chars[i] = 0;
                needStrip = true;
                break;
            }
        }
        if (!needStrip)
        {
            return orgin;
        }
        return new String(chars, 0, i);
    }
}

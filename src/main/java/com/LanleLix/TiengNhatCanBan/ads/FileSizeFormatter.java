/*
 * Formats byte counts as megabytes with two decimals, so 1572864 bytes becomes "1.50Mb", and joins
 * used and total with a slash.
 */
package com.LanleLix.TiengNhatCanBan.ads;

import java.util.Locale;

public final class FileSizeFormatter {

    private static String formatMegabytes(long sizeBytes) {
        return String.format(Locale.ENGLISH, "%.2fMb",
                sizeBytes / (1024D * 1024D));
    }

    public static String formatUsage(long usedBytes, long totalBytes) {

        return formatMegabytes(usedBytes) + "/" +
                formatMegabytes(totalBytes);
    }
}

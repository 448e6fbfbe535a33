/*
 * Orders AppUsageItem objects by rate, highest first, for sorting the CPU app list.
 */
package com.welrovan.tools;

import java.util.Comparator;

final class AppRateComparator implements Comparator {
    final CPUMonitorHandler handler;

    AppRateComparator(CPUMonitorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final int compare(Object first, Object second) {
        AppUsageItem item1 = (AppUsageItem) first;
        AppUsageItem item2 = (AppUsageItem) second;
        // The reversed comparison gives descending order: rates 3.5 and 1.2 sort as 3.5 then 1.2,
        // and equal rates return 0.
        return item2.rate > item1.rate ? 1 : item2.rate == item1.rate ? 0 : -1;
    }
}

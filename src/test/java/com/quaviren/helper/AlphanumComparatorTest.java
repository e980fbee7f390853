/*
 * Checks the comparator's order for device names: digit runs compare by numeric value, and a name
 * that is a prefix of another comes first.
 */
package com.quaviren.helper;

import static org.junit.Assert.assertEquals;

import com.quaviren.model.DeviceBeanNew;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlphanumComparatorTest {

    @Test
    public void digitRunsCompareByValueAndShorterNameFirst() {
        List<DeviceBeanNew> devices = new ArrayList<>();
        for (String name : Arrays.asList("Van 1", "Bus 10", "Tracker 20000000000", "Bus 9b", "12", "Tracker 10000000000", "Bus 9", "007")) {
            DeviceBeanNew device = new DeviceBeanNew();
            device.setDeviceName(name);
            devices.add(device);
        }
        devices.sort(new AlphanumComparator());
        List<String> sorted = new ArrayList<>();
        devices.forEach(device -> sorted.add(device.getDeviceName()));
        // "Bus 9" precedes "Bus 10" because 9 < 10, and the 11-digit runs, beyond int range, still
        // order by value.
        assertEquals(Arrays.asList("007", "12", "Bus 9", "Bus 9b", "Bus 10", "Tracker 10000000000", "Tracker 20000000000", "Van 1"), sorted);
    }
}

/*
 * Orders DeviceBeanNew objects by device name in a natural order: runs of digits compare as
 * numbers and other runs compare as text. A name that is a whole integer is first reduced to its
 * plain form. Both names are then walked in step, one chunk at a time, until a pair of chunks
 * differs.
 */
package com.quaviren.helper;

import com.quaviren.model.DeviceBeanNew;

import java.math.BigInteger;
import java.util.Comparator;

public class AlphanumComparator implements Comparator<DeviceBeanNew> {
    /**
     * Turns a name that parses wholly as an int into its plain decimal form, so "007" and " 7 "
     * both become "7". Names like "Van 07", values beyond int range, and a null name (whose trim
     * throws) come back unchanged.
     */
    private String removePadding(String s) {
        try {
            return "" + Integer.parseInt(s.trim());
        } catch (Exception e) {
            return s;
        }
    }

    // Compares device names chunk by chunk: runs of digits numerically, other runs as text.
    @Override // java.util.Comparator
    public int compare(DeviceBeanNew device1, DeviceBeanNew device2) {
        String s1 = removePadding(device1.getDeviceName());
        String s2 = removePadding(device2.getDeviceName());
        // A null name on either side, passed through unchanged by removePadding, makes the pair
        // compare as equal.
        if (s2 == null || s1 == null) {
            return 0;
        }
        int thisMarker = 0;
        int thatMarker = 0;
        int s1Length = s1.length();
        int s2Length = s2.length();
        int nextThisIndex;
        int nextThatIndex;
        while (thisMarker < s1Length && thatMarker < s2Length) {
            char thisChar = s1.charAt(thisMarker);
            char thatChar = s2.charAt(thatMarker);
            // Each chunk buffer is as long as its whole name, so its unused tail stays as zero
            // chars. On the digit path, trim drops that tail because it removes every character up
            // to the space; "9" against "10" becomes BigInteger 9 against 10, which is negative.
            char[] thisChunk = new char[s1Length];
            char[] thatChunk = new char[s2Length];
            int thisIndex = 0;
            // Copies characters while they match the first one in being a digit or not. thisMarker
            // is left on the first character of the next chunk, or at the end of the name.
            do {
                nextThisIndex = thisIndex + 1;
                thisChunk[thisIndex] = thisChar;
                int nextThisMarker = thisMarker + 1;
                if (nextThisMarker < s1Length) {
                    thisChar = s1.charAt(nextThisMarker);
                    thisMarker = nextThisMarker;
                    thisIndex = nextThisIndex;
                } else {
                    thisMarker = nextThisMarker;
                    break;
                }
            } while (Character.isDigit(thisChar) == Character.isDigit(thisChunk[0]));
            int thatIndex = 0;
            do {
                nextThatIndex = thatIndex + 1;
                thatChunk[thatIndex] = thatChar;
                int nextThatMarker = thatMarker + 1;
                if (nextThatMarker < s2Length) {
                    thatChar = s2.charAt(nextThatMarker);
                    thatMarker = nextThatMarker;
                    thatIndex = nextThatIndex;
                } else {
                    thatMarker = nextThatMarker;
                    break;
                }
            } while (Character.isDigit(thatChar) == Character.isDigit(thatChunk[0]));
            String str1 = new String(thisChunk);
            String str2 = new String(thatChunk);
            // Two digit chunks compare by value, so "9" sorts before "10", however long the run;
            // otherwise the padded buffers compare as text.
            int result = Character.isDigit(thisChunk[0]) && Character.isDigit(thatChunk[0]) ? new BigInteger(str1.trim()).compareTo(new BigInteger(str2.trim())) : str1.compareTo(str2);
            if (result != 0) {
                return result;
            }
        }
        // Reached only when one name runs out while every chunk so far matched; the shorter name
        // then sorts first.
        return s1Length - s2Length;
    }

    public static void main(String[] argv) {
    }
}

/*
 * Reads, writes and toggles a single bit of an int flag set.
 */
package tv.melsatra.xycraft.core.utils;

public final class BitFlagUtils {
    /**
     * Clears the bit and then ORs in the new value. For example, bitFlag 0b101 with flag false at
     * bit 2 gives 0b001.
     */
    public static int setAccessFlag(int bitFlag, boolean flag, int bit) {
        var set = (flag ? 1 : 0) << bit;
        var temp =  bitFlag & ~(1 << bit);
        return temp | set;
    }

    public static int toggleAccessFlag(int bitFlag, int bit) {
        return setAccessFlag(bitFlag, !getFlag(bitFlag, bit), bit);
    }

    public static boolean getFlag(int bitFlag, int bit) {
        return (bitFlag & (1 << bit)) != 0;
    }

    private BitFlagUtils() {}
}

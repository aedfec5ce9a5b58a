/*
 * Static access point to the per-level Xynergy network: the Net function maps a ServerLevel to its
 * network, and of, xynergyAt and hasXynergy all read through it. They return an empty value or
 * false when no network is installed. Amounts are held in thousandths, and valueToString divides
 * by XynergyUnit to display them.
 */
package tv.melsatra.xycraft.api.xynergy;

import java.text.DecimalFormat;
import java.util.OptionalLong;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IXynergyNet;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class XynergyNetAPI {
    // Shows at most two decimals and drops trailing zeros, with digits grouped in threes; raw 1500
    // prints as 1.5 and raw 2000 prints as 2.
    private static final DecimalFormat formatter = new DecimalFormat("#0.##");

    static {
        formatter.setGroupingSize(3);
        formatter.setGroupingUsed(true);
    }

    // Returns null for every level until setNet installs a real lookup, so the helpers below yield
    // empty or false until then.
    public static Function<ServerLevel, @Nullable IXynergyNet> Net = level -> null;
    public static final long XynergyUnit = 1_000L;

    public static long xynergyUnit(long value) {
        return XynergyUnit * value;
    }

    public static String valueToString(long value) {
        // Raw values of 10^18 or more, or -10^18 or less, print as Infinity or -Infinity instead
        // of a number.
        if (value >= 1_000_000_000_000_000_000L) return "Infinity";
        if (value <= -1_000_000_000_000_000_000L) return "-Infinity";
        return formatter.format((double) value / XynergyUnit);
    }

    public static @Nullable IXynergyNet of(ServerLevel level) {
        return Net.apply(level);
    }

    public static OptionalLong xynergyAt(ServerLevel level, BlockPos pos, IXynergyNet.Polarity polarity) {
        final IXynergyNet lul = of(level);
        return lul != null ? lul.getEnergy(pos, polarity) : OptionalLong.empty();
    }

    public static boolean hasXynergy(ServerLevel level, BlockPos pos) {
        return hasXynergy(level, pos, 0);
    }

    // Passes only when the position is a node and its Net-polarity reading is present and at least
    // value; the two-argument overload uses 0.
    public static boolean hasXynergy(ServerLevel level, BlockPos pos, long value) {
        final var net = of(level);
        if (net != null && net.hasNode(pos)) {
            var netValue = net.getEnergy(pos, IXynergyNet.Polarity.Net);
            return netValue.isPresent() && netValue.getAsLong() >= value;
        }
        return false;
    }

    public static void setNet(Function<ServerLevel, IXynergyNet> net) {
        Net = net;
    }

    private XynergyNetAPI() {}
}

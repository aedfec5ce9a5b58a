/*
 * Static helpers over NeoForge's transfer API. They choose the energy capability from the server
 * config, measure how much a handler would accept or give, move resources between handlers, search
 * slots, and turn slot fill into a redstone proportion. The measuring helpers open a child of the
 * given transaction and close it without committing, so any change they cause rolls back.
 * Overloads without a transaction use TransactionUtils' current transaction as the parent.
 */
package tv.melsatra.xycraft.core.utils.handlers;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.ItemCapability;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.energy.EnergyHandlerUtil;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.config.EnergyParadigm;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;

public final class HandlerUtil {
    /**
     * Nested and anonymous classes report their enclosing class's simple name, so a handler of
     * class Outer$Inner prints as "Outer". Top-level classes, whose enclosing class is null,
     * report their own simple name.
     */
    public static String getPrintableName(final Object handler) {
        final Class<?> clazz = handler.getClass();
        final Class<?> enclosingClass = clazz.getEnclosingClass();
        return Objects.requireNonNullElse(enclosingClass, clazz).getSimpleName();
    }

    public static ItemCapability<EnergyHandler, ItemAccess> getEnergyCapToken() {
        // The config value is cast to EnergyParadigm. Xynergy selects the mod's own item
        // capability, and Neo selects NeoForge's standard energy item capability.
        return switch ((EnergyParadigm) XyCore.ServerConfig.Paradigm.get()) {
            case Xynergy -> CoreCapabilities.XynergyHandler.ITEM;
            case Neo -> Capabilities.Energy.ITEM;
        };
    }

    public static @Nullable EnergyHandler getEnergyHandlerFromStack(final ItemStack stack) {
        // The result is null when the stack exposes no handler for the selected capability.
        return ItemAccess.forStack(stack).getCapability(getEnergyCapToken());
    }

    public static int move(@Nullable final EnergyHandler from,
                           @Nullable final EnergyHandler to,
                           final int amount,
                           @Nullable final TransactionContext transaction) {
        return EnergyHandlerUtil.move(from, to, amount, transaction);
    }

    public static boolean canAcceptEnergy(@Nullable final EnergyHandler handler) {
        // The simulation is parented to whatever TransactionUtils reports as the current
        // transaction.
        return getInsertableAmount(handler, TransactionUtils.currentTransaction()) > 0;
    }

    public static boolean canAcceptEnergy(@Nullable final EnergyHandler handler, @Nullable final TransactionContext transaction) {
        return getInsertableAmount(handler, transaction) > 0;
    }

    public static int getInsertableAmount(@Nullable final EnergyHandler handler) {
        return getInsertableAmount(handler, TransactionUtils.currentTransaction());
    }

    /**
     * A null handler counts as accepting nothing.
     */
    public static int getInsertableAmount(@Nullable final EnergyHandler handler, @Nullable final TransactionContext transaction) {
        if (handler == null) {
            return 0;
        }
        // Offering Integer.MAX_VALUE asks how much the handler would take at most. The simulation
        // closes uncommitted, so the insert rolls back. For a CallbackVoidEnergyHandler this
        // returns 2,000,000,000, and the journal entry is reverted, so the Void callback does not
        // fire.
        try (final Transaction simulation = Transaction.open(transaction)) {
            return handler.insert(Integer.MAX_VALUE, simulation);
        }
    }

    public static int getExtractableAmount(@Nullable final EnergyHandler handler, @Nullable final TransactionContext transaction) {
        if (handler == null) {
            return 0;
        }
        // This is the extraction mirror of the insert simulation: it requests Integer.MAX_VALUE
        // and rolls back on close.
        try (final Transaction simulation = Transaction.open(transaction)) {
            return handler.extract(Integer.MAX_VALUE, simulation);
        }
    }

    public static <T extends Resource> int move(@Nullable final ResourceHandler<T> from,
                                                @Nullable final ResourceHandler<T> to,
                                                final int amount,
                                                @Nullable final TransactionContext transaction) {
        // The filter accepts every resource, so nothing is excluded from the move.
        return move(from, to, (resource) -> true, amount, transaction);
    }

    public static <T extends Resource> int move(@Nullable final ResourceHandler<T> from,
                                                @Nullable final ResourceHandler<T> to,
                                                final Predicate<T> filter,
                                                final int amount,
                                                @Nullable final TransactionContext transaction) {
        return ResourceHandlerUtil.moveStacking(from, to, filter, amount, transaction);
    }

    public static <T extends Resource> int getExtractableAmount(@Nullable final ResourceHandler<T> from,
                                                                final int index, final T fromResource,
                                                                final int amount, final TransactionContext subTransaction) {
        if (from == null) {
            return 0;
        }
        // This simulates extraction from one specific slot with a given resource and cap,
        // reporting what that slot could give without changing it.
        try (Transaction simulatedExtract = Transaction.open(subTransaction)) {
            return from.extract(index, fromResource, amount, simulatedExtract);
        }
    }

    public static <T extends Resource> boolean contains(@Nullable final ResourceHandler<T> handler, final T resource) {
        return indexOf(handler, resource) != -1;
    }

    /**
     * A null handler and a resource held in no slot both give -1, which is what contains tests
     * against.
     */
    public static <T extends Resource> int indexOf(@Nullable final ResourceHandler<T> handler, T resource) {
        if (handler == null) {
            return -1;
        }

        final int size = handler.size();
        // The scan is linear from slot 0 and returns the first match, so a resource held in slots
        // 2 and 5 gives 2.
        for (int index = 0; index < size; index++) {
            if (resource.equals(handler.getResource(index))) {
                return index;
            }
        }

        return -1;
    }

    /**
     * The handler must not be null. Empty slots are skipped, and the default is returned only when
     * every slot is empty or the handler has no slots.
     */
    public static <T extends Resource> T getFirstResourceOrDefault(final ResourceHandler<T> handler, final T defaultResource) {
        final int size = handler.size();
        for (int i = 0; i < size; i++) {
            final T resource = handler.getResource(i);
            if (!resource.isEmpty()) {
                return resource;
            }
        }

        return defaultResource;
    }

    /**
     * Averages the fill ratio only over slots that hold something and have positive capacity, and
     * clamps each ratio to 1. For example, slots at 500/1000, 0/1000 and 2000/1000 give (0.5 + 1)
     * / 2 = 0.75, because the empty slot is left out of both the sum and the count.
     */
    public static <T extends Resource> float getRedstoneProportionFromResourceHandler(final ResourceHandler<T> handler) {
        float proportion = 0;
        int sampleCount = 0;
        final int size = handler.size();
        for (int index = 0; index < size; index++) {
            final long indexFill = handler.getAmountAsLong(index);
            if (indexFill <= 0) continue;
            final long capacity = handler.getCapacityAsLong(index, handler.getResource(index));
            if (capacity <= 0) continue;
            proportion += Math.min(1, indexFill / (float) capacity);
            sampleCount++;
        }

        // No sampled slots returns 0 instead of dividing by zero.
        if (sampleCount == 0) {
            return 0;
        }

        return proportion / sampleCount;
    }

    private HandlerUtil() {
    }
}

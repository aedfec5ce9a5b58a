package tv.melsatra.xycraft.machines.client.content.multiblock;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.FastVolumeLookup;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.machines.XyMachines;

/**
 * Per-level record of the formed tanks the client knows about. It is attached as a capability to
 * each Level and keyed by each tank's packed min corner.
 */
@AutoRegisterCapability
public class ClientTankCache {
    private static final Capability<ClientTankCache> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    /**
     * Throws IllegalStateException when no cache is attached, for example when init never ran.
     */
    public static ClientTankCache of(Level level) {
        return level.getCapability(CAPABILITY).orElseThrow(IllegalStateException::new);
    }

    private final Long2ObjectMap<ClientTankMultiBlock> tanks = new Long2ObjectOpenHashMap<>();

    public Iterable<ClientTankMultiBlock> list() {
        return this.tanks.values();
    }

    @Nullable
    public ClientTankMultiBlock get(BlockPos pos) {
        // Matches only a tank's min corner. Any other position, even inside a tank, returns null.
        return this.tanks.get(pos.m_121878_());
    }

    public void load(CompoundTag tag) {
        // Tags without "min" are ignored. "max" is then read unconditionally, and a missing
        // "fluid" gives an empty stack.
        if (!tag.m_128441_("min")) {
            return;
        }
        this.add(BlockPos.m_122022_(tag.m_128454_("min")), BlockPos.m_122022_(tag.m_128454_("max")), tag.m_128441_("fluid") ? FluidStack.loadFluidStackFromNBT(tag.m_128469_("fluid")) : FluidStack.EMPTY);
    }

    public void add(BlockPos min, BlockPos max, FluidStack fluid) {
        final var tank = new ClientTankMultiBlock(min, max, fluid);
        // A second add for the same min is dropped. The existing tank keeps its fluid history and
        // the new object is discarded.
        if (this.tanks.containsKey(min.m_121878_())) {
            return;
        }
        this.tanks.put(min.m_121878_(), tank);
        // The tank is also registered in the client level's volume lookup so that interior
        // positions resolve to it. remove must undo both entries.
        FastVolumeLookup.of(Utils.getClientLevel(), ClientTankMultiBlock.class).add(tank, min, max);
    }

    public void remove(BlockPos pos) {
        final var removed = this.tanks.remove(pos.m_121878_());
        if (removed != null) {
            FastVolumeLookup.of(Utils.getClientLevel(), ClientTankMultiBlock.class).remove(removed);
        }
    }

    public static void init() {
        final ResourceLocation resourceLocation = new ResourceLocation(XyMachines.ModId, "client_tank_cache");
        // Every Level that fires the event after init gets its own cache, created lazily on first
        // access.
        MinecraftForge.EVENT_BUS.addGenericListener(Level.class, (AttachCapabilitiesEvent<Level> event) -> {
            final LazyOptional<ClientTankCache> lazyOptional = LazyOptional.of(ClientTankCache::new);
            event.addCapability(resourceLocation, new ICapabilityProvider() {
                @NotNull
                @Override
                public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
                    return CAPABILITY.orEmpty(cap, lazyOptional);
                }
            });
        });
    }
}

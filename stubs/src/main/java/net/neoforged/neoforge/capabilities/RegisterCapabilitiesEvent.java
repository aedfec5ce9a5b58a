// Stand-in for the host's RegisterCapabilitiesEvent: stores capability providers into the capabilities.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public RegisterCapabilitiesEvent() {
    }

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        Objects.requireNonNull(provider);
        if (blocks.length == 0) throw new IllegalArgumentException("Must register at least one block");
        for (Block block : blocks) {
            capability.blockProviders.computeIfAbsent(Objects.requireNonNull(block), b -> new ArrayList<>()).add(provider);
        }
    }

    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> blockEntityType, ICapabilityProvider<? super BE, C, T> provider) {
        Objects.requireNonNull(provider);
        ICapabilityProvider<BlockEntity, C, T> erased = (ICapabilityProvider<BlockEntity, C, T>) (ICapabilityProvider<?, C, T>) provider;
        // Stored under the block entity type alone, so isBlockRegistered in this stub stays false
        // for the type's blocks. NeoForge registers the wrapped provider on each valid block of
        // the type, which makes isBlockRegistered true for those blocks.
        capability.blockEntityProviders.computeIfAbsent(Objects.requireNonNull(blockEntityType), t -> new ArrayList<>()).add(erased);
    }

    public boolean isBlockRegistered(BlockCapability<?, ?> capability, Block block) {
        return capability.blockProviders.containsKey(block);
    }

    /** Excludes the capability from {@link BlockCapability#getAllProxyable()}. */
    public void setNonProxyable(BlockCapability<?, ?> capability) {
        capability.proxyable = false;
    }

    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        Objects.requireNonNull(provider);
        if (items.length == 0) throw new IllegalArgumentException("Must register at least one item");
        for (ItemLike item : items) {
            capability.providers.computeIfAbsent(Objects.requireNonNull(item.asItem()), i -> new ArrayList<>()).add(provider);
        }
    }

    public boolean isItemRegistered(ItemCapability<?, ?> capability, ItemLike item) {
        return capability.providers.containsKey(item.asItem());
    }

    @SuppressWarnings("unchecked")
    public <T, C, E extends Entity> void registerEntity(EntityCapability<T, C> capability, EntityType<E> entityType, ICapabilityProvider<? super E, C, T> provider) {
        Objects.requireNonNull(provider);
        ICapabilityProvider<Entity, C, T> erased = (ICapabilityProvider<Entity, C, T>) (ICapabilityProvider<?, C, T>) provider;
        capability.providers.computeIfAbsent(Objects.requireNonNull(entityType), t -> new ArrayList<>()).add(erased);
    }

    public boolean isEntityRegistered(EntityCapability<?, ?> capability, EntityType<?> entityType) {
        return capability.providers.containsKey(entityType);
    }
}

// Stand-in for NeoForge's RegisterClientExtensionsEvent: attaches client extensions to blocks and fluid types.
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.fluids.FluidType;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    private final Map<Block, IClientBlockExtensions> blocks = new LinkedHashMap<>();
    private final Map<FluidType, IClientFluidTypeExtensions> fluidTypes = new LinkedHashMap<>();

    public void registerBlock(IClientBlockExtensions extensions, Block... targets) {
        for (Block block : targets) {
            if (blocks.putIfAbsent(block, extensions) != null) {
                throw new IllegalStateException("Block already has client extensions: " + block);
            }
        }
    }

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... targets) {
        for (FluidType type : targets) {
            if (fluidTypes.putIfAbsent(type, extensions) != null) {
                throw new IllegalStateException("Fluid type already has client extensions: " + type);
            }
        }
    }

    public IClientBlockExtensions getBlockExtensions(Block block) {
        return blocks.getOrDefault(block, IClientBlockExtensions.DEFAULT);
    }

    public IClientFluidTypeExtensions getFluidTypeExtensions(FluidType type) {
        return fluidTypes.getOrDefault(type, IClientFluidTypeExtensions.DEFAULT);
    }
}

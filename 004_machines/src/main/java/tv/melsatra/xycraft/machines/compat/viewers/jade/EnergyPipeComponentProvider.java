/*
 * Client half of the energy pipe debug tooltip: it reads the values the server provider wrote
 * under the shared keys and shows them as lines of the tooltip.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jade;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.MathUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public enum EnergyPipeComponentProvider implements IBlockComponentProvider {
    INSTANCE;

    @Override public void appendTooltip(ITooltip iTooltip, BlockAccessor blockAccessor, IPluginConfig iPluginConfig) {
        var block = blockAccessor.getBlock();
        // Registered for every PipeBlock, so other pipe blocks are ignored here.
        if (block != MachinesContent.Block.PipeEnergy.block()) return;
     
        var compoundTag = blockAccessor.getServerData();

        Optional<String> id = compoundTag.getString("graph_id");
        Optional<Integer> count = compoundTag.getInt("pipe_count");
        Optional<Long> stored = compoundTag.getLong("stored");
        Optional<String> handlers = compoundTag.getString("handlers");
        Optional<String> demands = compoundTag.getString("demands");
        
        // A missing id means the server wrote nothing, for example when no tablet is held, so no
        // lines are added.
        if (id.isEmpty()) return;
        
        // The colour index comes from the hash of the truncated id string (Optional's hash equals
        // its value's), so a given graph keeps the same colour from one tooltip to the next.
        int color = MathUtils.fromArray(Mth.abs(id.hashCode()) % 4, DyeColors.LightBlue, DyeColors.Lime, DyeColors.Yellow).getColor();
        
        iTooltip.add(Component.literal("Id: " + id.get()).withColor(color));
        iTooltip.add(Component.literal("Pipe Count: " + count.get()));
        iTooltip.add(Component.literal("Buffered: " + stored.get()));
        iTooltip.add(Component.literal("Handlers: " + handlers.get()));
        iTooltip.add(Component.literal("Demands:  " + demands.get()));
    }

    @Override public Identifier getUid() {
        return XyCraft.id("energy_pipe_debug");
    }
}

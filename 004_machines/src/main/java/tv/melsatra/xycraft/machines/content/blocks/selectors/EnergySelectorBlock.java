/*
 * Defines the energy selector block, which hands out the shared InfiniteEnergyHandler instance as
 * an energy capability on accessible sides and supports wrench rotation. The constructor marks the
 * block as carrying capabilities and records it in the position map for the energy selector
 * system. The annotated event method binds both capabilities to the registered block.
 */
package tv.melsatra.xycraft.machines.content.blocks.selectors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.handlers.InfiniteEnergyHandler;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class EnergySelectorBlock extends BaseSelectorBlock {
    public EnergySelectorBlock(BlockBehaviour.Properties properties) {
        super(properties, Entity::new);
        registerHasCapability();
        registerToPosMap(MachinesAttachments.Systems.ENERGY_SELECTOR);
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        event.registerBlock(
                Capabilities.Energy.BLOCK, (level, pos, state, blockEntity, context) -> {
                    // Returns null when there is no entity or when isInaccessibleSide rejects the
                    // queried side, so no energy capability is exposed there. Every other query
                    // receives the same single handler object.
                    if (blockEntity == null || isInaccessibleSide(context, state)) return null;
                    return InfiniteEnergyHandler.Instance;
                },
                MachinesContent.Block.EnergySelector.block()
        );

        // Wrench behaviour is delegated unchanged to the common rotate registration.
        event.registerBlock(
                CoreCapabilities.WrenchBlock.BLOCK, (level, pos, state, blockEntity, context) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, context),
                MachinesContent.Block.EnergySelector.block()
        );
    }

    /**
     * Carries no state of its own and exists so the block has an entity of the registered energy
     * selector type.
     */
    public static class Entity extends XyBlockEntity {
        public Entity(BlockPos pos, BlockState state) {
            super(tv.melsatra.xycraft.machines.content.registries.MachinesContent.Block.EnergySelector.entity(), pos, state);
        }
    }
}

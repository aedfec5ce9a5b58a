/*
 * Describes the smelter multiblock: its structure and model identifiers, item-only capability
 * support, and the registered tick system and instance factory for each built smelter.
 */
package tv.melsatra.xycraft.machines.content.multiblock.machine;

import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;

import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.content.systems.IMachineTickSystem;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.multiblock.producers.SmelterInstance;
import tv.melsatra.xycraft.machines.content.registries.MachinesSystems;

public class SmelterMultiBlockType implements IMultiBlockType<SmelterInstance> {
    private static final Identifier STRUCTURE_ID = XyMachines.id("multiblock/smelter");
    private static final Identifier MODEL_ID = XyMachines.id("smelter");

    @Override
    public Identifier structureId() {
        return STRUCTURE_ID;
    }

    @Override
    public Identifier modelId() {
        return MODEL_ID;
    }

    @Override
    public VoxelShape voxelShape() {
        return null;
    }

    @Override
    public boolean supports(BlockCapability<?, ?> capToken) {
        // Only the item block capability is supported, so fluid and other capability queries
        // return false.
        return capToken == Capabilities.Item.BLOCK;
    }

    @Override
    public IMachineTickSystem<SmelterInstance, SmelterMultiBlockType> system() {
        // The raw cast hands back the registered smelter system under this type's generic return
        // type, unchecked at compile time.
        return (IMachineTickSystem) MachinesSystems.SMELTER.get();
    }

    @Override
    public SmelterInstance instantiate(long posId) {
        // Each built smelter gets a fresh instance keyed by the given posId.
        return SmelterInstance.create(posId);
    }
}

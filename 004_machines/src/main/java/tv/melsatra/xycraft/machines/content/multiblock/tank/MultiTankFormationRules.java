/*
 * Decides which blocks may form a tank multiblock: walls, edges and inner blocks each check their
 * valid tag, then their invalid tag, and an untagged block falls back to the shared FormationRules
 * check.
 */
package tv.melsatra.xycraft.machines.content.multiblock.tank;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.utils.multiblock.BlockUsage;
import tv.melsatra.xycraft.core.utils.multiblock.FormationRules;
import tv.melsatra.xycraft.machines.XyMachines;

class MultiTankFormationRules implements FormationRules {
    public int getMaxSize(Direction.Axis axis) {
        // The same configured limit applies to every axis.
        return XyMachines.ServerConfig.TankSizeLimit.get();
    }

    public boolean isValid(BlockGetter level, BlockPos pos, BlockUsage type) {
        BlockState state = level.getBlockState(pos);
        if (type == BlockUsage.WALL) {
            if (state.is(XyCraftTags.Blocks.TANK_MULTI_BLOCK_VALID_FACE)) return true;
            if (state.is(XyCraftTags.Blocks.TANK_MULTI_BLOCK_INVALID_FACE)) return false;
        } else if (type == BlockUsage.EDGE) {
            if (state.is(XyCraftTags.Blocks.TANK_MULTI_BLOCK_VALID_FRAME)) return true;
            if (state.is(XyCraftTags.Blocks.TANK_MULTI_BLOCK_INVALID_FRAME)) return false;
        } else if (type == BlockUsage.INNER) {
            // Tags come first, so a block tagged invalid for the inside is refused even if it is
            // air or generally accepted.
            if (state.is(XyCraftTags.Blocks.TANK_MULTI_BLOCK_VALID_EMPTY)) return true;
            if (state.is(XyCraftTags.Blocks.TANK_MULTI_BLOCK_INVALID_EMPTY)) return false;
            if (FormationRules.isBlockGenerallyAccepted(level, pos, type)) return true;
            // Untagged inner blocks that the general rule refuses are still accepted if they are
            // air.
            return state.isAir();
        }
        // Covers untagged wall and edge blocks and any other usage type.
        return FormationRules.isBlockGenerallyAccepted(level, pos, type);
    }
}

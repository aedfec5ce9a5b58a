/*
 * Contract mapping an origin block, a facing direction and a radius to a stream of block
 * positions.
 */
package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.logic;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

@FunctionalInterface
public interface BlockSearchLogic {
    Stream<BlockPos> getPositions(Level level, BlockPos origin, Direction dir, int radius);
}

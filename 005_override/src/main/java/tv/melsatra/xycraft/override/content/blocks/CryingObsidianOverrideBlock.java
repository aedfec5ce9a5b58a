package tv.melsatra.xycraft.override.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;

/**
 * Colored crying obsidian: it weeps obsidian tears from its open sides like the vanilla block.
 */
public class CryingObsidianOverrideBlock extends ColoredBlock {
    public CryingObsidianOverrideBlock(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
        super(color, properties);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // One try in five per display tick, from a random side other than the top. A side covered
        // by a sturdy face does not drip.
        if (random.nextInt(5) != 0) return;
        var direction = Direction.getRandom(random);
        if (direction == Direction.UP) return;

        var neighborPos = pos.relative(direction);
        var neighborState = level.getBlockState(neighborPos);
        if (state.canOcclude() && neighborState.isFaceSturdy(level, neighborPos, direction.getOpposite())) return;

        // On the chosen side the particle sits just outside the face; along the other axes it is
        // anywhere on the face.
        double x = direction.getStepX() == 0 ? random.nextDouble() : 0.5 + direction.getStepX() * 0.6;
        double y = direction.getStepY() == 0 ? random.nextDouble() : 0.5 + direction.getStepY() * 0.6;
        double z = direction.getStepZ() == 0 ? random.nextDouble() : 0.5 + direction.getStepZ() * 0.6;
        level.addParticle(ParticleTypes.DRIPPING_OBSIDIAN_TEAR, pos.getX() + x, pos.getY() + y, pos.getZ() + z, 0.0, 0.0, 0.0);
    }
}

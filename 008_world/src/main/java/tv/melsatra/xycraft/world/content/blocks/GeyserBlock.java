package tv.melsatra.xycraft.world.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/**
 * Ore geyser: the node block that the geyser structures place and the ore tap draws from. It is a
 * natural resource, so it cannot be broken in survival nor pushed, and it vents steam from its top.
 */
public class GeyserBlock extends XyBlock.WithEntity {
    public GeyserBlock(Properties properties) {
        // Bedrock-like hardness and resistance; the loot table drops nothing anyway.
        super(properties
                .mapColor(MapColor.STONE)
                .sound(SoundType.STONE)
                .strength(-1.0F, 3600000.0F)
                .pushReaction(PushReaction.BLOCK), Entity::new);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A thin plume rises all the time, and about once in eight display ticks a denser burst
        // shoots up. Nothing is vented while the top is covered.
        if (!level.getBlockState(pos.above()).isAir()) return;
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 1.0;
        double z = pos.getZ() + 0.5;

        level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                x + (random.nextDouble() - 0.5) * 0.3, y, z + (random.nextDouble() - 0.5) * 0.3,
                0.0, 0.05 + random.nextDouble() * 0.03, 0.0);

        if (random.nextInt(8) == 0) {
            for (int i = 0; i < 6; i++) {
                level.addParticle(ParticleTypes.CLOUD,
                        x + (random.nextDouble() - 0.5) * 0.4, y + random.nextDouble() * 0.5, z + (random.nextDouble() - 0.5) * 0.4,
                        (random.nextDouble() - 0.5) * 0.05, 0.25 + random.nextDouble() * 0.2, (random.nextDouble() - 0.5) * 0.05);
            }
        }
    }

    public static class Entity extends XyBlockEntity {
        public Entity(BlockPos pos, BlockState state) {
            super(WorldContent.Block.Geyser.entity(), pos, state);
        }
    }
}

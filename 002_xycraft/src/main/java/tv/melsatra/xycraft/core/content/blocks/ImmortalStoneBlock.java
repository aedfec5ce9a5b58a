/*
 * Builds hard-to-break coloured stone blocks. Each static factory applies a material preset from
 * CommonBlockProperties, then overrides strength: mining takes a third of obsidian's time, and
 * explosion resistance is 9001. The block can serve as a portal frame, and the only entities
 * allowed to destroy it are players.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContentMap;

public class ImmortalStoneBlock extends ColoredBlock {
    protected ImmortalStoneBlock(XyCraftColors color, Properties props, BlockContentMap<?> map) {
        super(color, props);
    }

    public static ImmortalStoneBlock kivi(XyCraftColors color, BlockBehaviour.Properties props, BlockContentMap<?> map) {
        return new ImmortalStoneBlock(color, applyImmortalProperties(CommonBlockProperties.kivi(props)), map);
    }

    public static ImmortalStoneBlock marble(XyCraftColors color, BlockBehaviour.Properties props, BlockContentMap<?> map) {
        return new ImmortalStoneBlock(color, applyImmortalProperties(CommonBlockProperties.marble(props)), map);
    }

    public static ImmortalStoneBlock aluminum(XyCraftColors color, BlockBehaviour.Properties props, BlockContentMap<?> map) {
        return new ImmortalStoneBlock(color, applyImmortalProperties(CommonBlockProperties.aluminum(props)), map);
    }

    private static BlockBehaviour.Properties applyImmortalProperties(BlockBehaviour.Properties properties) {
        // Applied after the material preset, so this destroy time and resistance replace whatever
        // strength the preset set.
        return properties.strength(Blocks.OBSIDIAN.defaultDestroyTime() / 3.F, 9001.F);
    }

    /**
     * Returns true for every state, so the block can stand in for obsidian when a portal frame is
     * checked.
     */
    @Override public boolean isPortalFrame(BlockState state, BlockGetter level, BlockPos pos) { return true; }

    @Override
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) { return entity.getType() == EntityType.PLAYER || entity instanceof Player; }

    @Override
    public void onBlockExploded(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion) {
        super.onBlockExploded(state, level, pos, explosion);
    }
}

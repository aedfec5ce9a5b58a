/*
 * Reusable BlockBehaviour.Properties presets: most set sound, map color, note instrument, tool
 * requirement and hardness on the given builder and return it for further chaining. The never
 * overloads return false and match the shapes of the Properties predicates. glass passes them as
 * method references to turn off spawning, redstone conduction, suffocation and view blocking.
 * machine delegates to kivi.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

public class CommonBlockProperties {
    /**
     * The three-argument form fits state predicates such as isRedstoneConductor; the four-argument
     * form adds the entity type for isValidSpawn.
     */
    public static boolean never(BlockState state, BlockGetter getter, BlockPos pos) {
        return false;
    }

    public static boolean never(BlockState state, BlockGetter getter, BlockPos pos, EntityType<?> entityType) {
        return false;
    }

    public static BlockBehaviour.Properties kivi(BlockBehaviour.Properties props) {
        return props
                .mapColor(MapColor.COLOR_GRAY)
                .sound(SoundType.DEEPSLATE)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .requiresCorrectToolForDrops()
                .strength(Blocks.STONE.defaultDestroyTime());
    }

    public static BlockBehaviour.Properties marble(BlockBehaviour.Properties props) {
        return props
                .mapColor(MapColor.TERRACOTTA_WHITE)
                .sound(SoundType.DEEPSLATE)
                .instrument(NoteBlockInstrument.FLUTE)
                .requiresCorrectToolForDrops()
                .strength(Blocks.STONE.defaultDestroyTime());
    }

    public static BlockBehaviour.Properties aluminum(BlockBehaviour.Properties props) {
        return props
                .requiresCorrectToolForDrops().strength(3f, 6f)
                .mapColor(DyeColor.WHITE)
                .instrument(NoteBlockInstrument.TRUMPET)
                .sound(SoundType.COPPER)
                .requiresCorrectToolForDrops()
                .strength(Blocks.COPPER_BLOCK.defaultDestroyTime());
    }

    public static BlockBehaviour.Properties glass(BlockBehaviour.Properties props) {
        return props
                .strength(0.3F)
                .noOcclusion()
                .instrument(NoteBlockInstrument.XYLOPHONE)
                .sound(SoundType.AMETHYST)
                .destroyTime(Blocks.GLASS.defaultDestroyTime())
                .noOcclusion()
                .isValidSpawn(CommonBlockProperties::never)
                .isRedstoneConductor(CommonBlockProperties::never)
                .isSuffocating(CommonBlockProperties::never)
                .isViewBlocking(CommonBlockProperties::never);
    }

    public static BlockBehaviour.Properties xychorium(BlockBehaviour.Properties props) {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.AMETHYST_BLOCK).sound(SoundType.AMETHYST).requiresCorrectToolForDrops().strength(Blocks.STONE.defaultDestroyTime());
    }

    public static BlockBehaviour.Properties machine() {
        // Starts from empty properties, so a machine gets exactly the kivi settings.
        return machine(BlockBehaviour.Properties.of());
    }

    public static BlockBehaviour.Properties machine(BlockBehaviour.Properties props) {
        // Machines share kivi's look, sound and hardness, so changing kivi changes them too.
        return kivi(props);
    }
}

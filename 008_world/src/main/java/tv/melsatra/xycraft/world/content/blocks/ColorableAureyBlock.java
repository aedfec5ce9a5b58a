/*
 * Dye-colorable Aurey blocks that can also be wrenched between two paired variant maps, plus
 * registration of the Colorable block capability for them. Each block holds its own map and an
 * other-fx map. Using a wrench without sneaking replaces the block with the entry of the same
 * color from the other map, copying matching state properties. The factories choose between plain
 * and light-15 blocks and whether a pair exists, and one subscriber covers all eight Aurey maps.
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.EnumMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.blocks.ColorableBlock;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.world.XyWorld;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/**
 * The event bus finds subscriber methods through reflection, so they have no callers in code.
 */
@SuppressWarnings("unused")
@EventBusSubscriber(modid = XyWorld.MOD_ID)
public class ColorableAureyBlock extends ColorableBlock<DyeColors> {
    /**
     * Map that holds the paired variant to swap to; when it equals getMap(), the wrench swap is
     * skipped.
     */
    private final BlockContentMap<DyeColors> _otherFxMap;
    protected ColorableAureyBlock(DyeColors color, BlockBehaviour.Properties properties, BlockContentMap<DyeColors> map, BlockContentMap<DyeColors> fxMap) {
        super(color, properties, map);
        _otherFxMap = fxMap;
    }

    public static ColorableAureyBlock base(DyeColors color, Properties properties, BlockContentMap<DyeColors> map, BlockContentMap<DyeColors> fxMap){
        return new ColorableAureyBlock(color, properties, map, fxMap);
    }

    /**
     * Passes map as both maps, so the swap applies only if getMap() differs from it.
     */
    public static ColorableAureyBlock base(DyeColors color, Properties properties, BlockContentMap<DyeColors> map){
        return base(color, properties, map,map);
    }

    /**
     * Every state of the block emits light level 15.
     */
    public static ColorableAureyBlock glow(DyeColors color, Properties properties, BlockContentMap<DyeColors> map, BlockContentMap<DyeColors> fxMap){
        return new ColorableAureyBlock(color, properties.lightLevel(state -> 15), map, fxMap);
    }

    public static ColorableAureyBlock glow(DyeColors color, Properties properties, BlockContentMap<DyeColors> map){
        return glow(color, properties.lightLevel(state -> 15), map,map);
    }

    /**
     * Returns the inherited ColorSource cast to DyeColors; it is the key used to find the same
     * color in the paired map.
     */
    public DyeColors getCurrentColor(){
        return (DyeColors) ColorSource;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Spawn-permission handling runs first, and any result other than PASS ends the
        // interaction.
        var allowSpawns = ColoredBlock.tryToAllowSpawns(state,level,pos,player,hand);
        if(allowSpawns != InteractionResult.PASS) return allowSpawns;

        // Wrenching swaps the block to its counterpart in the other fx map, keeping the color
        if(_otherFxMap != getMap() && WrenchCapability.isValidToolInMainHand(player, hand,true) && !player.isShiftKeyDown()){
            // withPropertiesOf copies the values of properties both states share, so only the
            // variant changes; setBlockAndUpdate also notifies neighbors.
            level.setBlockAndUpdate(pos,_otherFxMap.get(getCurrentColor()).block().withPropertiesOf(state));
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }
        // Sneaking, using no wrench, or having no pair falls through to the base colorable
        // behaviour.
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    /**
     * Collects the block of each entry. An EnumMap iterates in enum declaration order, so the
     * array follows color order. The call sites pass BlockContentMap here, which means it is an
     * EnumMap.
     */
    private static <T extends Enum<T>> Block[] getFromMap(EnumMap<T,BlockContent> map) {
        return map.values().stream().map(BlockContent::block).toArray(Block[]::new);
    }

    /**
     * Registers the dye-color capability provider for every block of one map.
     */
    private static void register(RegisterCapabilitiesEvent event, BlockContentMap<DyeColors> map){
        event.registerBlock(CoreCapabilities.Colorable.BLOCK,
                ColoredBlock.dyeColorCap(map),
                getFromMap(map));
    }

    /**
     * Covers all eight Aurey maps: four are registered inline and four through register, each with
     * a provider bound to its own map.
     */
    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event){
        event.registerBlock(CoreCapabilities.Colorable.BLOCK,
                ColoredBlock.dyeColorCap(WorldContent.Block.AureyBlockMatte),
                getFromMap(WorldContent.Block.AureyBlockMatte));

        event.registerBlock(CoreCapabilities.Colorable.BLOCK,
                ColoredBlock.dyeColorCap(WorldContent.Block.AureyBlockMatteGlowing),
                getFromMap(WorldContent.Block.AureyBlockMatteGlowing));

        event.registerBlock(CoreCapabilities.Colorable.BLOCK,
                ColoredBlock.dyeColorCap(WorldContent.Block.AureyBlockFx),
                getFromMap(WorldContent.Block.AureyBlockFx));

        event.registerBlock(CoreCapabilities.Colorable.BLOCK,
                ColoredBlock.dyeColorCap(WorldContent.Block.AureyBlockFxGlowing),
                getFromMap(WorldContent.Block.AureyBlockFxGlowing));

        register(event, WorldContent.Block.AureyBlockAnti);
        register(event, WorldContent.Block.AureyBlockAntiGlowing);
        register(event, WorldContent.Block.AureyBlockAntiFlat);
        register(event, WorldContent.Block.AureyBlockAntiFlatGlowing);
    }
}

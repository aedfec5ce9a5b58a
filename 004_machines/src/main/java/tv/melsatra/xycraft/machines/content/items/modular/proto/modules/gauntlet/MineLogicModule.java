/*
 * Supplies the block-search strategy that picks which extra positions a gauntlet breaks around a
 * mined block. The three strategies are area (a flat 3x3 patch facing the struck side), vein
 * (connected blocks of the same type) and tree (connected logs plus their leaves). Each returns a
 * stream of positions. The static of methods find the first MineLogicModule installed in a stack's
 * module container. Installing one also sets the ToolActivation component. At most one mining
 * logic can be installed at a time.
 */
package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.capabilities.modular.IModule;
import tv.melsatra.xycraft.api.capabilities.modular.IModuleContainer;
import tv.melsatra.xycraft.api.capabilities.modular.ModuleType;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.IToolModule;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.logic.BlockSearchLogic;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.logic.VeinSearch;
import tv.melsatra.xycraft.machines.content.registries.MachinesDataComponents;

public record MineLogicModule(BlockSearchLogic logic) implements IToolModule {
    public static MineLogicModule area() { return new MineLogicModule(area); }

    public static MineLogicModule vein() { return new MineLogicModule(vein); }

    public static MineLogicModule tree() { return new MineLogicModule(tree); }

    public static MineLogicModule of(ItemStack stack) {
        var cap = stack.getCapability(IModuleContainer.ITEM);
        // A stack without the capability gives null here, which the overload below turns into a
        // null result.
        return of(cap);
    }

    public static MineLogicModule of(IModuleContainer storage) {
        if (storage == null)
            return null;

        var list = storage.getInstalledModules();
        for (var moduleRecord : list)
            if (moduleRecord.module() instanceof MineLogicModule found)
                return found;
        return null;
    }

    @Override
    public void onAdded(ItemStack storage) {
        // The parent's onAdded runs before ToolActivation is set.
        IToolModule.super.onAdded(storage);
        storage.set(MachinesDataComponents.ToolActivation, true);
    }

    @Override
    public ModuleType getModuleType() { return ModuleType.Base; }

    @Override
    public boolean isCompatibleWith(List<IModule> modules) {
        // Rejects any second MineLogicModule, regardless of which strategy it carries.
        return modules.stream().noneMatch(MineLogicModule.class::isInstance);
    }

    private static final BlockSearchLogic area = (level, origin, direction, amount) -> {
        // The origin's hardness is read once so that every neighbour can be compared against it.
        float originBreakSpeed = level.getBlockState(origin).getDestroySpeed(level, origin);
        // Radius 1 gives a 3x3 patch of nine positions, including the origin itself.
        return getRadiusBlocks(origin, direction, 1)
                .filter(pos -> {
                    BlockState blockstate = level.getBlockState(pos);
                    if (blockstate.isAir()) return false;
                    // Blocks holding any fluid are skipped, including waterlogged ones.
                    if (!blockstate.getFluidState().isEmpty()) return false;
                    float targetBlockBreakSpeed = blockstate.getDestroySpeed(level, pos);
                    // When the origin breaks instantly (hardness 0), neighbours that take time to
                    // break are dropped, so breaking a zero-hardness block does not take harder
                    // blocks with it.
                    if (originBreakSpeed == 0.0F && targetBlockBreakSpeed > 0.0F)
                        return false;
                    else //noinspection RedundantIfStatement
                        if (targetBlockBreakSpeed < 0.0F)
                        return false;
                    return true;
                });
    };

    private static final BlockSearchLogic vein = (level, origin, direction, amount) -> {
        HashSet<BlockPos> hashSet = new HashSet<>();
        var originState = level.getBlockState(origin);
        var originBlock = originState.getBlock();
        // An origin tagged VEIN_MINE_IGNORE yields an empty stream, and the tag is checked again
        // for every block the walk reaches.
        if (!originState.is(XyCraftTags.Blocks.VEIN_MINE_IGNORE)) {
            // Only blocks of exactly the origin's block type that are breakable join the vein.
            VeinSearch.walk(level, origin, hashSet, 12, false, (pos, state) -> state.is(originBlock) && !state.is(XyCraftTags.Blocks.VEIN_MINE_IGNORE) && state.getDestroySpeed(level, pos) >= 0.0F);
        }

        return hashSet.stream();
    };

    private static final BlockSearchLogic tree = (level, origin, direction, amount) -> {
        HashSet<BlockPos> hashSet = new HashSet<>();
        var originState = level.getBlockState(origin);
        // A non-log origin yields an empty stream.
        if (originState.is(BlockTags.LOGS)) {
            HashSet<BlockPos> logs = new HashSet<>();
            // Logs are collected into their own set first, so the leaf walks below can start from
            // each log.
            VeinSearch.walk(level, origin, logs, 256, false, (pos, state) -> state.is(BlockTags.LOGS) && state.getDestroySpeed(level, pos) >= 0.0F);
            for (var log : logs) {
                for (var value : DirectionUtils.CACHED_VALUES)
                    VeinSearch.walk(level, log.relative(value), hashSet, 512, false, (pos, state) -> state.is(BlockTags.LEAVES));
            }
            // Logs are added after the leaf walks, so the result holds the whole trunk plus its
            // canopy.
            hashSet.addAll(logs);
        }

        return hashSet.stream().distinct();
    };

    public static Stream<BlockPos> getRadiusBlocks(BlockPos origin, Direction dir, int radius) {
        var stream = switch (dir) {/* Horizontal faces reach from one block below the origin upward */
            case DOWN, UP -> {
                // Vertical faces give a flat (2r+1) by (2r+1) square at the origin's height;
                // radius 1 gives X and Z from -1 to +1.
                yield BlockPos.betweenClosedStream(origin.offset(-radius, 0, -radius), origin.offset(radius, 0, radius));
            }
            case NORTH, SOUTH -> {
                // For radius 1 this spans X -1..1 and Y -1..1, a 3x3 patch centred on the origin;
                // for radius 2 it spans Y -1..3, so the patch is not centred.
                yield BlockPos.betweenClosedStream(origin.offset(-radius, -1, 0), origin.offset(radius, (radius * 2) - 1, 0));
            }
            default -> {
                // EAST and WEST fall through to here, so the patch lies in the Y/Z plane with X
                // fixed.
                yield BlockPos.betweenClosedStream(origin.offset(0, -1, -radius), origin.offset(0, (radius * 2) - 1, radius));
            }
        };
        return stream;
    }
}

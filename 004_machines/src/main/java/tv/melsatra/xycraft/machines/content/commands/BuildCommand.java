/*
 * Adds a gamemaster-only command, xycraft build tank, that builds a hollow cube from an origin
 * corner and an edge length of 3 to 33. The twelve edges get a frame block, the rest of the outer
 * shell gets a face block, and the interior is set to air. Three variants differ only in where
 * frame and face come from: both default, a chosen frame, or a chosen frame and face. Each variant
 * checks the size against the configured tank limit, then fillBlocks walks every position in the
 * box, picks a block through the Mode filters and places it, and notifies neighbours only after
 * the whole box has been placed.
 */
package tv.melsatra.xycraft.machines.content.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.FillCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.joml.Random;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.commands.ICommand;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public record BuildCommand() implements ICommand {

    /**
     * Static entry point that pulls the dispatcher, command selection and build context out of the
     * event and returns the registered instance.
     */
    public static ICommand register(RegisterCommandsEvent event) {
        return new BuildCommand().register(event.getDispatcher(), event.getCommandSelection(), event.getBuildContext());
    }

    /**
     * Air input that the HOLLOW filter returns for interior positions, so anything already inside
     * the tank is cleared.
     */
    private final static BlockInput                    HOLLOW_CORE          = new BlockInput(Blocks.AIR.defaultBlockState(), Collections.emptySet(), null);
    /**
     * The message takes two arguments, the bound and the provided value. It is thrown with the
     * config limit and the reduced size, and also with the fixed volume cap and the box volume.
     */
    private final static Dynamic2CommandExceptionType  ERROR_AREA_TOO_LARGE = new Dynamic2CommandExceptionType((bound, provided) -> Component.translatable("commands.xycraft.buildtank.toobig", bound, provided));
    private final static SimpleCommandExceptionType    ERROR_FAILED         = new SimpleCommandExceptionType(Component.translatable("commands.xycraft.buildtank.failed"));

    public ICommand register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context) {
        final String KEY_FRAME = "frame";
        final String KEY_FACE = "face";
        final String KEY_ORIGIN = "origin";
        final String KEY_SIZE = "size";
        // A single Random is created at registration and shared by every execution of the default
        // variant.
        final Random rand = new Random();
        var cmd = Commands.literal("xycraft")
                .requires(ICommand::gamemaster)
                .then(Commands.literal("build")
                        .then(Commands.literal("tank")
                                .then(Commands.argument(KEY_ORIGIN, BlockPosArgument.blockPos())
                                        .then(Commands.argument(KEY_SIZE, IntegerArgumentType.integer(3, 33))
                                                .executes(context0 -> {
                                                    // getLoadedBlockPos makes the command fail if the
                                                    // origin is not in a loaded area.
                                                    var origin =  BlockPosArgument.getLoadedBlockPos(context0, KEY_ORIGIN);
                                                    // The argument is the edge length in blocks, while
                                                    // the offset needs the inclusive distance to the far
                                                    // corner. For example, size 5 becomes 4, so origin
                                                    // (0,0,0) gives pos2 (4,4,4), which is a 5 by 5 by 5
                                                    // box. The limit is compared against this reduced
                                                    // value, so a limit of 16 accepts arguments up to
                                                    // 17, and the error message reports the reduced
                                                    // value.
                                                    int size = IntegerArgumentType.getInteger(context0, KEY_SIZE) - 1;
                                                    if((int)XyMachines.ServerConfig.TankSizeLimit.get() < size){
                                                        throw ERROR_AREA_TOO_LARGE.create(XyMachines.ServerConfig.TankSizeLimit.get(), size);
                                                    }
                                                    BlockPos pos2 = origin.offset(size, size, size);
                                                    // Default face block, the glowing viewer glass in
                                                    // its default state, with no properties or block
                                                    // entity data.
                                                    var face = new BlockInput(WorldContent.Block.GlassViewerGlowing.block().defaultBlockState(), Collections.emptySet(), null);
                                                    // Picks one aluminium brick variant per execution by
                                                    // copying the variants into an array and indexing it
                                                    // with a random value from 0 to size minus 1. The
                                                    // whole frame uses that single variant.
                                                    var frame =  new BlockInput(WorldContent.Block.AluminumBricksCloud.values().toArray(BlockContent[]::new)[rand.nextInt(WorldContent.Block.AluminumBricksCloud.size())].block().defaultBlockState(), Collections.emptySet(), null);

                                                    return fillBlocks(context0.getSource(), BoundingBox.fromCorners(BlockPosArgument.getLoadedBlockPos(context0, KEY_ORIGIN), pos2), frame, face);
                                                })
                                                .then(
                                                        Commands.argument(KEY_FRAME, BlockStateArgument.block(context))
                                                                .executes((context0) -> {
                                                                    var origin = BlockPosArgument.getLoadedBlockPos(context0, KEY_ORIGIN);
                                                                    int size = IntegerArgumentType.getInteger(context0, KEY_SIZE) - 1;
                                                                    if((int)XyMachines.ServerConfig.TankSizeLimit.get() < size){
                                                                        throw ERROR_AREA_TOO_LARGE.create(XyMachines.ServerConfig.TankSizeLimit.get(), size);
                                                                    }
                                                                    BlockPos pos2 = origin.offset(size, size, size);
                                                                    var face = new BlockInput(WorldContent.Block.GlassViewerGlowing.block().defaultBlockState(), Collections.emptySet(), null);
                                                                    // Only the frame comes from the argument, and the
                                                                    // face stays the default glass.
                                                                    var frame = BlockStateArgument.getBlock(context0, KEY_FRAME);
                                                                    return fillBlocks(context0.getSource(), BoundingBox.fromCorners(BlockPosArgument.getLoadedBlockPos(context0, KEY_ORIGIN), pos2), frame, face);
                                                                })
                                                                .then(Commands.argument(KEY_FACE, BlockStateArgument.block(context))
                                                                        .executes((context0) -> {
                                                                            var origin = BlockPosArgument.getLoadedBlockPos(context0, KEY_ORIGIN);
                                                                            int size = IntegerArgumentType.getInteger(context0, KEY_SIZE) - 1;
                                                                            if((int)XyMachines.ServerConfig.TankSizeLimit.get() < size){
                                                                                throw ERROR_AREA_TOO_LARGE.create(XyMachines.ServerConfig.TankSizeLimit.get(), size);
                                                                            }
                                                                            BlockPos pos2 = origin.offset(size, size, size);
                                                                            var frame =  BlockStateArgument.getBlock(context0, KEY_FRAME);
                                                                            // Both blocks come from arguments, so this variant
                                                                            // involves no defaults and no randomness.
                                                                            var face = BlockStateArgument.getBlock(context0, KEY_FACE);
                                                                            return fillBlocks(context0.getSource(), BoundingBox.fromCorners(BlockPosArgument.getLoadedBlockPos(context0, KEY_ORIGIN), pos2), frame, face);
                                                                        })
                                                                )
                                                )
                                        )
                                )
                        ));
        // All three variants hang under one literal tree, so they share the gamemaster requirement
        // and the origin and size arguments.
        dispatcher.register(cmd);
        return this;
    }

    private static int fillBlocks(CommandSourceStack commandStack, BoundingBox boundingBox, BlockInput frame, BlockInput face) throws CommandSyntaxException {
        // Spans are inclusive counts, so a box from 0 to 4 on each axis has volume 5 × 5 × 5 =
        // 125.
        int i = boundingBox.getXSpan() * boundingBox.getYSpan() * boundingBox.getZSpan();
        // 35937 is 33 × 33 × 33, the volume of a box at the largest edge length the size argument
        // accepts.
        int j = 35937;
        if (i > j) {
            throw ERROR_AREA_TOO_LARGE.create(j, i);
        } else {
            List<BlockPos> list = new ArrayList<>();
            ServerLevel serverlevel = commandStack.getLevel();

            // betweenClosed reuses one mutable position for every step, which is why stored
            // positions are copied with immutable().
            for (BlockPos blockpos : BlockPos.betweenClosed(
                    boundingBox.minX(), boundingBox.minY(), boundingBox.minZ(), boundingBox.maxX(), boundingBox.maxY(), boundingBox.maxZ()
            )) {

                // Both filters are evaluated for every position, and frame takes priority because
                // it is checked first. On a 0 to 4 box, (0,0,2) lies on an edge and gets frame,
                // (0,2,2) lies on a face and gets face, and (2,2,2) is interior and gets air.
                // HOLLOW never returns null, so every position falls into one of the two branches.
                BlockInput blockInputFrame = Mode.OUTLINE.filter.filter(boundingBox, blockpos, frame, serverlevel);
                BlockInput blockInputFace = Mode.HOLLOW.filter.filter(boundingBox, blockpos, face, serverlevel);

                if (blockInputFrame != null) {
                    // Flag 2 sends the change to clients without notifying neighbours, and
                    // neighbours are updated in a second pass once every block is placed. Only
                    // positions where place reports success are recorded and counted.
                    if (blockInputFrame.place(serverlevel, blockpos, 2)) list.add(blockpos.immutable());
                }
                else if (blockInputFace != null) {
                    if (blockInputFace.place(serverlevel, blockpos, 2)) list.add(blockpos.immutable());
                }
            }

            int cnt = list.size();
            // Zero successful placements, for example when every position already holds its target
            // state, makes the command fail instead of reporting success.
            if (cnt == 0) {
                throw ERROR_FAILED.create();
            } else {
                // Neighbour updates use the block actually present after placement, one update per
                // changed position.
                for (BlockPos blockpos1 : list) {
                    Block block = serverlevel.getBlockState(blockpos1).getBlock();
                    serverlevel.updateNeighborsAt(blockpos1, block);
                }

                // Reuses the vanilla fill success message with the count of changed blocks, and
                // true also sends the message to other operators.
                commandStack.sendSuccess(() -> Component.translatable("commands.fill.success", cnt), true);
                return cnt;
            }
        }
    }


    /**
     * Position filters with the vanilla fill filter signature. Each returns the given input, air,
     * or null according to where the position sits in the box, and none of them reads the level.
     */
    enum Mode {
        OUTLINE((boundingBox, pos, input, level) -> {
            // The twelve checks cover four edges running along Z (X and Y both on a bound), four
            // along Y (X and Z on a bound) and four along X (Z and Y on a bound). Corners match
            // several checks and still return the input once. Any other position gets null.
            if (pos.getX() == boundingBox.minX() && pos.getY() == boundingBox.minY())
                return input;
            if (pos.getX() == boundingBox.minX() && pos.getY() == boundingBox.maxY())
                return input;
            if (pos.getX() == boundingBox.maxX() && pos.getY() == boundingBox.minY())
                return input;
            if (pos.getX() == boundingBox.maxX() && pos.getY() == boundingBox.maxY())
                return input;
            if (pos.getX() == boundingBox.minX() && pos.getZ() == boundingBox.minZ())
                return input;
            if (pos.getX() == boundingBox.maxX() && pos.getZ() == boundingBox.minZ())
                return input;
            if (pos.getX() == boundingBox.minX() && pos.getZ() == boundingBox.maxZ())
                return input;
            if (pos.getX() == boundingBox.maxX() && pos.getZ() == boundingBox.maxZ())
                return input;
            if (pos.getZ() == boundingBox.minZ() && pos.getY() == boundingBox.minY())
                return input;
            if (pos.getZ() == boundingBox.minZ() && pos.getY() == boundingBox.maxY())
                return input;
            if (pos.getZ() == boundingBox.maxZ() && pos.getY() == boundingBox.minY())
                return input;
            if (pos.getZ() == boundingBox.maxZ() && pos.getY() == boundingBox.maxY())
                return input;
            return null;
        }),
        /**
         * Any position on one of the six boundary planes keeps the input, and only positions
         * strictly inside on all three axes get air.
         */
        HOLLOW((boundingBox, pos, input, level) -> pos.getX() != boundingBox.minX()
                        && pos.getX() != boundingBox.maxX()
                        && pos.getY() != boundingBox.minY()
                        && pos.getY() != boundingBox.maxY()
                        && pos.getZ() != boundingBox.minZ()
                        && pos.getZ() != boundingBox.maxZ()
                        ? HOLLOW_CORE
                        : input
        );
        public final FillCommand.Filter filter;

        Mode(FillCommand.Filter filter) {
            this.filter = filter;
        }
    }
}

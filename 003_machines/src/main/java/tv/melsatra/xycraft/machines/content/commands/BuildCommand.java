/*
 * Registers the command xycraft build tank, gated by MachinesCommands::op, which builds a hollow
 * cube. An origin and a block count per side give an inclusive box, a frame state fills the twelve
 * edges, a face state fills the rest of the shell, and the interior gets HOLLOW_CORE. Each of the
 * three executes callbacks only resolves the box and the two BlockInputs, then calls fillBlocks;
 * missing arguments fall back to a random brick for the frame and glowing glass for the face.
 * fillBlocks checks the volume against a game-rule limit, asks the two Mode filters which input
 * each position takes, places it, and then revisits every position that was placed.
 */
package tv.melsatra.xycraft.machines.content.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Collections;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.SetBlockCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.joml.Random;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesCommands;
import tv.melsatra.xycraft.world.content.WorldContent;

/**
 * Holds no state; the instance exists only to implement ICommand and is returned from register.
 */
public record BuildCommand() implements ICommand {

    /**
     * Entry point for the command-registration event: it takes the dispatcher, selection and build
     * context from the event and returns the instance that registered itself.
     */
    public static ICommand register(RegisterCommandsEvent event) {
        return new BuildCommand().register(event.getDispatcher(), event.getCommandSelection(), event.getBuildContext());
    }

    /**
     * Input that the HOLLOW filter gives every interior position; it is built once with an empty
     * property set and null tag data, and every execution shares it.
     */
    private static final BlockInput HOLLOW_CORE = new BlockInput(Blocks.f_50016_.m_49966_(), Collections.emptySet(), null);

    public ICommand register(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection environment, CommandBuildContext context) {
        // These names both declare the argument nodes and read values back from the context, so
        // renaming one means changing both places.
        String KEY_FRAME = "frame";
        String KEY_FACE = "face";
        String KEY_ORIGIN = "origin";
        String KEY_SIZE = "size";
        // One generator per registration, shared by every later run of the size-only form to pick
        // the frame brick.
        Random rand = new Random();
        // Tree is xycraft build tank <origin> <size> [frame [face]]; face can only follow frame,
        // and each length has its own executes callback. The size bounds are fixed when this runs:
        // the minimum of 3 always leaves one interior block and a centre on each face, and the
        // maximum is TankSizeLimit as read at registration time.
        dispatcher.register(Commands.m_82127_("xycraft")
                .requires(MachinesCommands::op)
                .then(
                        Commands.m_82127_("build")
                                .then(
                                        Commands.m_82127_("tank")
                                                .then(
                                                        Commands.m_82129_(KEY_ORIGIN, BlockPosArgument.m_118239_())
                                                                .then(
                                                                        Commands.m_82129_(KEY_SIZE, IntegerArgumentType.integer(3, MachinesConfig.TankSizeLimit.get()))
                                                                                .executes((ctx) -> {
                                                                                    BlockPos origin = BlockPosArgument.m_118242_(ctx, KEY_ORIGIN);
                                                                                    // Box corners are inclusive, so one is subtracted:
                                                                                    // size 3 gives extent 2 and a box from origin to
                                                                                    // origin + (2,2,2), which is 3 blocks per side.
                                                                                    int extent = IntegerArgumentType.getInteger(ctx, KEY_SIZE) - 1;
                                                                                    BlockPos to = origin.m_7918_(extent, extent, extent);
                                                                                    net.minecraft.commands.arguments.blocks.BlockInput defaultFace = new net.minecraft.commands.arguments.blocks.BlockInput(WorldContent.GlassViewerGlowing.block().m_49966_(), Collections.emptySet(), null);
                                                                                    // The frame falls back to one entry of
                                                                                    // AluminumBricksCloud, picked at random on each run;
                                                                                    // the values are copied into an array so they can be
                                                                                    // indexed.
                                                                                    net.minecraft.commands.arguments.blocks.BlockInput defaultFrame = new net.minecraft.commands.arguments.blocks.BlockInput(WorldContent.AluminumBricksCloud.values().toArray(BlockContent[]::new)[rand.nextInt(WorldContent.AluminumBricksCloud.size())].block().m_49966_(), Collections.emptySet(), null);
                                                                                    // The origin is read from the context again here; it
                                                                                    // is the same value held in origin.
                                                                                    return fillBlocks(ctx.getSource(), BoundingBox.m_162375_(BlockPosArgument.m_118242_(ctx, KEY_ORIGIN), to), defaultFrame, defaultFace);
                                                                                })
                                                                                .then(
                                                                                        Commands.m_82129_(KEY_FRAME, BlockStateArgument.m_234650_(context))
                                                                                                .executes((ctx) -> {
                                                                                                    // Frame-only form: the given frame state replaces
                                                                                                    // the random brick, and the face stays glowing
                                                                                                    // glass.
                                                                                                    BlockPos origin = BlockPosArgument.m_118242_(ctx, KEY_ORIGIN);
                                                                                                    int extent = IntegerArgumentType.getInteger(ctx, KEY_SIZE) - 1;
                                                                                                    BlockPos to = origin.m_7918_(extent, extent, extent);
                                                                                                    net.minecraft.commands.arguments.blocks.BlockInput defaultFace = new net.minecraft.commands.arguments.blocks.BlockInput(WorldContent.GlassViewerGlowing.block().m_49966_(), Collections.emptySet(), null);
                                                                                                    net.minecraft.commands.arguments.blocks.BlockInput input = BlockStateArgument.m_116123_(ctx, KEY_FRAME);
                                                                                                    return fillBlocks(ctx.getSource(), BoundingBox.m_162375_(BlockPosArgument.m_118242_(ctx, KEY_ORIGIN), to), input, defaultFace);
                                                                                                })
                                                                                                .then(
                                                                                                        Commands.m_82129_(KEY_FACE, BlockStateArgument.m_234650_(context))
                                                                                                                .executes((ctx) -> {
                                                                                                                    BlockPos origin = BlockPosArgument.m_118242_(ctx, KEY_ORIGIN);
                                                                                                                    int extent = IntegerArgumentType.getInteger(ctx, KEY_SIZE) - 1;
                                                                                                                    BlockPos to = origin.m_7918_(extent, extent, extent);
                                                                                                                    // Full form: both states come from the arguments.
                                                                                                                    return fillBlocks(ctx.getSource(), BoundingBox.m_162375_(BlockPosArgument.m_118242_(ctx, KEY_ORIGIN), to), BlockStateArgument.m_116123_(ctx, KEY_FRAME), BlockStateArgument.m_116123_(ctx, KEY_FACE));
                                                                                                                })
                                                                                                )
                                                                                )
                                                                )
                                                )
                                )
                )
        );
        // Returns the instance so the static register can hand it back.
        return this;
    }

    /**
     * Fills the whole box in one pass and returns the number of positions whose placement
     * succeeded. It throws if the box exceeds the limit or if nothing was placed. For size 3 at
     * origin (0,0,0), the 20 edge positions take the frame, the 6 face centres take the face, and
     * (1,1,1) takes HOLLOW_CORE.
     */
    private static int fillBlocks(CommandSourceStack source, BoundingBox boundingBox, BlockInput frame, BlockInput face) throws CommandSyntaxException {
        // The product of the box's three measurements is compared with a game-rule limit read from
        // the level; when the product is larger, no block is touched and the error reports the
        // limit, then the volume.
        int volume = boundingBox.m_71056_() * boundingBox.m_71057_() * boundingBox.m_71058_();
        int maxCount = source.m_81372_().m_46469_().m_46215_(GameRules.f_263760_);
        if (volume > maxCount) {
            throw ERROR_AREA_TOO_LARGE.create(maxCount, volume);
        } else {
            // Positions whose placement reported success; they give the count and drive the second
            // pass.
            ArrayList<BlockPos> list = new ArrayList<>();
            ServerLevel level = source.m_81372_();
            // Visits every position between the box's six bounds.
            for (BlockPos pos : BlockPos.m_121976_(boundingBox.m_162395_(), boundingBox.m_162396_(), boundingBox.m_162398_(), boundingBox.m_162399_(), boundingBox.m_162400_(), boundingBox.m_162401_())) {
                // Frame is tested first, so edge positions take the frame even though HOLLOW would
                // also return the face for them. HOLLOW never returns null, so every non-edge
                // position reaches the second branch.
                BlockInput blockInputFrame = Mode.OUTLINE.filter.m_138619_(boundingBox, pos, frame, level);
                BlockInput blockInputFace = Mode.HOLLOW.filter.m_138619_(boundingBox, pos, face, level);
                if (blockInputFrame != null) {
                    // Any block entity at this position is passed to Clearable before the new
                    // state is placed over it.
                    BlockEntity blockEntity = level.m_7702_(pos);
                    Clearable.m_18908_(blockEntity);
                    // Only positions where the placement call returns true are recorded.
                    if (blockInputFrame.m_114670_(level, pos, 2)) {
                        list.add(pos.m_7949_());
                    }
                } else if (blockInputFace != null) {
                    BlockEntity blockEntity = level.m_7702_(pos);
                    Clearable.m_18908_(blockEntity);
                    if (blockInputFace.m_114670_(level, pos, 2)) {
                        list.add(pos.m_7949_());
                    }
                }
            }
            int count = list.size();
            // Zero successful placements is treated as an error rather than returned as a zero
            // count.
            if (count == 0) {
                throw ERROR_FAILED.create();
            } else {
                // This second pass runs only after all placements. It reads each recorded
                // position's current block back from the level and passes the position and block
                // to the level.
                for (BlockPos target : list) {
                    Block block = level.m_8055_(target).m_60734_();
                    level.m_6289_(target, block);
                }
                // Reuses the fill command's success translation key, with the count as its
                // argument.
                source.m_288197_(() ->
                        Component.m_237110_("commands.fill.success", new Object[]{count}), true);
                return count;
            }
        }
    }

    /**
     * The first argument is the game-rule limit and the second the requested volume, matching the
     * call in fillBlocks.
     */
    private static final Dynamic2CommandExceptionType ERROR_AREA_TOO_LARGE = new Dynamic2CommandExceptionType((bound, provided) -> Component.m_237110_("commands.xycraft.buildtank.toobig", new Object[]{bound, provided}));
    /**
     * Raised when no position in the box was placed.
     */
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(Component.m_237115_("commands.xycraft.buildtank.failed"));

    // OUTLINE keeps the input only on the twelve box edges; HOLLOW clears the interior and keeps the input elsewhere.
    enum Mode {
        /**
         * Each branch tests two coordinates against a low or high bound of the box: four pairings
         * for each of the three coordinate pairs, which gives the twelve edges. In box
         * (0,0,0)-(2,2,2), (0,1,2) has two coordinates on bounds and gets the input, while (1,1,0)
         * has only one and gets null.
         */
        OUTLINE((boundingBox, pos, input, level) -> {
            if (pos.m_123341_() == boundingBox.m_162395_() && pos.m_123342_() == boundingBox.m_162396_()) {
                return input;
            } else if (pos.m_123341_() == boundingBox.m_162395_() && pos.m_123342_() == boundingBox.m_162400_()) {
                return input;
            } else if (pos.m_123341_() == boundingBox.m_162399_() && pos.m_123342_() == boundingBox.m_162396_()) {
                return input;
            } else if (pos.m_123341_() == boundingBox.m_162399_() && pos.m_123342_() == boundingBox.m_162400_()) {
                return input;
            } else if (pos.m_123341_() == boundingBox.m_162395_() && pos.m_123343_() == boundingBox.m_162398_()) {
                return input;
            } else if (pos.m_123341_() == boundingBox.m_162399_() && pos.m_123343_() == boundingBox.m_162398_()) {
                return input;
            } else if (pos.m_123341_() == boundingBox.m_162395_() && pos.m_123343_() == boundingBox.m_162401_()) {
                return input;
            } else if (pos.m_123341_() == boundingBox.m_162399_() && pos.m_123343_() == boundingBox.m_162401_()) {
                return input;
            } else if (pos.m_123343_() == boundingBox.m_162398_() && pos.m_123342_() == boundingBox.m_162396_()) {
                return input;
            } else if (pos.m_123343_() == boundingBox.m_162398_() && pos.m_123342_() == boundingBox.m_162400_()) {
                return input;
            } else if (pos.m_123343_() == boundingBox.m_162401_() && pos.m_123342_() == boundingBox.m_162396_()) {
                return input;
            } else if (pos.m_123343_() == boundingBox.m_162401_() && pos.m_123342_() == boundingBox.m_162400_()) {
                return input;
            } else {
                return null;
            }
        }),
        HOLLOW((boundingBox, pos, input, level) -> {
            // Interior means no coordinate lies on either bound, and then the input is ignored. In
            // box (0,0,0)-(2,2,2) only (1,1,1) qualifies; every other position gets the input,
            // never null.
            if (pos.m_123341_() != boundingBox.m_162395_() && pos.m_123341_() != boundingBox.m_162399_() && pos.m_123342_() != boundingBox.m_162396_() && pos.m_123342_() != boundingBox.m_162400_() && pos.m_123343_() != boundingBox.m_162398_() && pos.m_123343_() != boundingBox.m_162401_()) {
                return HOLLOW_CORE;
            } else {
                return input;
            }
        });

        /**
         * Called per position by fillBlocks; neither mode uses its level argument.
         */
        public final SetBlockCommand.Filter filter;

        private Mode(final SetBlockCommand.Filter filter) {
            this.filter = filter;
        }
    }
}

// Stand-in for the host's FillCommand: only its per-position filter type.
package net.minecraft.server.commands;

import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.jspecify.annotations.Nullable;

public class FillCommand {
    @FunctionalInterface
    public interface Filter {
        @Nullable BlockInput filter(BoundingBox box, BlockPos pos, BlockInput input, ServerLevel level);
    }
}

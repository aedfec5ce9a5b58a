// Stand-in for the host's MultiPartGenerator: a "multipart" blockstate (conditioned parts).
package net.minecraft.client.data.models.blockstates;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.world.level.block.Block;
import org.jspecify.annotations.Nullable;

public final class MultiPartGenerator implements BlockModelDefinitionGenerator {
    private final Block block;
    private final List<Entry> parts = new ArrayList<>();

    private MultiPartGenerator(Block block) {
        this.block = block;
    }

    public static MultiPartGenerator multiPart(Block block) {
        return new MultiPartGenerator(block);
    }

    @Override
    public Block block() {
        return block;
    }

    public List<Entry> parts() {
        return List.copyOf(parts);
    }

    public MultiPartGenerator with(MultiVariant variants) {
        parts.add(new Entry(null, variants));
        return this;
    }

    public MultiPartGenerator with(ConditionBuilder condition, MultiVariant variants) {
        parts.add(new Entry(condition, variants));
        return this;
    }

    public record Entry(@Nullable ConditionBuilder condition, MultiVariant variants) {
    }
}

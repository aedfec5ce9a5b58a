/*
 * Producer tick system for the arc melter, providing the level attachment it keeps, how recipe
 * input is read from a block, and a recipe's duration. The recipe input comes from the block
 * entity's MelsatraBoxData attachment: the item is its first inventory slot and the fluid is
 * always empty. tickBlocks looks up the recipe for a block through getRecipe and returns when none
 * matches.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.machines.inventory.ArcMelterData;
import tv.melsatra.xycraft.machines.content.recipes.producers.arcmelter.ArcMelterRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public class ArcMelterTickSystem extends ProducerTickSystem<ArcMelterRecipe, ArcMelterRecipe.Input, ArcMelterData> {
    /**
     * The recipe type is handed to create rather than decoded, so saved data always comes back
     * bound to the arc melter type; only the shared producer fields and the ArcMelterData map
     * fields are read.
     */
    public static final MapCodec<ProducerTickSystemLevelAttachment<ArcMelterRecipe, ArcMelterRecipe.Input, ArcMelterData>> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> ProducerTickSystemLevelAttachment.producerGroup(builder, ArcMelterData.CODECS.mapCodec())
            .apply(builder, ProducerTickSystemLevelAttachment.create(MachinesRecipeTypes.ArcMelter)));
    /**
     * Default attachment for a level with no saved data: an empty long-keyed map, 10L, true, the
     * arc melter recipe type and fresh ArcMelterData.
     */
    public static final AttachmentType.Builder<ProducerTickSystemLevelAttachment<ArcMelterRecipe, ArcMelterRecipe.Input, ArcMelterData>> Builder = AttachmentType.builder(() -> new ProducerTickSystemLevelAttachment<>(new Long2ObjectOpenHashMap<LongArraySet>(), 10L, true, MachinesRecipeTypes.ArcMelter, new ArcMelterData()))
            .serialize(MAP_CODEC);

    @Override
    protected void tickBlocks(ServerLevel level, ProducerTickSystemLevelAttachment<ArcMelterRecipe, ArcMelterRecipe.Input, ArcMelterData> systemData, BlockPos.MutableBlockPos blockPos, BlockState blockState, long currentStep) {
        final var recipe = getRecipe(level, systemData, blockPos, blockState, currentStep);
        if (recipe == null) return;
        // requireNonNull throws NullPointerException when no block entity exists at the position;
        // the cast exposes getData on it.
        final var box = ((BlockEntity) Objects.requireNonNull(level.getBlockEntity(blockPos))).getData(MachinesAttachments.Block.MelsatraBoxData);
        final var input = recipe.input();
        final var output = recipe.output();
    }

    @Override
    public ArcMelterRecipe.Input getInput(ServerLevel level, ProducerTickSystemLevelAttachment<ArcMelterRecipe, ArcMelterRecipe.Input, ArcMelterData> tickData, BlockPos blockPos, BlockState blockState, long currentStep) {
        var data = ((BlockEntity) Objects.requireNonNull(level.getBlockEntity(blockPos))).getData(MachinesAttachments.Block.MelsatraBoxData);
        // The anonymous input keeps the attachment reference and reads slot 0 each time it is
        // asked, so it sees inventory changes made after getInput returns.
        return new ArcMelterRecipe.Input() {
            @Override
            public Quantified<ItemResource> getInputItem() {
                return data.Inventory.get(0);
            }

            @Override
            public Quantified<FluidResource> getInputFluid() {
                return Quantified.EmptyFluid;
            }
        };
    }

    @Override
    public long getTimeRequired(ArcMelterRecipe recipe) {
        return recipe.ticks();
    }

    @Override
    protected Supplier<AttachmentType<ProducerTickSystemLevelAttachment<ArcMelterRecipe, ArcMelterRecipe.Input, ArcMelterData>>> getAttachmentType() {
        return MachinesAttachments.Systems.ArcMelterSystemData;
    }
}

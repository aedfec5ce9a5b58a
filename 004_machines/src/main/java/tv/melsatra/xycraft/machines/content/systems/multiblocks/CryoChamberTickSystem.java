/*
 * Connects cryo chamber recipes to the generic ProducerTickSystem, with CryoChamberData as the
 * level attachment's inventory. MAP_CODEC builds the attachment through
 * ProducerTickSystemLevelAttachment.create bound to the cryo chamber recipe type, and Builder
 * supplies defaults serialised with it. tickBlocks looks up a recipe through the inherited
 * getRecipe. getInput describes a block's contents as an item from slot 0, no fluid and a heat
 * value of 0.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.attachments.level.ProducerTickSystemLevelAttachment;
import tv.melsatra.xycraft.machines.content.machines.inventory.CryoChamberData;
import tv.melsatra.xycraft.machines.content.recipes.producers.cryochamber.CryoChamberRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public class CryoChamberTickSystem extends ProducerTickSystem<CryoChamberRecipe, CryoChamberRecipe.Input, CryoChamberData> {
  /**
   * create(MachinesRecipeTypes.CryoChamber) plays the role of the explicit constructor lambda used
   * by the centrifuge and smelter, fixing the recipe type while producerGroup supplies the other
   * fields. CryoChamberData's codec is adapted with mapCodec() to fit the group.
   */
  public static final MapCodec<ProducerTickSystemLevelAttachment<CryoChamberRecipe, CryoChamberRecipe.Input, CryoChamberData>> MAP_CODEC =
    RecordCodecBuilder.mapCodec(builder -> ProducerTickSystemLevelAttachment.producerGroup(builder, CryoChamberData.CODECS.mapCodec())
      .apply(builder, ProducerTickSystemLevelAttachment.create(MachinesRecipeTypes.CryoChamber)));

  /**
   * Each default gets an empty chunk map, frequency 10, enabled true and a new CryoChamberData
   * from its no-argument constructor.
   */
  public static final AttachmentType.Builder<ProducerTickSystemLevelAttachment<CryoChamberRecipe, CryoChamberRecipe.Input, CryoChamberData>> Builder =
    AttachmentType.builder(() -> new ProducerTickSystemLevelAttachment<>(new Long2ObjectOpenHashMap<>(), 10, true, MachinesRecipeTypes.CryoChamber, new CryoChamberData())).serialize(MAP_CODEC);

  /**
   * Returns when getRecipe yields null. requireNonNull throws NullPointerException if pos has no
   * block entity.
   */
  @Override
  protected void tickBlocks(ServerLevel level, ProducerTickSystemLevelAttachment<CryoChamberRecipe, CryoChamberRecipe.Input, CryoChamberData> systemData, BlockPos.MutableBlockPos pos, BlockState state, long tick) {
    final var recipe = this.getRecipe(level, systemData, pos, state, tick);
    if (recipe == null) return;

    final var data = Objects.requireNonNull(level.getBlockEntity(pos)).getData(MachinesAttachments.Block.MelsatraBoxData);
  }

  /**
   * The anonymous Input reports heat 0 and no fluid on every call, so only its item varies. That
   * item is re-read from slot 0 of the captured MelsatraBoxData each time it is requested.
   */
  @Override
  public CryoChamberRecipe.Input getInput(ServerLevel level, ProducerTickSystemLevelAttachment<CryoChamberRecipe, CryoChamberRecipe.Input, CryoChamberData> tickData, BlockPos pos, BlockState state, long currentStep) {
    final var data = Objects.requireNonNull(level.getBlockEntity(pos)).getData(MachinesAttachments.Block.MelsatraBoxData);
    return new CryoChamberRecipe.Input() {
      @Override
      public long getHeatValue() {
        return 0;
      }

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

  /**
   * Duration is the recipe's tick count, unchanged.
   */
  @Override
  public long getTimeRequired(CryoChamberRecipe recipe) {
    return recipe.ticks();
  }

  protected Supplier<AttachmentType<ProducerTickSystemLevelAttachment<CryoChamberRecipe, CryoChamberRecipe.Input, CryoChamberData>>> getAttachmentType() {
    return MachinesAttachments.Systems.CryoChamberSystemData;
  }
}

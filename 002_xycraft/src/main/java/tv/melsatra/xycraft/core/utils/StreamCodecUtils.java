/*
 * Shared network codecs for direction sets, fluid types, quantified resources, recipe inputs and
 * outputs and block states, plus a sync handler that refreshes graphics after decoding. The either
 * codecs carry one of two value kinds; the block-state codec sends numeric ids, so both ends need
 * the same id table.
 */
package tv.melsatra.xycraft.core.utils;

import com.mojang.datafixers.util.Either;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentSyncHandler;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.utils.orientation.RelativeSide;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

public final class StreamCodecUtils{
    /**
     * The factory ignores the received size and starts from an empty EnumSet, which the collection
     * codec then fills element by element.
     */
    public static final StreamCodec<FriendlyByteBuf, EnumSet<Direction>> DirectionEnumSet = ByteBufCodecs.collection(size -> EnumSet.noneOf(Direction.class), Direction.STREAM_CODEC);

    public static final StreamCodec<FriendlyByteBuf, EnumSet<RelativeSide>> RelativeSideEnumSet = ByteBufCodecs.collection(size -> EnumSet.noneOf(RelativeSide.class), RelativeSide.STREAM_CODEC);


    /**
     * Sent as the fluid type's registry id rather than its name.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidType> FluidType = ByteBufCodecs.registry(NeoForgeRegistries.FLUID_TYPES.key());
    public static final StreamCodec<RegistryFriendlyByteBuf, List<Quantified<ItemResource>>> QUANTIFIED_ITEM_LIST = ByteBufCodecs.collection(ArrayList::new, Quantified.streamCodec(ItemResource.STREAM_CODEC));

    /**
     * Fluid ingredient is the left side, item ingredient the right; readers must check which side
     * is present.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Either<SizedFluidIngredient, SizedIngredient>> InputObject = ByteBufCodecs.either(SizedFluidIngredient.STREAM_CODEC, SizedIngredient.STREAM_CODEC);
    public static final StreamCodec<RegistryFriendlyByteBuf, Either<FluidStack, ItemStack>> OutputObject = ByteBufCodecs.either(FluidStack.STREAM_CODEC, ItemStack.STREAM_CODEC);

    /**
     * Same left fluid, right item layout as the input and output codecs, but for quantified
     * resources.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Either<Quantified<FluidResource>, Quantified<ItemResource>>> ResourceContent = ByteBufCodecs.either(Quantified.streamCodec(FluidResource.STREAM_CODEC), Quantified.streamCodec(ItemResource.STREAM_CODEC));

    /**
     * Numeric ids come from the global block state table, so this codec needs no registry access
     * and takes a plain ByteBuf.
     */
    public static final StreamCodec<ByteBuf, BlockState> BLOCK_STATE_STREAM_CODEC = ByteBufCodecs.idMapper(Block.BLOCK_STATE_REGISTRY);


    public static <T> AttachmentSyncHandler<T> syncWithModelUpdates(final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec){
        return new AttachmentSyncHandler<T>() {
            @Override
            public void write(final RegistryFriendlyByteBuf buf, final T attachment, final boolean initialSync) {
                streamCodec.encode(buf, attachment);
            }

            @Override
            public T read(final IAttachmentHolder holder, final RegistryFriendlyByteBuf buf, final @Nullable T previousValue) {
                // The previous value is not consulted; the new one is decoded whole. Graphics are
                // refreshed for XyBlockEntity holders only, after decoding and before the value is
                // returned.
                final T decode = streamCodec.decode(buf);
                if(holder instanceof final XyBlockEntity entity) entity.updateGraphics();
                return decode;
            }
        };
    }

    private StreamCodecUtils(){}
}

/*
 * Stores a block entity's energy buffer as a NeoForge data attachment and offers it to neighbours
 * as an energy capability. New attachments start empty at a fixed capacity and bind their holder
 * at once. Saved or synced copies are rebuilt from amount and capacity, and setHolder is handed to
 * the builder helper so the holder can be bound to them. Every buffer change calls onChange, which
 * marks the bound block entity changed so the level knows to save it.
 */
package tv.melsatra.xycraft.core.content.attachments;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.capabilities.IBlockCapabilityProvider;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.energy.IEnergyContainer;
import tv.melsatra.xycraft.core.container.energy.SimpleEnergyContainer;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.core.utils.PreconditionUtils;

public final class BufferedEnergyAttachment {
    /**
     * Saves only amount and capacity. An instance decoded from this has no block entity until
     * setHolder runs, so changes made before then mark nothing.
     */
    public static final MapCodec<BufferedEnergyAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Codec.INT.fieldOf("amount").forGetter(BufferedEnergyAttachment::getAmount),
            Codec.INT.fieldOf("capacity").forGetter(BufferedEnergyAttachment::getCapacity)
    ).apply(builder, BufferedEnergyAttachment::new));
    /**
     * Used only by builderSynced. It carries the same two ints as the saved form and goes through
     * the same two-int constructor.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, BufferedEnergyAttachment> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, BufferedEnergyAttachment::getAmount,
            ByteBufCodecs.INT, BufferedEnergyAttachment::getCapacity,
            BufferedEnergyAttachment::new
    );
    public final IEnergyContainer Buffer;
    /**
     * Built once in the constructor over Buffer, so every capability query returns this same
     * handler, and the handler's changes land in Buffer.
     */
    public final EnergyHandler EnergyHandler;
    /**
     * Null on decoded instances until setHolder binds them, and onChange skips marking while it is
     * null.
     */
    private @Nullable BlockEntity _blockEntity;

    /**
     * Produces a type that is saved but not sent to clients. Use builderSynced when the client
     * needs the amount.
     */
    public static AttachmentType.Builder<BufferedEnergyAttachment> builder(int capacity) {
        return AttachmentUtils.createBuilder(holder -> new BufferedEnergyAttachment(holder, capacity), MAP_CODEC, BufferedEnergyAttachment::setHolder);
    }

    public static AttachmentType.Builder<BufferedEnergyAttachment> builderSynced(int capacity) {
        return AttachmentUtils.createBuilder(holder -> new BufferedEnergyAttachment(holder, capacity), MAP_CODEC, BufferedEnergyAttachment::setHolder).sync(STREAM_CODEC);
    }

    /**
     * Factory path for a fresh attachment: amount 0 at the given capacity, with the holder bound
     * right away.
     */
    private BufferedEnergyAttachment(IAttachmentHolder holder, int capacity) {
        this(0, capacity);
        setHolder(this, holder);
    }

    /**
     * Codec path. No holder is known here, so _blockEntity stays null. The change hook is
     * this::onChange, so the buffer always reports to the instance that owns it.
     */
    private BufferedEnergyAttachment(int amount, int capacity) {
        this.Buffer = SimpleEnergyContainer.of(amount, capacity).onChange(this::onChange).build();
        this.EnergyHandler = Buffer.asHandler();
    }

    public static void setHolder(BufferedEnergyAttachment instance, IAttachmentHolder holder) {
        // The result of checkAttachment is cast to BlockEntity, so a result that is not a block
        // entity fails here with a ClassCastException.
        instance._blockEntity = (BlockEntity) PreconditionUtils.checkAttachment(holder, BufferedEnergyAttachment.class);
    }

    public static IBlockCapabilityProvider<EnergyHandler, Direction> mountedProvider(Supplier<AttachmentType<BufferedEnergyAttachment>> data) {
        return (level, pos, state, blockEntity, context) -> {
            // No handler is given for a side that SidePartBlock reports as inaccessible, or when
            // the query carries no block entity.
            if (SidePartBlock.isInaccessibleSide(context, state) || blockEntity == null) {
                return null;
            }

            // getData creates the default attachment if the block entity lacks one, so a present
            // block entity always yields a handler.
            return blockEntity.getData(data).EnergyHandler;
        };
    }

    private void onChange() {
        // Skips removed block entities, so a buffer change after removal does not mark a dead
        // block entity.
        if (_blockEntity != null && !_blockEntity.isRemoved()) {
            _blockEntity.setChanged();
        }
    }

    private int getAmount() {
        return Buffer.get();
    }

    private int getCapacity() {
        return Buffer.getCapacity();
    }
}

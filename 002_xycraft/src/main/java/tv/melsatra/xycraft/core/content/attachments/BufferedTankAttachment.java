/*
 * Keeps a single fluid tank for a block entity as a saved and client-synced NeoForge attachment.
 * Outside code reaches it through mountedProvider, which hands out an extract-only handler. The
 * owner can use InternalHandler, which has no restriction. Both handlers wrap the same Tank, and
 * every change runs onChange to mark the bound block entity changed. The saved and synced forms
 * carry slot 0's fluid and the configured capacity, and the two-argument constructor rebuilds the
 * tank from them.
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
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.FluidResourceContainerBuilder;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;
import tv.melsatra.xycraft.core.utils.PreconditionUtils;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.ContainerHolder;

public final class BufferedTankAttachment implements ContainerHolder<FluidResource> {
    /**
     * contents is slot 0's fluid with its amount. capacity is written from _capacity, not read
     * back from the tank.
     */
    public static final MapCodec<BufferedTankAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            Quantified.codec(FluidResource.OPTIONAL_CODEC).fieldOf("contents").forGetter(BufferedTankAttachment::fluid),
            Codec.INT.fieldOf("capacity").forGetter(BufferedTankAttachment::getCapacity)
    ).apply(builder, BufferedTankAttachment::new));
    /**
     * builder always adds this sync, so every tank attachment made through it is sent to clients.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, BufferedTankAttachment> STREAM_CODEC = StreamCodec.composite(
            Quantified.StreamCodecs.FLUID, BufferedTankAttachment::fluid,
            ByteBufCodecs.INT, BufferedTankAttachment::getCapacity,
            BufferedTankAttachment::new
    );
    /**
     * Kept beside the tank so getCapacity and both codecs return the configured value directly.
     */
    private final int _capacity;
    public final IResourceContainer<FluidResource> Tank;
    /**
     * Built with EXTRACT_ONLY and returned by mountedProvider, so neighbours can drain the tank
     * through it but cannot fill it.
     */
    public final ResourceHandler<FluidResource> FluidHandler;
    /**
     * Unrestricted view over the same Tank. A fill made through it is visible through
     * FluidHandler.
     */
    public final ResourceHandler<FluidResource> InternalHandler;
    private @Nullable BlockEntity _blockEntity;

    public static AttachmentType.Builder<BufferedTankAttachment> builder(int capacity) {
        // Unlike the energy attachment, this has no unsynced variant.
        return AttachmentUtils.createBuilder(holder -> new BufferedTankAttachment(holder, capacity), MAP_CODEC, BufferedTankAttachment::setHolder).sync(STREAM_CODEC);
    }

    private BufferedTankAttachment(IAttachmentHolder holder, int capacity) {
        // Fresh attachments start from Quantified.EmptyFluid and bind the holder immediately.
        this(Quantified.EmptyFluid, capacity);
        setHolder(this, holder);
    }

    /**
     * Codec path. No holder exists yet, so onChange does nothing until setHolder runs. Both
     * handlers are created after Tank, because each one wraps it.
     */
    private BufferedTankAttachment(Quantified<FluidResource> fluid, int capacity) {
        this._capacity = capacity;
        this.Tank = FluidResourceContainerBuilder.from(fluid).capacity(capacity).onChange(this::onChange).build();
        this.InternalHandler = Tank.asHandler();
        this.FluidHandler = Tank.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
    }


    public static void setHolder(BufferedTankAttachment instance, IAttachmentHolder holder) {
        // A string label, not a class, is passed to checkAttachment here. The cast to BlockEntity
        // fails for a holder that is not a block entity.
        instance._blockEntity = (BlockEntity) PreconditionUtils.checkAttachment(holder, "tank_attachment");
    }

    public static IBlockCapabilityProvider<ResourceHandler<FluidResource>, Direction> mountedProvider(Supplier<AttachmentType<BufferedTankAttachment>> data) {
        return (level, pos, state, blockEntity, context) -> {
            // Same guard as the energy attachment: no handler for an inaccessible side or when
            // there is no block entity.
            if (SidePartBlock.isInaccessibleSide(context, state) || blockEntity == null) {
                return null;
            }

            return blockEntity.getData(data).FluidHandler;
        };
    }

    private void onChange() {
        // Ignores changes once the block entity is removed or while it is still unbound.
        if (_blockEntity != null && !_blockEntity.isRemoved()) {
            _blockEntity.setChanged();
        }
    }

    @Override
    public IResourceContainer<FluidResource> getInventory() {
        return Tank;
    }

    /**
     * The tank is built from a single Quantified fluid, and only slot 0 is read for saving and
     * syncing.
     */
    private Quantified<FluidResource> fluid() {
        return Tank.get(0);
    }

    private int getCapacity() {
        return _capacity;
    }
}

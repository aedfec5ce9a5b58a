/*
 * Describes a kind of multiblock machine: where its structure template and model live, its
 * collision shape, which capabilities it answers for, and the tick system that runs its instances.
 * Types are encoded by registry name, so only registered types round-trip. instantiate creates a
 * MachineInstance, which keeps an id, its own copy of the member block positions and a validity
 * flag.
 */
package tv.melsatra.xycraft.api.content;

import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.longs.LongArraySet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.ApiStatus;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.content.systems.IMachineTickSystem;
import tv.melsatra.xycraft.api.content.systems.MultiBlockIOType;

public interface IMultiBlockType<T extends IMultiBlockType.MachineInstance> {
    /**
     * Encodes the type as its registry name under the field "xycraft:machine_type" of the
     * surrounding map.
     */
    MapCodec<IMultiBlockType<?>> MAP_CODEC = XyCraftAPI.Registries.MULTI_BLOCK_TYPE.byNameCodec().fieldOf("xycraft:machine_type");
    StreamCodec<RegistryFriendlyByteBuf, IMultiBlockType<?>> STREAM_CODEC = ByteBufCodecs.registry(XyCraftAPI.Keys.MULTI_BLOCK_TYPE);

    Identifier structureId();

    Identifier modelId();

    VoxelShape voxelShape();

    T instantiate(long id);

    IMachineTickSystem<T, ? extends IMultiBlockType<T>> system();

    boolean supports(BlockCapability<?, ?> capability);

    @ApiStatus.NonExtendable
    default @Nullable StructureTemplate getStructure(final ServerLevel level) {
        return level.getStructureManager().get(structureId()).orElse(null);
    }

    default InteractionResult use(
            final IMultiBlockType.MachineInstance instance,
            final BlockState state,
            final Level level,
            final BlockPos pos,
            final Player player,
            final BlockHitResult hitResult
    ) {
        // Returns PASS by default, so types without their own handling leave the interaction to
        // other handlers.
        return InteractionResult.PASS;
    }

    abstract class MachineInstance {
        protected final long id;
        public final LongArraySet memberPositions = new LongArraySet();
        public boolean isValid = true;

        public MachineInstance(long id, LongArraySet memberPositions) {
            this.id = id;
            // Copies the given positions into this instance's own set, so later changes to the
            // caller's set don't reach it.
            this.memberPositions.addAll(memberPositions);
        }

        public final long id() { return id; }
        public final LongArraySet memberPositions() { return memberPositions; }

        public <T> @Nullable T getCapability(final BlockCapability<T, @Nullable Direction> capToken, final ServerLevel level,
                                             final MultiBlockIOType ioType, final int portIndex) {
            // No capability is exposed at any port unless a subclass overrides this.
            return null;
        }
    }

}

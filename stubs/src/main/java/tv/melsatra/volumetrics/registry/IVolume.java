// Small replacement for the maker's volumetrics library: a volume kept in a per-level lookup.
package tv.melsatra.volumetrics.registry;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.state.BlockState;

public interface IVolume {
    /** The registered type of this volume. */
    Type<?> type();

    /** The volume's id: the packed position of its anchor block. */
    long id();

    default BlockPos getPos() {
        return BlockPos.of(id());
    }

    /** Whether the block at the anchor still supports this volume; any state by default. */
    default boolean isStateValid(BlockState state) {
        return true;
    }

    default int getLightLevel(BlockState state) {
        return 0;
    }

    /** Registry entry of a volume kind: how it is saved and how it is sent. */
    final class Type<T extends IVolume> {
        private final MapCodec<T> codec;
        private final StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;

        public Type(MapCodec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
            this.codec = codec;
            this.streamCodec = streamCodec;
        }

        public MapCodec<T> codec() { return codec; }

        public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }
    }
}

/*
 * Pairs a map serializer with a binary serializer, so one object can write a value both to the
 * node tree and to a RegistryFriendlyByteBuf, and read it back from either. The of factory
 * forwards each of the four methods to the matching half. map and nullable are redefined so both
 * halves are transformed together. Constants supply ready-made pairs for primitives, strings and
 * arrays, plus binary-only serializers for game types built on their stream codecs.
 */
package tv.melsatra.xycraft.core.utils.serialization;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.Vec3i;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.common.extensions.IFriendlyByteBufExtension;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public interface Serializer<T> extends MapSerializer<T>, BinarySerializer<T> {

    /**
     * Overridden so the conversion covers both formats; the inherited MapSerializer version alone
     * would return a serializer with no binary side.
     */
    @Override
    default <V> Serializer<V> map(final Function<V, T> encoder, final Function<T, V> decoder) {
        return of(MapSerializer.super.map(encoder, decoder),
                BinarySerializer.super.map(encoder, decoder));
    }

    /**
     * Combines both halves' null handling. On the map side, a null writes an empty node and an
     * absent node keeps the previous value.
     */
    @Override
    default Serializer<T> nullable() {
        return of(MapSerializer.super.nullable(), BinarySerializer.super.nullable());
    }

    /**
     * Each constant pairs a node writer and reader with buffer write and read methods. Map reads
     * ignore the previous value because these values are replaced whole.
     */
    Serializer<Boolean> BOOLEAN = ofUnchecked((val, emit) -> emit.makeBoolean(val), (prev, node) -> node.asBoolean(),
            FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    Serializer<Byte> BYTE = ofUnchecked((val, emit) -> emit.makeByte(val), (prev, node) -> node.asByte(),
            IFriendlyByteBufExtension::writeByte, FriendlyByteBuf::readByte);
    /**
     * The map form stores the array as a byte blob node, while the binary form uses the buffer's
     * length-prefixed byte array.
     */
    Serializer<byte[]> BYTE_ARRAY = ofUnchecked((val, emit) -> emit.makeBlob(ByteBuffer.wrap(val)),
            (prev, node) -> node.asByteBlob().array(), (buf, val) -> buf.writeByteArray(val), buf -> buf.readByteArray());
    Serializer<Integer> INTEGER = ofUnchecked((val, emit) -> emit.makeInt(val), (prev, node) -> node.asInt(),
            FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);
    /**
     * In binary form each element is written as a VarInt, while the map form keeps an int blob.
     */
    Serializer<int[]> INTEGER_ARRAY = ofUnchecked((val, emit) -> emit.makeBlob(IntBuffer.wrap(val)),
            (prev, node) -> node.asIntBlob().array(), FriendlyByteBuf::writeVarIntArray, FriendlyByteBuf::readVarIntArray);
    Serializer<Long> LONG = ofUnchecked((val, emit) -> emit.makeLong(val), (prev, node) -> node.asLong(),
            FriendlyByteBuf::writeLong, FriendlyByteBuf::readLong);
    Serializer<long[]> LONG_ARRAY = ofUnchecked((val, emit) -> emit.makeBlob(LongBuffer.wrap(val)),
            (prev, node) -> node.asLongBlob().array(), FriendlyByteBuf::writeLongArray, FriendlyByteBuf::readLongArray);
    Serializer<String> STRING = ofUnchecked((val, emit) -> emit.makeString(val), (prev, node) -> node.asString(),
            FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);
    /**
     * Binary-only serializers from here down have no map form, so they cannot go through map
     * encoding. This one writes three floats and reads them back in x, y, z order.
     */
    BinarySerializer<Vector3f> VECTOR3F = BinarySerializer.of((buf, val) -> buf.writeFloat(val.x()).writeFloat(val.y()).writeFloat(val.z()),
            buf -> new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()));
    /**
     * Packed as a BlockPos long, so the value read back is a BlockPos.
     */
    BinarySerializer<Vec3i> VEC3I = BinarySerializer.of((buf, val) -> buf.writeLong(new BlockPos(val).asLong()),
            buf -> BlockPos.of(buf.readLong()));

    BinarySerializer<BlockPos> BLOCK_POS = BinarySerializer.of((buf, val) -> buf.writeLong(val.asLong()),
            buf -> BlockPos.of(buf.readLong()));
    /**
     * Sent as the numeric block state id, so both ends must share the same id mapping.
     */
    BinarySerializer<BlockState> BLOCK_STATE = BinarySerializer.of((buf, val) -> buf.writeVarInt(Block.getId(val)),
            buf -> Block.stateById(buf.readVarInt()));

    /**
     * This and the following serializers delegate to each game type's existing stream codec.
     */
    BinarySerializer<Ingredient> INGREDIENT = BinarySerializer.of(Ingredient.CONTENTS_STREAM_CODEC::encode, Ingredient.CONTENTS_STREAM_CODEC::decode);
    BinarySerializer<FluidIngredient> FLUID_INGREDIENT = BinarySerializer.of(FluidIngredient.STREAM_CODEC::encode, FluidIngredient.STREAM_CODEC::decode);
    BinarySerializer<SizedFluidIngredient> SIZED_FLUID_INGREDIENT = BinarySerializer.of(SizedFluidIngredient.STREAM_CODEC::encode, SizedFluidIngredient.STREAM_CODEC::decode);
    BinarySerializer<SizedIngredient> SIZED_INGREDIENT = BinarySerializer.of(SizedIngredient.STREAM_CODEC::encode, SizedIngredient.STREAM_CODEC::decode);

    BinarySerializer<UUID> UUID = BinarySerializer.of(UUIDUtil.STREAM_CODEC::encode, UUIDUtil.STREAM_CODEC::decode);
    BinarySerializer<ItemStack> ITEM_STACK = BinarySerializer.of(ItemStack.OPTIONAL_STREAM_CODEC::encode, ItemStack.OPTIONAL_STREAM_CODEC::decode);
    /**
     * The fluid type registry codec is looked up on each call rather than stored.
     */
    BinarySerializer<FluidType> FLUID_TYPE = BinarySerializer.of((buf, value) ->
            ByteBufCodecs.registry(NeoForgeRegistries.FLUID_TYPES.key()).encode(buf, value),
            buf -> ByteBufCodecs.registry(NeoForgeRegistries.FLUID_TYPES.key()).decode(buf));
    BinarySerializer<FluidStack> FLUID_STACK = BinarySerializer.of(FluidStack.OPTIONAL_STREAM_CODEC::encode, FluidStack.OPTIONAL_STREAM_CODEC::decode);

    /**
     * Joins the map placeholder, which throws on every call, with the binary placeholder.
     */
    static <T> Serializer<T> placeholder() {
        return of(MapSerializer.placeholder(), BinarySerializer.placeholder());
    }

    /**
     * Takes lambdas for the map side and plain writer and reader functions for the buffer side.
     */
    static <T, S1, S2> Serializer<T> ofUnchecked(
            final MapWriter.Unchecked<T, S1> mapSerializer, final MapReader.Unchecked<T, S2> mapDeserializer,
            final BinaryWriter<T> binaryWriter, final BinaryReader<T> binaryReader) {
        return of(MapSerializer.ofUnchecked(mapSerializer, mapDeserializer), BinarySerializer.of(binaryWriter, binaryReader));
    }

    static <T> Serializer<T> of(final MapWriter<T> mapWriter, final MapReader<T> mapReader,
                                final BinaryWriter<T> binaryWriter, final BinaryReader<T> binaryReader) {
        return of(MapSerializer.of(mapWriter, mapReader), BinarySerializer.of(binaryWriter, binaryReader));
    }

    /**
     * Every other factory and combinator here ends in this one. Each of the four methods forwards
     * to the matching half.
     */
    static <T, V> Serializer<T> of(final MapSerializer<T> mapSerializer, final BinarySerializer<T> binarySerializer) {
        return new Serializer<T>() {
            @Override
            public <S> S serialize(final T value, final MapWriter.NodeEmitter<S> emit) {
                return mapSerializer.serialize(value, emit);
            }

            @Override
            public <S> T deserialize(final @Nullable T value, final MapReader.NodeToken<S> node) {
                return mapSerializer.deserialize(value, node);
            }

            @Override
            public void serialize(final RegistryFriendlyByteBuf buf, final T value) {
                binarySerializer.serialize(buf, value);
            }

            @Override
            public T deserialize(final RegistryFriendlyByteBuf buf) {
                return binarySerializer.deserialize(buf);
            }

            // Rebuilt from each half's own nullable result so the returned object is still a full
            // Serializer.
            @Override
            public Serializer<T> nullable() {
                return Serializer.of(mapSerializer.nullable(), binarySerializer.nullable());
            }
        };
    }
}

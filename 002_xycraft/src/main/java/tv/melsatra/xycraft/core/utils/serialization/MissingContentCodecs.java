/*
 * Wraps the ItemStack and FluidStack codecs so that entries which fail to decode are kept instead
 * of dropped. A decode error yields an Errored placeholder stack whose MissingContent component
 * holds the raw input as NBT and whose MissingContentError component holds the error text and a
 * hint of the old id. Encoding such a placeholder later writes that saved NBT back, so the entry
 * round-trips unchanged once its content can be loaded again. Encode errors are replaced by an
 * encoded placeholder, and each distinct error message is logged only once per direction.
 */
package tv.melsatra.xycraft.core.utils.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Lifecycle;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.fluids.FluidStack;

import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;

public final class MissingContentCodecs {
    private MissingContentCodecs() {}

    /**
     * Applied after every ItemStack encode or decode; successful results pass through unchanged,
     * except that encoding a placeholder with saved data outputs that data.
     */
    static final Codec.ResultFunction<ItemStack> MISSING_CONTENT_ITEMSTACK_RESULT = new Codec.ResultFunction<>() {
        // Messages already logged; these sets are never cleared, so a repeated message stays
        // silent for the rest of the run.
        public static final Set<String> existingDesErrors = new HashSet<>();
        public static final Set<String> existingSerErrors = new HashSet<>();

        @Override
        public <T> DataResult<Pair<ItemStack, T>> apply(DynamicOps<T> ops, T input, DataResult<Pair<ItemStack, T>> result) {
            if (result instanceof DataResult.Error<Pair<ItemStack, T>> error) {
                var missingContent = CoreContent.Item.Errored.stack();
                // The input is converted to NBT whatever format the ops use, since CustomData can
                // only store a CompoundTag.
                Tag convert = Dynamic.convert(ops, NbtOps.INSTANCE, input);
                // Only compound inputs are kept; any other shape leaves the placeholder without
                // saved data and with the Unknown Item hint, so it will encode as a plain
                // placeholder.
                if (convert instanceof CompoundTag compoundTag)
                    missingContent.set(CoreItemDataComponents.MissingContent, CustomData.of(compoundTag));

                if (!existingDesErrors.contains(error.message())) {
                    existingDesErrors.add(error.message());
                    Debug.error("Failed to deserialize ItemStack: {}", error.message());
                }

                var asNbt = convert instanceof CompoundTag tag
                        ? ("Was " + tag.getString("id"))
                        : "Unknown Item";

                missingContent.set(CoreItemDataComponents.MissingContentError, new CoreItemDataComponents.ComponentErrorData(error.message(), asNbt));
                // Decoding now always succeeds with a stable lifecycle, and the whole input is
                // returned as the remainder.
                return DataResult.success(Pair.of(missingContent, input), Lifecycle.stable());
            }

            return result;
        }

        @Override
        public <T> DataResult<T> coApply(DynamicOps<T> ops, ItemStack input, DataResult<T> result) {
            // The stack that failed to encode is not saved; only the error text is recorded, with
            // a fixed id hint.
            if (result instanceof DataResult.Error<T> error) {
                var missingContent = CoreContent.Item.Errored.stack();

                if (!existingSerErrors.contains(error.message())) {
                    existingSerErrors.add(error.message());
                    Debug.error("Failed to serialize ItemStack {}: {}", input, error.message());
                }
                missingContent.set(CoreItemDataComponents.MissingContentError, new CoreItemDataComponents.ComponentErrorData(error.message(), "Was Some id"));
                return ItemStack.CODEC.encodeStart(ops, missingContent).setLifecycle(result.lifecycle());
            }

            // An errored placeholder is written back as the data it was loaded from
            if (isEqualItemType(CoreContent.Item.Errored.stack(), input)) {
                // A placeholder without MissingContent, such as one produced by an encode error,
                // falls through to the normal encoded result.
                CustomData originalData = input.get(CoreItemDataComponents.MissingContent);
                if (originalData != null) {
                    return DataResult.success(Dynamic.convert(NbtOps.INSTANCE, ops, originalData.copyTag()), result.lifecycle());
                }
            }

            return result;
        }
    };

    /**
     * The optional codec accepts empty stacks while the non-empty one rejects them; that rejection
     * also becomes a placeholder.
     */
    public static final Codec<ItemStack> ITEM_STACK_OPTIONAL = ItemStack.OPTIONAL_CODEC.mapResult(MISSING_CONTENT_ITEMSTACK_RESULT);
    public static final Codec<ItemStack> ITEM_STACK_NON_EMPTY = ItemStack.CODEC.mapResult(MISSING_CONTENT_ITEMSTACK_RESULT);

    /**
     * Empty stacks never match, so an empty input cannot be taken for a placeholder.
     */
    private static boolean isEqualItemType(ItemStack that, ItemStack other) {
        return !that.isEmpty() && !other.isEmpty() && ItemStack.isSameItem(that, other);
    }

    /**
     * Same scheme as the item function, but the placeholder is one unit of the Errored fluid and
     * encode errors record the failing fluid's description id as the hint.
     */
    static final Codec.ResultFunction<FluidStack> MISSING_CONTENT_FLUIDSTACK_RESULT = new Codec.ResultFunction<>() {
        public static final Set<String> existingDesErrors = new HashSet<>();
        public static final Set<String> existingSerErrors = new HashSet<>();

        @Override
        public <T> DataResult<Pair<FluidStack, T>> apply(DynamicOps<T> ops, T input, DataResult<Pair<FluidStack, T>> result) {
            if (result instanceof DataResult.Error<Pair<FluidStack, T>> error) {
                var missingContent = CoreContent.Fluid.Errored.fluid(1);
                Tag convert = Dynamic.convert(ops, NbtOps.INSTANCE, input);
                if (convert instanceof CompoundTag compoundTag)
                    missingContent.set(CoreItemDataComponents.MissingContent, CustomData.of(compoundTag));

                if (!existingDesErrors.contains(error.message())) {
                    existingDesErrors.add(error.message());
                    Debug.error("Failed to deserialize FluidStack: {}", error.message());
                }

                var asNbt = convert instanceof CompoundTag tag
                        ? ("Was " + tag.getString("id"))
                        : "Unknown Fluid";

                missingContent.set(CoreItemDataComponents.MissingContentError, new CoreItemDataComponents.ComponentErrorData(error.message(), asNbt));
                return DataResult.success(Pair.of(missingContent, input), Lifecycle.stable());
            }

            return result;
        }

        @Override
        public <T> DataResult<T> coApply(DynamicOps<T> ops, FluidStack input, DataResult<T> result) {
            if (result instanceof DataResult.Error<T> error) {
                var missingContent = CoreContent.Fluid.Errored.fluid(1);

                if (!existingSerErrors.contains(error.message())) {
                    existingSerErrors.add(error.message());
                    Debug.error("Failed to serialize FluidStack {}: {}", input, error.message());
                }
                missingContent.set(CoreItemDataComponents.MissingContentError, new CoreItemDataComponents.ComponentErrorData(error.message(), "Was " + input.getDescriptionId()));
                return FluidStack.CODEC.encodeStart(ops, missingContent).setLifecycle(result.lifecycle());
            }

            // Matched by fluid alone, so a placeholder of any amount writes back its saved data.
            if (isEqualFluidType(CoreContent.Fluid.Errored.fluid(1), input)) {
                CustomData originalData = input.get(CoreItemDataComponents.MissingContent);
                if (originalData != null) {
                    return DataResult.success(Dynamic.convert(NbtOps.INSTANCE, ops, originalData.copyTag()), result.lifecycle());
                }
            }

            return result;
        }
    };

    public static final Codec<FluidStack> FLUID_STACK_OPTIONAL = FluidStack.OPTIONAL_CODEC.mapResult(MISSING_CONTENT_FLUIDSTACK_RESULT);
    public static final Codec<FluidStack> FLUID_STACK_NONEMPTY = FluidStack.CODEC.mapResult(MISSING_CONTENT_FLUIDSTACK_RESULT);

    private static boolean isEqualFluidType(FluidStack that, FluidStack other) {
        return !that.isEmpty() && !other.isEmpty() && FluidStack.isSameFluid(that, other);
    }
}

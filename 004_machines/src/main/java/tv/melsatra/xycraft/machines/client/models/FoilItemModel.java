/*
 * Picks the foil's look per stack at render time from two models baked once. Unbaked is read by
 * its map codec from a textures object that names a base and a fluid material. bake turns both
 * sprites into flat generated quads and wraps them, with the fluid layer carrying the FluidTint
 * source. update then reads the stack's single fluid content and hands the whole render to one of
 * the two baked models. FluidTint works out the fluid's colour for each stack it is asked about.
 */
package tv.melsatra.xycraft.machines.client.models;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.renderer.item.CompositeModel;
import net.minecraft.client.renderer.item.CuboidItemModelWrapper;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.item.ModelRenderProperties;
import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.client.resources.model.cuboid.ItemModelGenerator;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;

import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.core.utils.ClientFluidUtils;

/**
 * Item model of the foil: the plain foil when empty, and the foil with a contents layer tinted in
 * the colour of the held fluid when filled.
 */
public class FoilItemModel implements ItemModel {
    /**
     * Passed with each sprite lookup in bake to name this model.
     */
    private static final ModelDebugName DEBUG_NAME = () -> "FoilItemModel";

    /**
     * The base wrapper alone, used for a stack holding no fluid.
     */
    private final ItemModel empty;
    /**
     * The base and the tinted fluid layer together, used for a filled stack.
     */
    private final ItemModel filled;

    private FoilItemModel(ItemModel empty, ItemModel filled) {
        this.empty = empty;
        this.filled = filled;
    }

    @Override
    public void update(ItemStackRenderState renderState, ItemStack stack, ItemModelResolver resolver, ItemDisplayContext displayContext,
                       @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        // A stack without the component counts as empty and falls back to the plain foil. Only the
        // chosen model writes into the render state.
        var content = stack.getOrDefault(CoreItemDataComponents.SINGLE_FLUID_CONTENT, SimpleFluidContent.EMPTY);
        (content.isEmpty() ? empty : filled).update(renderState, stack, resolver, displayContext, level, owner, seed);
    }

    /**
     * Colour of the fluid in the foil, as the fluid's own tint shows it in an inventory; white
     * for an empty foil or an untinted fluid.
     */
    private record FluidTint() implements ItemTintSource {
        static final FluidTint INSTANCE = new FluidTint();
        /**
         * A unit codec: the source has no fields, so every decode yields INSTANCE.
         */
        static final MapCodec<FluidTint> MAP_CODEC = MapCodec.unit(INSTANCE);

        @Override
        public int calculate(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity) {
            var content = stack.getOrDefault(CoreItemDataComponents.SINGLE_FLUID_CONTENT, SimpleFluidContent.EMPTY);
            // update only picks the tinted model for filled stacks, but calculate still guards its
            // own read. -1 is opaque white, which leaves the texture colours as they are.
            if (content.isEmpty()) return -1;
            // The content as a FluidStack, used both to find the fluid's client model and to
            // colour it for this stack.
            var fluidStack = content.copy();
            var tintSource = ClientFluidUtils.getFluidModel(fluidStack).fluidTintSource();
            // A fluid with no tint source draws white. Otherwise colorAsStack gives the colour for
            // this particular stack.
            return tintSource == null ? -1 : tintSource.colorAsStack(fluidStack);
        }

        @Override
        public MapCodec<FluidTint> type() {
            return MAP_CODEC;
        }
    }

    /**
     * "base" is the foil itself; "fluid" is drawn over it, tinted, while the foil holds a fluid.
     */
    public record Textures(Material base, Material fluid) {
        /**
         * Both fields are required, so a textures object missing either fails to decode.
         */
        public static final Codec<Textures> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Material.CODEC.fieldOf("base").forGetter(Textures::base),
                Material.CODEC.fieldOf("fluid").forGetter(Textures::fluid)
        ).apply(instance, Textures::new));
    }

    public record Unbaked(Textures textures) implements ItemModel.Unbaked {
        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Textures.CODEC.fieldOf("textures").forGetter(Unbaked::textures)
        ).apply(instance, Unbaked::new));

        @Override
        public MapCodec<? extends ItemModel.Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public ItemModel bake(BakingContext context, Matrix4fc transformation) {
            var baker = context.blockModelBaker();
            var materials = baker.materials();
            var baseSprite = materials.get(textures.base(), DEBUG_NAME);
            var fluidSprite = materials.get(textures.fluid(), DEBUG_NAME);
            // Poses like any flat item: the display transforms of the vanilla generated model.
            var transforms = baker.getModel(Identifier.withDefaultNamespace("item/generated")).getTopTransforms();
            // Both layers share one properties object, built from the base sprite and the
            // generated transforms.
            var properties = new ModelRenderProperties(false, baseSprite, transforms);

            // Flat quads built from the base sprite, the way vanilla turns a layered item texture
            // into a model.
            var baseQuads = baker.compute(new ItemModelGenerator.ItemLayerKey(baseSprite, BlockModelRotation.IDENTITY, 0));
            // No tint sources here, so the foil itself keeps its texture colours.
            var base = new CuboidItemModelWrapper(List.of(), baseQuads, properties, transformation);
            // Layer index 0 is the tint index, so the fluid tint applies to these quads only.
            var fluidQuads = baker.compute(new ItemModelGenerator.ItemLayerKey(fluidSprite, BlockModelRotation.IDENTITY, 0));
            var fluid = new CuboidItemModelWrapper(List.of(FluidTint.INSTANCE), fluidQuads, properties, transformation);

            // The same base wrapper serves as the empty model and as the first part of the
            // composite, so a filled foil draws the base under the fluid layer.
            return new FoilItemModel(base, new CompositeModel(List.of(base, fluid)));
        }

        @Override
        public void resolveDependencies(Resolver resolver) {
            // bake reads the transforms of item/generated, so that model is marked as a dependency
            // to be resolved before baking.
            resolver.markDependency(Identifier.withDefaultNamespace("item/generated"));
        }
    }
}

/*
 * Supplies a stand-alone block view for drawing a preview scene without touching the real world.
 * The caller fills position-keyed maps with block states and model data through the setters before
 * rendering. Reads for any position not in the maps fall back to air, an empty fluid or empty
 * model data. Light engine, cardinal lighting and height limits come from the wrapped level.
 * Brightness is always full, and tint comes from the biome of the client's loaded level.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jei.categories;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.model.data.ModelData;

import org.jspecify.annotations.Nullable;

public final class ExtractorBlockAndTintGetter implements BlockAndTintGetter {
    /**
     * Supplies only the light engine, cardinal lighting, height and minimum Y; block contents are
     * never read from it.
     */
    private final BlockAndTintGetter realLevel;
    /**
     * Sparse maps holding only the positions the caller has set; every other position is read
     * through the getters' defaults.
     */
    private final Object2ObjectMap<BlockPos, BlockState> states = new Object2ObjectOpenHashMap<>();
    private final Object2ObjectMap<BlockPos, ModelData> modelData = new Object2ObjectOpenHashMap<>();

    public ExtractorBlockAndTintGetter(BlockAndTintGetter realLevel) {
        this.realLevel = realLevel;
    }

    @Override
    public LevelLightEngine getLightEngine() {
        return realLevel.getLightEngine();
    }

    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Full light (15) on every layer and at every position, so the preview is lit the same
        // whatever the wrapped level holds.
        return 15;
    }

    @Override
    public CardinalLighting cardinalLighting() {
        return realLevel.cardinalLighting();
    }

    @Override
    public int getBlockTint(BlockPos blockPos, ColorResolver colorResolver) {
        // Tint comes from the client's current level biome at the same X/Z, not from the wrapped
        // level; with no level loaded the result is -1.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return -1;
        Holder<Biome> biome = Minecraft.getInstance().level.getBiome(blockPos);
        return colorResolver.getColor(biome.value(), blockPos.getX(), blockPos.getZ());
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos blockPos) {
        // The view holds no block entities, so renderers see none for any position.
        return null;
    }

    @Override
    public BlockState getBlockState(BlockPos blockPos) {
        // A missing key and a key stored with null both read as air.
        var state = states.get(blockPos);
        if (state != null) return state;
        return Blocks.AIR.defaultBlockState();
    }

    /**
     * A null state is accepted; it reads back as air and as an empty fluid.
     */
    public void setBlockState(BlockPos blockPos, @Nullable BlockState blockState) {
        this.states.put(blockPos, blockState);
    }

    public void setModelData(BlockPos blockPos, ModelData modelData) {
        this.modelData.put(blockPos, modelData);
    }

    @Override
    public FluidState getFluidState(BlockPos blockPos) {
        // The fluid is taken from the stored block state, so a waterlogged state reports its water
        // while plain blocks report empty.
        var state = this.states.get(blockPos);
        if (state != null) return state.getFluidState();
        return Fluids.EMPTY.defaultFluidState();
    }

    @Override
    public ModelData getModelData(BlockPos blockPos) {
        var model = this.modelData.get(blockPos);
        if (model != null) return model;
        return ModelData.EMPTY;
    }

    @Override
    public int getHeight() {
        return realLevel.getHeight();
    }

    @Override
    public int getMinY() {
        return realLevel.getMinY();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // Exact class match, so subclasses or other getters never compare equal; hashCode below
        // uses the same two fields, keeping the two methods consistent.
        if (obj == null || obj.getClass() != this.getClass()) return false;
        var that = (ExtractorBlockAndTintGetter) obj;
        return Objects.equals(this.realLevel, that.realLevel) &&
                Objects.equals(this.modelData, that.modelData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(realLevel, modelData);
    }
}

/*
 * Bundles one registered block with its item, an optional block-entity type, and the
 * data-generation settings (model type, tint resolver, texture and particle ids, color,
 * emissivity) needed to build its assets. The registry handles are deferred, so block(), entity()
 * and the inherited item accessors resolve them at call time and are meaningful only after
 * registration has run. Fluent setters (requires, inTab, withName, withCustomBreakRule,
 * withCustomItemModel) change this instance and return it, so configuration is chained right after
 * construction and the getters later read that shared state.
 */
package tv.melsatra.xycraft.core.content;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.NullUnmarked;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.datagen.BlockModelType;
import tv.melsatra.xycraft.core.datagen.BlockTintResolverType;

public class BlockContent implements IContent.WithItem<BlockContent> {
    public final @Nullable BlockTintResolverType tintResolverType;
    public final int color;
    public final int emissivity;
    private final DeferredBlock<Block> registryBlock;
    private final DeferredItem<Item> registryItem;
    private final @Nullable DeferredHolder<BlockEntityType<?>, BlockEntityType<?>> registryEntity;

    /**
     * Locale-keyed display names filled by withName; a locale never set yields null from
     * getLocalizedName, and a second call for the same locale replaces the earlier name.
     */
    protected final HashMap<String, @Nullable String> _localizations = new HashMap<>();
    private final BlockModelType modelType;
    public final Identifier textureId;
    public final Identifier particleId;

    public BlockContent(DeferredBlock<Block> block,
                        DeferredItem<Item> item,
                        @Nullable DeferredHolder<BlockEntityType<?>, BlockEntityType<?>> entity,
                        @Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab,
                        BlockModelType modelType,
                        @Nullable BooleanSupplier condition,
                        @Nullable BlockTintResolverType tintResolverType,
                        Identifier textureId,
                        Identifier particleId,
                        int color,
                        int emissivity) {
        registryBlock = block;
        registryItem = item;
        registryEntity = entity;
        this.tab = tab;
        // A null condition becomes an always-true supplier, so hasPrerequisites can call
        // getAsBoolean without a null check.
        this.condition = condition == null ? (() -> true) : condition;
        this.modelType = modelType;
        this.tintResolverType = tintResolverType;
        this.textureId = textureId;
        this.particleId = particleId;
        this.color = color;
        this.emissivity = emissivity;
    }

    public Block block() {
        // Resolves the deferred registry entry on each call, so this is meaningful only once block
        // registration has run.
        return registryBlock.get();
    }

    @Override
    public Holder<Item> itemHolder() {return registryItem;}

    @NullUnmarked
    public <T extends BlockEntity> BlockEntityType<@NonNull T> entity() {
        // Blocks created without a block-entity type give null here, so callers must check before
        // use.
        if (registryEntity == null) return null;

        // Unchecked cast to the caller's chosen T; the caller must pick the entity class the
        // registered type really creates, or a ClassCastException appears later where the entity
        // is used.
        return (BlockEntityType<T>) registryEntity.value();
    }

    public @Nullable BlockTintResolverType tintResolverType() {
        return tintResolverType;
    }

    @Override
    public BlockContent requires(BooleanSupplier requirement) {
        // Replaces, rather than combines with, the condition given to the constructor.
        condition = requirement;

        return this;
    }

    @Override
    public boolean hasPrerequisites() { return condition.getAsBoolean(); }

    public BlockContent withCustomBreakRule() {
        _customBreakRules = true;
        return this;
    }

    public BlockContent withCustomItemModel() {
        _customItemModel = true;
        return this;
    }

    public int getEmissivity() { return emissivity; }

    public int getColor() {return color;}

    public BlockModelType getModelType() { return modelType; }

    public boolean hasCustomBreakRules() { return _customBreakRules; }

    public boolean hasCustomItemModel() { return _customItemModel; }

    /**
     * Both flags start false and are only ever set to true by the with-methods; nothing resets
     * them.
     */
    private boolean _customBreakRules, _customItemModel;
    private BooleanSupplier condition;

    @Override
    public Identifier id() {return registryBlock.getId();}

    @Override
    public BlockContent withName(String locale, String localizedName) {
        _localizations.put(locale, localizedName);
        return this;
    }

    @Override
    public @Nullable String getLocalizedName(String locale) {
        return _localizations.get(locale);
    }

    @Override
    public Identifier textureId() {
        return textureId;
    }

    public Identifier particleId() { return particleId; }

    /**
     * Unlike the registry handles this is not final, because inTab can reassign it after
     * construction; null means no creative tab.
     */
    private @Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab;

    @Override
    public @Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab() {
        return tab;
    }

    @Override
    public BlockContent inTab(@Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        this.tab = tab;
        return this;
    }
}

/*
 * Wraps a deferred block, its item and an optional block entity type into one content entry. The
 * entry also carries descriptive settings: model path and type, break-rule and item-model flags, a
 * colour, per-locale names and a creative tab. The with* methods and setTab change this same
 * instance and return it, so calls can be chained. block(), item(), entity() and asItem() resolve
 * the deferred holders, so they depend on those registrations having completed.
 */
package tv.melsatra.xycraft.core.content;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.data.BlockModelType;

public class BlockContent implements IContent<BlockContent>, ItemLike {
    private final DeferredBlock<Block> _registryBlock;
    private final DeferredItem<Item> _registryItem;
    private final DeferredHolder<BlockEntityType<?>, BlockEntityType<?>> _registryEntity;
    private String _modelPath;
    protected final HashMap<String, String> _localizations = new HashMap<>();
    private BlockModelType _modelType;
    private boolean _customBreakRules;
    private boolean _customItemModel;
    /**
     * Starts at -1 and changes only through withColor.
     */
    private int _color = -1;
    private boolean _hasDynamicColor;
    private DeferredHolder<CreativeModeTab, CreativeModeTab> _tab;

    /**
     * Delegates with no block entity type; only the three-argument constructor supplies one.
     */
    public BlockContent ( final DeferredBlock<Block> block, final DeferredItem<Item> item ) {
        this(block, item, null);
        _color = -1;
    }

    public BlockContent ( final DeferredBlock<Block> block, final DeferredItem<Item> item, final DeferredHolder<BlockEntityType<?>, BlockEntityType<?>> entity ) {
        _registryBlock = block;
        _registryItem = item;
        // The model path defaults to the block id's path, so an id such as modid:foo_block yields
        // "foo_block" until withModelPath replaces it.
        _modelPath = _registryBlock.getId().getPath();
        _modelType = BlockModelType.Block;

        _registryEntity = entity;
    }

    public Block block () {return _registryBlock.get();}

    public Item item () {return _registryItem.get();}

    /**
     * This is an unchecked cast: the caller picks T, and a mismatch only shows up where the result
     * is used as that type.
     */
    public <T extends BlockEntity> BlockEntityType<T> entity () {
        return (BlockEntityType<T>) _registryEntity.value();
    }

    public BlockContent withModelType ( final BlockModelType type ) {
        _modelType = type;
        return this;
    }

    public BlockContent withCustomBreakRule () {
        _customBreakRules = true;
        return this;
    }

    public BlockContent withCustomItemModel () {
        _customItemModel = true;
        return this;
    }

    public BlockContent withColor ( final int color ) {
        _color = color;
        return this;
    }

    public BlockContent withDynamicColor () {
        _hasDynamicColor = true;
        return this;
    }

    public int getColor () {
        return _color;
    }

    public BlockModelType getModelType () {
        return _modelType;
    }

    public boolean hasCustomBreakRules () {
        return _customBreakRules;
    }

    public boolean hasCustomItemModel () {
        return _customItemModel;
    }

    @Override
    public ResourceLocation id () {
        return _registryBlock.getId();
    }

    @Override
    public BlockContent withModelPath ( final String modelPath ) {
        _modelPath = modelPath;
        return this;
    }

    @Override
    public BlockContent withName ( final String locale, final String localizedName ) {
        // A later call with the same locale replaces the earlier name.
        _localizations.put(locale, localizedName);
        return this;
    }

    @Override
    public String getLocalizedName ( final String locale ) {
        // Returns null for a locale that was never given a name.
        return _localizations.get(locale);
    }

    @Override
    public String modelPath () {
        return _modelPath;
    }

    @Override
    public DeferredHolder<CreativeModeTab, CreativeModeTab> tab () {
        return _tab;
    }

    @Override
    public BlockContent setTab ( final DeferredHolder<CreativeModeTab, CreativeModeTab> tab ) {
        _tab = tab;
        return this;
    }

    @Override
    @NotNull
    public Item asItem () {
        // Hands back the registered item, so this entry can be passed wherever an ItemLike is
        // expected.
        return this.item();
    }
}

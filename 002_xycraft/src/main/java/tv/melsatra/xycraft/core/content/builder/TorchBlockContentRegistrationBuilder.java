/*
 * Registers a torch as two blocks, a standing one under id and a wall-mounted one under id_wall,
 * plus one item under id that binds both. Each registration is deferred, and the property supplier
 * is called separately for each block. The wall block copies the standing block's loot table and
 * description, so the standing block must resolve first. The resulting TorchBlockContent is added
 * to the map's lists and then receives the stored names.
 */
package tv.melsatra.xycraft.core.content.builder;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.TorchBlockContent;
import tv.melsatra.xycraft.core.datagen.BlockModelType;

public class TorchBlockContentRegistrationBuilder extends RegistrationContentBuilder<TorchBlockContentRegistrationBuilder, TorchBlockContent> {
    /**
     * Called once per block; the default returns new properties each time, so the standing and
     * wall blocks each set their own id.
     */
    private Supplier<BlockBehaviour.Properties> _blockProperties = BlockBehaviour.Properties::of;
    private Supplier<Item.Properties> _itemProperties = Item.Properties::new;
    private final Function<BlockBehaviour.Properties, Block> _blockFactory;
    private final Function<BlockBehaviour.Properties, Block> _wallBlockFactory;
    /**
     * The default item is a StandingAndWallBlockItem that places either the standing block or the
     * wall block, with Direction.DOWN as the standing attach direction.
     */
    private ITorchBinder _itemBlockFactory = (block, wall, item) -> new StandingAndWallBlockItem(block.get(), wall.get(), Direction.DOWN, item);
    private BlockModelType _model = BlockModelType.Simple;
    /**
     * Stays null unless inTab is called.
     */
    protected DeferredHolder<CreativeModeTab, CreativeModeTab> Tab;
    private Supplier<ParticleOptions> _particle;

    public TorchBlockContentRegistrationBuilder(ContentMap map, String contentId, Function<BlockBehaviour.Properties, Block> factory, Function<BlockBehaviour.Properties, Block> wallFactory) {
        super(map, contentId);
        this._blockFactory = factory;
        this._wallBlockFactory = wallFactory;
    }

    public TorchBlockContentRegistrationBuilder inTab(@Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        this.Tab = tab;
        return this;
    }

    public TorchBlockContentRegistrationBuilder withBlockProperties(Supplier<BlockBehaviour.Properties> properties) {
        this._blockProperties = properties;
        return this;
    }

    public TorchBlockContentRegistrationBuilder withBlockPropertiesFrom(Supplier<Block> backingBlock) {
        // Each get() makes a full copy of the backing block's properties, resolved only at
        // registration.
        this._blockProperties = () -> BlockBehaviour.Properties.ofFullCopy(backingBlock.get());
        return this;
    }

    public TorchBlockContentRegistrationBuilder withItemProperties(Supplier<Item.Properties> itemProperties) {
        this._itemProperties = itemProperties;
        return this;
    }

    public TorchBlockContentRegistrationBuilder withItem(ITorchBinder binder) {
        this._itemBlockFactory = binder;
        return this;
    }

    public TorchBlockContentRegistrationBuilder withModelType(BlockModelType model) {
        this._model = model;
        return this;
    }

    @Override
    public TorchBlockContent build() {
        // The standing block uses the default or supplied properties, keyed as modid:id.
        var blockRef = this.map.BlockMap.register(this.id, () -> _blockFactory.apply(this._blockProperties.get().setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(map.ModId, id)))));
        // The wall variant drops the standing torch's loot and shows its name
        var wallRef = this.map.BlockMap.register(this.id + "_wall", () -> _wallBlockFactory.apply(this._blockProperties.get().setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(map.ModId, id + "_wall"))).overrideLootTable(blockRef.get().getLootTable()).overrideDescription(blockRef.get().getDescriptionId())));
        // The binder gets deferred references rather than blocks, so both are resolved only when
        // the item itself is created.
        var registryItem = this.map.ItemMap.register(this.id, () -> _itemBlockFactory.bindTorch(blockRef, wallRef, this._itemProperties.get().useBlockDescriptionPrefix().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(map.ModId, id)))));

        var content = new TorchBlockContent(
                blockRef, wallRef, registryItem,
                this.Tab,
                this.condition
        );

        this.map.ListOfBlocks.add(content);
        this.map.MappedContent.add(content);

        // Names are copied after the content exists; the wall block shows the standing block's
        // name through overrideDescription.
        this.localizations.forEach((mcLocale, name) -> content.withName(mcLocale.toString(), name));

        return content;
    }

    @FunctionalInterface
    public interface ITorchBinder {
        Item bindTorch(DeferredBlock<Block> blockRef, DeferredBlock<Block> wallRef, Item.Properties properties);
    }
}

/*
 * Collects block, item and optional block-entity settings, and in build() registers each one
 * through the content map's deferred registers under the same id. The registers run the stored
 * factories later: block properties start from defaults, pass through the configured function and
 * get a registry key, and the item then wraps the registered block. The resulting BlockContent is
 * added to the map's block list and mapped content, and then receives the stored names.
 */
package tv.melsatra.xycraft.core.content.builder;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.core.datagen.BlockTintResolverType;

public class SimpleBlockContentRegistrationBuilder extends BlockContentRegistrationBuilder<SimpleBlockContentRegistrationBuilder, BlockContent> {
    /**
     * Identity by default, so the block gets plain default properties unless a function is set.
     */
    private Function<BlockBehaviour.Properties, BlockBehaviour.Properties> _blockProperties = Function.identity();
    private Function<Item.Properties, Item.Properties> _itemProperties = Function.identity();
    private final Function<BlockBehaviour.Properties, Block> _blockFactory;
    /**
     * The item factory defaults to XyBlockItem, called with the block and the finished item
     * properties.
     */
    private BiFunction<Block, Item.Properties, Item> _itemBlockFactory = XyBlockItem::new;
    /**
     * Null means build() registers no block entity and passes null to BlockContent.
     */
    @Nullable private Function<Block, BlockEntityType<?>> _blockEntityFactory;
    @Nullable protected BlockTintResolverType tintResolverType;
    /**
     * Null unless inTab is called; hidden() resets it to null, the same as inTab(null).
     */
    @Nullable protected DeferredHolder<CreativeModeTab, CreativeModeTab> tab;

    public SimpleBlockContentRegistrationBuilder(ContentMap map, String contentId, Function<BlockBehaviour.Properties, Block> factory) {
        super(map, contentId);
        _blockFactory = factory;
    }

    public SimpleBlockContentRegistrationBuilder hidden() {
        this.tab = null;
        return this;
    }

    public SimpleBlockContentRegistrationBuilder inTab(@Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        this.tab = tab;
        return this;
    }

    @SuppressWarnings({"unchecked", "DataFlowIssue"})
    public <T extends XyBlockEntity> SimpleBlockContentRegistrationBuilder withEntity(BlockEntityType.BlockEntitySupplier<T> factory) {
        // Builds a raw BlockEntityType whose only valid block is the one being registered.
        return this.withEntity(blockRef -> new BlockEntityType(factory, new Block[]{ blockRef }));
    }

    public SimpleBlockContentRegistrationBuilder withEntity(Function<Block, BlockEntityType<?>> factory) {
        this._blockEntityFactory = factory;
        return this;
    }

    public SimpleBlockContentRegistrationBuilder withBlockProperties(Function<BlockBehaviour.Properties, BlockBehaviour.Properties> properties) {
        this._blockProperties = properties;
        return this;
    }

    public SimpleBlockContentRegistrationBuilder copyPropertiesFrom(Block backingBlock) {
        // Ignores the incoming default properties and copies all of them from the backing block,
        // replacing any earlier property function.
        this._blockProperties = properties -> BlockBehaviour.Properties.ofFullCopy(backingBlock);
        return this;
    }

    public SimpleBlockContentRegistrationBuilder copyPropertiesFrom(Supplier<Block> backingBlock) {
        // The supplier is resolved only when the block is created at registration, so the backing
        // block need not exist yet when this is called.
        this._blockProperties = properties -> BlockBehaviour.Properties.ofFullCopy(backingBlock.get());
        return this;
    }

    public SimpleBlockContentRegistrationBuilder withItemProperties(Function<Item.Properties, Item.Properties> itemProperties) {
        this._itemProperties = itemProperties;
        return this;
    }

    public SimpleBlockContentRegistrationBuilder withTintResolver(BlockTintResolverType resolver) {
        this.tintResolverType = resolver;
        return this;
    }

    public SimpleBlockContentRegistrationBuilder withItem(BiFunction<Block, Item.Properties, Item> item) {
        this._itemBlockFactory = item;
        return this;
    }

    @Override
    public BlockContent build() {
        // Runs when the registry creates the block and reads the builder's fields at that moment;
        // setId gives the properties the same modid:id key the block is registered under.
        var registryBlock = this.map.BlockMap.register(id, () -> _blockFactory.apply(this._blockProperties.apply(BlockBehaviour.Properties.of()).setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(map.ModId, id)))));
        // registryBlock.get() resolves only after the block is registered;
        // useBlockDescriptionPrefix makes the item reuse the block's translation key.
        var registryItem = this.map.ItemMap.register(id, () -> _itemBlockFactory.apply(registryBlock.get(), this._itemProperties.apply(new Item.Properties()).useBlockDescriptionPrefix().setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(map.ModId, id)))));

        // Stays null when no entity factory was set.
        DeferredHolder<BlockEntityType<?>, BlockEntityType<?>> registryEntity = null;
        if(this._blockEntityFactory != null) {
            registryEntity = this.map.BlockEntityMap.register(id, () -> _blockEntityFactory.apply(registryBlock.get()));
        }

        var content = new BlockContent(
                registryBlock, registryItem, registryEntity,
                tab,
                this.modelType,
                condition,
                tintResolverType,
                validateTextureId(registryBlock.getId()),
                validateParticleId(registryBlock.getId()),
                this.color,
                this.emissivity
        );

        this.map.ListOfBlocks.add(content);
        this.map.MappedContent.add(content);

        // Names are applied after construction using each locale's code, so withName("Stone")
        // yields an entry for "en_us".
        this.localizations.forEach((mcLocale, name) -> content.withName(mcLocale.toString(), name));

        return content;
    }
}

/*
 * Registers one block and one block item for each constant of a color enum, and gathers the
 * resulting BlockContent entries into a BlockContentMap keyed by color. The fluent setters only
 * record factories, property transformers and flags. Nothing is registered until build(), which
 * walks every enum constant, registers deferred block and item suppliers under
 * "<id>_<serializedName>", builds the content record and adds it to the shared content lists.
 * Because the suppliers run later, when the registries are populated, the property functions and
 * factories are invoked then and not during build().
 */
package tv.melsatra.xycraft.core.content.builder;

import java.util.EnumMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.Util;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.core.datagen.BlockTintResolverType;

public class ColoredBlockContentRegistrationBuilder<TColor extends Enum<TColor> & StringRepresentable & IColorSource> extends BlockContentRegistrationBuilder<ColoredBlockContentRegistrationBuilder<TColor>, EnumMap<TColor, BlockContent>> {

    /**
     * Identity by default, so blocks start from an unchanged BlockBehaviour.Properties.of().
     */
    private Function<BlockBehaviour.Properties, BlockBehaviour.Properties> _blockProperties = Function.identity();
    private Function<Item.Properties, Item.Properties> _itemProperties = Function.identity();
    private final ColoredBlockFactory<TColor> _blockFactory;
    private boolean defaultOnly;
    /**
     * The default factory ignores the color and wraps the block in a XyBlockItem.
     */
    private ItemBlockFactory<TColor, Block, Item.Properties, Item> _itemBlockFactory = (color, block, itemProp) -> new XyBlockItem(block, itemProp);
    private final Class<TColor> _class;
    private @Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> _tab;
    private BiConsumer<TColor, BlockContent> _contentConsumer = (tColor, blockContent) -> {};
    protected @Nullable BlockTintResolverType resolver;

    private final TColor defaultColor;

    private boolean usesIdForTexture;

    public ColoredBlockContentRegistrationBuilder(ContentMap contentMap, TColor c, String id, ColoredBlockFactory<TColor> factory) {
        super(contentMap, id);
        _blockFactory = factory;
        defaultColor = c;
        // getDeclaringClass yields the enum type even when the given constant has its own body, so
        // getEnumConstants and the EnumMap-backed map see every color.
        _class = c.getDeclaringClass();
    }

    public ColoredBlockContentRegistrationBuilder<TColor> inTab(@Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        _tab = tab;
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> withBlockProperties(Function<BlockBehaviour.Properties, BlockBehaviour.Properties> properties) {
        _blockProperties = properties;
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> copyPropertiesFrom(BlockContentMap<?> ref) {
        // The incoming properties are discarded in favour of a full copy of the first block in
        // ref; because the lambda runs inside the block supplier, the referenced block is only
        // read at registration time.
        _blockProperties = properties -> BlockBehaviour.Properties.ofFullCopy(ref.values().toArray(BlockContent[]::new)[0].block());
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> copyPropertiesFrom(BlockContent ref) {
        _blockProperties = properties -> BlockBehaviour.Properties.ofFullCopy(ref.block());
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> copyPropertiesFrom(Block backingBlock) {
        _blockProperties = properties -> BlockBehaviour.Properties.ofFullCopy(backingBlock);
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> copyPropertiesFrom(Holder<Block> backingBlock) {
        _blockProperties = properties -> BlockBehaviour.Properties.ofFullCopy(backingBlock.value());
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> copyPropertiesFrom(Supplier<Block> backingBlock) {
        _blockProperties = properties -> BlockBehaviour.Properties.ofFullCopy(backingBlock.get());
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> withItemProperties(Function<Item.Properties, Item.Properties> itemProperties) {
        _itemProperties = itemProperties;
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> withTintResolver(@Nullable BlockTintResolverType resolver) {
        this.resolver = resolver;
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> withItem(ItemBlockFactory<TColor, Block, Item.Properties, Item> item) {
        _itemBlockFactory = item;
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> withConsumer(BiConsumer<TColor, BlockContent> contentConsumer) {
        _contentConsumer = contentConsumer;
        return this;
    }

    public ColoredBlockContentRegistrationBuilder<TColor> usesIdForTexture() {
        usesIdForTexture = true;
        return this;
    }

    /**
     * The flag is passed to the BlockContentMap and makes build() give the tab only to the default
     * color.
     */
    public ColoredBlockContentRegistrationBuilder<TColor> defaultInSurvival() {
        defaultOnly = true;
        return this;
    }

    @Override
    public BlockContentMap<TColor> build() {
        // Util.make creates the map, fills it in the lambda and returns it.
        return Util.make(new BlockContentMap<>(_class, defaultColor, defaultOnly), map -> {
            for (var color : _class.getEnumConstants()) {
                // Example: id "lamp" and serialized name "red" register "lamp_red"; setId must use
                // the same key as the registration name.
                DeferredBlock<Block> registryBlock = this.map.BlockMap.register(
                        id + "_" + color.getSerializedName(), () -> _blockFactory.apply(
                                color, _blockProperties.apply(BlockBehaviour.Properties.of()).setId(
                                        ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(this.map.ModId, id + "_" + color.getSerializedName()))
                                ),
                                map
                        )
                );
                // The item supplier calls registryBlock.get(), so it relies on the block registry
                // having been filled before items are created; useBlockDescriptionPrefix makes the
                // item use the block's description key.
                DeferredItem<Item> registryItem = this.map.ItemMap.register(
                        id + "_" + color.getSerializedName(), () -> _itemBlockFactory.apply(
                                color, registryBlock.get(), _itemProperties.apply(new Item.Properties())
                                        .useBlockDescriptionPrefix().setId(
                                                ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(this.map.ModId, id + "_" + color.getSerializedName()))
                                        )
                        ));
                // With defaultOnly, only the constant equal to defaultColor gets _tab and the
                // others get null; otherwise every color gets _tab. The tint passed is the enum
                // constant's own color, not the inherited color field. With usesIdForTexture,
                // textures resolve per color (ns:lamp_red gives ns:block/lamp_red); otherwise all
                // colors share ns:block/lamp unless a textureId was set.
                var content = new BlockContent(
                        registryBlock,
                        registryItem,
                        null,
                        defaultOnly ? color == defaultColor ? _tab : null : _tab,
                        modelType,
                        condition,
                        resolver,
                        validateTextureId(usesIdForTexture
                                ? registryBlock.getId()
                                : Identifier.fromNamespaceAndPath(this.map.ModId, id)),
                        validateParticleId(usesIdForTexture
                                ? registryBlock.getId()
                                : Identifier.fromNamespaceAndPath(this.map.ModId, id)),
                        color.getColor(), emissivity);
                // Each localized name is a format template filled with the constant's toString().
                localizations.forEach((mcLocale, name) -> content.withName(mcLocale.toString(), name.formatted(color.toString())));
                // The consumer runs before the content is added to the shared lists and the
                // returned map.
                _contentConsumer.accept(color, content);
                this.map.ListOfBlocks.add(content);
                this.map.MappedContent.add(content);
                map.put(color, content);
            }
        });
    }

    @FunctionalInterface
    public interface ItemBlockFactory<P1, P2, P3, R> {
        /**
         * Receives the color so that a custom item can differ per color.
         */
        R apply(P1 color, P2 block, P3 properties);
    }

    /**
     * The factory also receives the color map being built, so a block can refer to its sibling
     * colors.
     */
    public interface ColoredBlockFactory<TColor extends Enum<TColor> & StringRepresentable & IColorSource> {

        Block apply(TColor color, BlockBehaviour.Properties properties, BlockContentMap<TColor> blockContentMap);
    }
}

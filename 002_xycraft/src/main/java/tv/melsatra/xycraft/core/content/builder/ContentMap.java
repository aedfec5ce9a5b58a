/*
 * Collects a mod's content registrations. Each call to map(modId) creates an instance that records
 * the public content fields of its calling class and of that class's public member classes, then
 * joins a shared static list. Each builder factory method finds out which class called it and
 * consumes the next recorded field name for that class as the registry id, converted from
 * UpperCamel to lower_underscore. Builder calls must therefore match the recorded fields one for
 * one. The current Tab is copied into each new builder, register hands the six deferred registers
 * to the event bus, and the static getters flatten content across every map created so far.
 */
package tv.melsatra.xycraft.core.content.builder;

import com.google.common.base.CaseFormat;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.FluidContent;
import tv.melsatra.xycraft.core.content.IContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.content.blocks.ColorableBlock;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.fluids.XyFluidType;
import tv.melsatra.xycraft.core.content.items.XyItem;
import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.core.datagen.BlockModelType;
import tv.melsatra.xycraft.core.datagen.BlockTintResolverType;
import tv.melsatra.xycraft.core.utils.DyeColors;

/**
 * Instances come only from map, since the constructor is private.
 */
public final class ContentMap implements IRegister {

    /**
     * Holds every map ever created, appended by the constructor; the static getters stream over
     * it, and copy-on-write iteration works on a snapshot, so a map added during a stream is not
     * seen by that stream.
     */
    static final CopyOnWriteArrayList<ContentMap> RegistryList = new CopyOnWriteArrayList<>();

    /**
     * RETAIN_CLASS_REFERENCE is required for getCallerClass, which yields the class that called
     * the public method in which it runs, such as the class calling block or map.
     */
    private static final StackWalker STACK_WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    public final String                                    ModId;
    /**
     * One deferred register per registry, all under ModId; builders add entries to these and
     * register(bus) attaches them.
     */
    final          DeferredRegister.Blocks                 BlockMap;
    final          DeferredRegister.Items                  ItemMap;
    final          DeferredRegister<BlockEntityType<?>>    BlockEntityMap;
    final          DeferredRegister<CreativeModeTab>       TabMap;
    final          DeferredRegister<FluidType>             FluidTypeMap;
    final          DeferredRegister<Fluid>                 FluidMap;
    /**
     * Tab handed to each builder at creation through inTab(Tab) or withTab(Tab); null means no
     * tab, and changing it affects only builders created afterwards.
     */
    @Nullable
    DeferredHolder<CreativeModeTab, CreativeModeTab> Tab        = null;
    /**
     * The item and fluid builders append to their own list and to MappedContent when built, so
     * MappedContent holds the kinds mixed in build order.
     */
    public final   ArrayList<BlockContent>         ListOfBlocks  = new ArrayList<>();
    public final   ArrayList<ItemContent>          ListOfItems   = new ArrayList<>();
    public final   ArrayList<FluidContent>         ListOfFluids  = new ArrayList<>();
    public final   ArrayList<IContent<?>>          MappedContent = new ArrayList<>();
    /**
     * Maps each declaring class to the names of its content fields not yet claimed; getContentId
     * removes from the front of these lists, so they shrink with each builder created.
     */
    Map<Class<?>, List<String>> fieldNameMap;

    /**
     * Flattens ListOfBlocks of every map into one array, following map creation order.
     */
    public static BlockContent[] getBlockContent() {
        return RegistryList.stream().flatMap(contentRegistry -> contentRegistry.ListOfBlocks.stream()).toArray(BlockContent[]::new);
    }

    public static FluidContent[] getFluidContent() {
        return RegistryList.stream().flatMap(contentRegistry -> contentRegistry.ListOfFluids.stream()).toArray(FluidContent[]::new);
    }

    /**
     * Calls get on every deferred block, which fails on an unbound holder, so this only works once
     * registration has run; keeps blocks implementing ITintableBlock.
     */
    public static Block[] getColorableBlocks() {
        return RegistryList.stream()
                .flatMap(contentRegistry -> contentRegistry.BlockMap.getEntries()
                        .stream()
                        .map(Supplier::get)
                        .filter(block -> block instanceof ITintableBlock))
                .toArray(Block[]::new);
    }

    /**
     * Keeps item entries that are BlockItems whose block is a ColorableBlock with a DyeColors
     * default color; a colorable block defaulting to an XyCraftColors value is left out.
     */
    public static Item[] getDyeableItemBlockRoots() {

        return RegistryList.stream()
                .flatMap(contentRegistry -> contentRegistry.ItemMap.getEntries()
                        .stream()
                        .map(Supplier::get)
                        .filter(BlockItem.class::isInstance)
                        .map(BlockItem.class::cast)
                        .filter(blockItem -> {
                            final var block = blockItem.getBlock();
                            return block instanceof ColorableBlock<?> colorable && colorable.getDefaultColor() instanceof DyeColors;
                        }))
                .toArray(BlockItem[]::new);
    }

    /**
     * Fluid types from all maps narrowed to XyFluidType; any other FluidType entry is skipped.
     */
    public static XyFluidType[] getFluids() {
        return RegistryList.stream()
                .flatMap(registry -> registry.FluidTypeMap
                        .getEntries()
                        .stream()
                        .map(Supplier::get)
                        .filter(XyFluidType.class::isInstance)
                        .map(XyFluidType.class::cast))
                .toArray(XyFluidType[]::new);
    }

    /**
     * c is the class that called map; its fields are scanned once here, before any builder asks
     * for an id.
     */
    private ContentMap(Class<?> c, String modId) {
        ModId = modId;
        BlockMap = DeferredRegister.createBlocks(modId);
        ItemMap = DeferredRegister.createItems(modId);
        BlockEntityMap = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, modId);
        FluidTypeMap = DeferredRegister.create(NeoForgeRegistries.FLUID_TYPES, modId);
        FluidMap = DeferredRegister.create(BuiltInRegistries.FLUID, modId);
        TabMap = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, modId);

        // Grouping by declaring class lets a nested class that calls a builder find its own names.
        // Example: a public member class Blocks with fields CopperOre and TinOre yields Blocks ->
        // [CopperOre, TinOre], in the order getFields returned them.
        fieldNameMap =
                Stream.concat(
                                Arrays.stream(c.getFields()),
                                Arrays.stream(c.getClasses()) // public fields of nested classes too
                                        .map(Class::getFields)
                                        .flatMap(Arrays::stream))
                        .filter(ContentMap::isContentField)
                        .collect(Collectors.groupingBy(
                                Field::getDeclaringClass,
                                Collectors.mapping(Field::getName, Collectors.toList())));

        // The map joins the shared list as soon as it exists, before any content is added to it.
        RegistryList.add(this);
    }

    /**
     * Decides which fields get an id slot: IContent, BlockContent or ItemContent and their
     * subtypes; EnumMap or one of its supertypes whose value type argument is exactly BlockContent
     * or ItemContent; and BlockContentMap or one of its supertypes.
     */
    private static boolean isContentField(final Field field) {
        final var fieldType = field.getType();
        if (IContent.class.isAssignableFrom(fieldType)) return true;
        if (BlockContent.class.isAssignableFrom(fieldType)) return true;
        if (ItemContent.class.isAssignableFrom(fieldType)) return true;
        if (fieldType.isAssignableFrom(EnumMap.class)) {
            // Index 1 is the value type, e.g. ItemContent in EnumMap<DyeColors, ItemContent>.
            final var parameterType = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[1];
            if (parameterType.equals(BlockContent.class) || parameterType.equals(ItemContent.class)) return true;
        }
        if (fieldType.isAssignableFrom(BlockContentMap.class)) return true;
        return false;
    }

    public ContentMap with(Object... instances) {
        // the instances are not used
        return this;
    }

    /**
     * The caller's class decides which field names this map hands out as ids.
     */
    public static ContentMap map(String modId) {
        return new ContentMap(STACK_WALKER.getCallerClass(), modId);
    }

    /**
     * Tab setters affect only builders created after the call; builders made earlier keep the tab
     * they already received.
     */
    public ContentMap withNoTab() {
        Tab = null;
        return this;
    }

    public ContentMap withTab(DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        Tab = tab;
        return this;
    }

    /**
     * Registers a new tab through createTab and makes it the current one.
     */
    public ContentMap withTab(Function<CreativeModeTab.Builder, CreativeModeTab> tabFactory) {
        Tab = createTab(tabFactory);
        return this;
    }

    public @Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> getTab() {
        return Tab;
    }

    /**
     * Registers under tab_<ModId> with translation key item_group.<ModId>; for ModId xycraft_world
     * that gives tab_xycraft_world and item_group.xycraft_world. The tab is built only when the
     * registry supplier runs, with tabFactory turning the titled builder into the final tab. Every
     * untitled call uses the same name, so a second tab on one map needs the titled overload.
     */
    public DeferredHolder<CreativeModeTab, CreativeModeTab> createTab(
            Function<CreativeModeTab.Builder, CreativeModeTab> tabFactory) {
        final var tab = TabMap.register(
                "tab_" + ModId,
                () -> CreativeModeTab.builder()
                        .title(Component.translatable("item_group.%s".formatted(ModId)))
                        .withTabFactory(tabFactory)
                        .build());

        return tab;
    }

    /**
     * Appends the title to both names: title machines gives tab_<ModId>_machines and
     * item_group.<ModId>_machines.
     */
    public DeferredHolder<CreativeModeTab, CreativeModeTab> createTab(String title, Function<CreativeModeTab.Builder, CreativeModeTab> tabFactory) {
        final var tab = TabMap.register(
                "tab_" + ModId + "_" + title,
                () -> CreativeModeTab.builder()
                        .title(Component.translatable("item_group.%s_%s".formatted(ModId, title)))
                        .withTabFactory(tabFactory)
                        .build());

        return tab;
    }

    /**
     * Pops the next recorded name for the calling class and converts it, e.g. CopperOre becomes
     * copper_ore. A class with no content fields throws IllegalStateException, and a class asking
     * for more ids than it has fields reaches an empty list, whose removeFirst throws.
     */
    String getContentId(Class<?> callingClass){
        List<String> list = fieldNameMap.get(callingClass);
        if (list==null) throw new IllegalStateException("ContentMap tried to access a name for a field in " + callingClass);
        return CaseFormat.UPPER_CAMEL.to(CaseFormat.LOWER_UNDERSCORE, list.removeFirst());
    }

    //region Blocks

    public SimpleBlockContentRegistrationBuilder block(String name) {
        // The id comes from the caller's next field, name goes to withName, and the block defaults
        // to XyBlock.
        return new SimpleBlockContentRegistrationBuilder(this, getContentId(STACK_WALKER.getCallerClass()), XyBlock::new).inTab(Tab).withName(name);
    }

    public SimpleBlockContentRegistrationBuilder block(String name, Function<BlockBehaviour.Properties, Block> factory) {
        return new SimpleBlockContentRegistrationBuilder(this, getContentId(STACK_WALKER.getCallerClass()), factory).inTab(Tab).withName(name);
    }

    /**
     * Takes separate factories for the standing and wall blocks under one content id.
     */
    public TorchBlockContentRegistrationBuilder torch(String name, Function<BlockBehaviour.Properties, Block> factory, Function<BlockBehaviour.Properties, Block> wallFactory) {
        return new TorchBlockContentRegistrationBuilder(this, getContentId(STACK_WALKER.getCallerClass()), factory, wallFactory).inTab(Tab).withName(name);
    }

    /**
     * Defaults the color to XyCraftColors.Blue; the factory ignores its third argument and builds
     * a plain ColoredBlock for each color.
     */
    public ColoredBlockContentRegistrationBuilder<XyCraftColors> coloredBlock(String name) {
        return ((ColoredBlockContentRegistrationBuilder<XyCraftColors>)
                new ColoredBlockContentRegistrationBuilder<>(this, XyCraftColors.Blue, getContentId(STACK_WALKER.getCallerClass()),
                        (xyCraftColors, properties, map) -> new ColoredBlock(xyCraftColors, properties))
                        .inTab(Tab)
                        .withName(name))
                        .withTintResolver(BlockTintResolverType.COLOR_SOURCE_NO_PARTICLE);
    }

    /**
     * Uses ColorableBlock::xy and the Cloud model type, with Blue as the default color.
     */
    public ColoredBlockContentRegistrationBuilder<XyCraftColors> xyColor(String localizedName) {
        return ((ColoredBlockContentRegistrationBuilder<XyCraftColors>)
                ((ColoredBlockContentRegistrationBuilder<XyCraftColors>)
                        new ColoredBlockContentRegistrationBuilder<>(this, XyCraftColors.Blue, getContentId(STACK_WALKER.getCallerClass()), ColorableBlock::xy)
                        .withModelType(BlockModelType.Cloud))
                                .inTab(Tab)
                                .withName(localizedName))
                                .withTintResolver(BlockTintResolverType.COLOR_SOURCE_NO_PARTICLE);
    }

    /**
     * Same setup as xyColor(String) but with a factory supplied by the caller.
     */
    public ColoredBlockContentRegistrationBuilder<XyCraftColors> xyColor(String localizedName, ColoredBlockContentRegistrationBuilder.ColoredBlockFactory<XyCraftColors> factory){
        return (ColoredBlockContentRegistrationBuilder<XyCraftColors>)
                ((ColoredBlockContentRegistrationBuilder<XyCraftColors>)
                        new ColoredBlockContentRegistrationBuilder<>(this, XyCraftColors.Blue, getContentId(STACK_WALKER.getCallerClass()),factory)
                        .withModelType(BlockModelType.Cloud))
                                .withTintResolver(BlockTintResolverType.COLOR_SOURCE_NO_PARTICLE)
                                .inTab(Tab)
                                .withName(localizedName);
    }

    /**
     * Defaults to White, with ColorableBlock::dye and Cloud models.
     */
    public ColoredBlockContentRegistrationBuilder<DyeColors> dyedBlock(String localizedName) {
        return ((ColoredBlockContentRegistrationBuilder<DyeColors>)
                ((ColoredBlockContentRegistrationBuilder<DyeColors>)
                        new ColoredBlockContentRegistrationBuilder<>(this, DyeColors.White, getContentId(STACK_WALKER.getCallerClass()), ColorableBlock::dye)
                        .withModelType(BlockModelType.Cloud))
                                .withConsumer((BiConsumer<DyeColors, BlockContent>) (dyeColors, blockContent) -> {
                                    // Only the White variant keeps the tab: for DyeColors.Red the
                                    // consumer calls inTab(null), while White keeps the tab given
                                    // by inTab(Tab).
                                    if (dyeColors != DyeColors.White)
                                        blockContent.inTab(null);
                                })
                                .inTab(Tab)
                                .withName(localizedName))
                                .withTintResolver(BlockTintResolverType.COLOR_SOURCE_NO_PARTICLE);
    }

    /**
     * Adapts the ItemBlockFactory through factory::apply; otherwise the same as dyedBlock(String),
     * including removing non-White variants from the tab.
     */
    public ColoredBlockContentRegistrationBuilder<DyeColors> dyedBlock(String localizedName, ColoredBlockContentRegistrationBuilder.ItemBlockFactory<DyeColors, BlockBehaviour.Properties, BlockContentMap<DyeColors>, ColorableBlock<DyeColors>> factory) {
        return ((ColoredBlockContentRegistrationBuilder<DyeColors>)
                ((ColoredBlockContentRegistrationBuilder<DyeColors>)
                        new ColoredBlockContentRegistrationBuilder<>(this, DyeColors.White, getContentId(STACK_WALKER.getCallerClass()), factory::apply)
                        .withModelType(BlockModelType.Cloud))
                                .withConsumer((BiConsumer<DyeColors, BlockContent>) (dyeColors, blockContent) -> {
                                    if (dyeColors != DyeColors.White)
                                        blockContent.inTab(null);
                                })
                                .inTab(Tab)
                                .withName(localizedName))
                                .withTintResolver(BlockTintResolverType.COLOR_SOURCE_NO_PARTICLE);
    }

    /**
     * c is both the enum value type and the default color; the factory casts each color to
     * IColorSource, which T already guarantees.
     */
    public <T extends Enum<T> & StringRepresentable & IColorSource> ColoredBlockContentRegistrationBuilder<T>
    coloredBlock(String name, T c) {
        return ((ColoredBlockContentRegistrationBuilder<T>)
                new ColoredBlockContentRegistrationBuilder<>(this, c, getContentId(STACK_WALKER.getCallerClass()),
                        (color, properties, map) -> new ColoredBlock((IColorSource) color, properties))
                        .inTab(Tab)
                        .withName(name))
                        .withTintResolver(BlockTintResolverType.COLOR_SOURCE_NO_PARTICLE);
    }

    /**
     * Generic form with a caller factory and c as the default color.
     */
    @SuppressWarnings("unchecked")
    public <T extends Enum<T> & StringRepresentable & IColorSource> ColoredBlockContentRegistrationBuilder<T>
    coloredBlock(String name, T c, ColoredBlockContentRegistrationBuilder.ColoredBlockFactory<T> factory) {
        return ((ColoredBlockContentRegistrationBuilder<T>)
                new ColoredBlockContentRegistrationBuilder<>(this, c, getContentId(STACK_WALKER.getCallerClass()), factory)
                        .inTab(Tab)
                        .withName(name))
                        .withTintResolver(BlockTintResolverType.COLOR_SOURCE_NO_PARTICLE);
    }

    /**
     * White default and a caller factory, without the Cloud model or the non-White tab removal
     * that dyedBlock adds.
     */
    public ColoredBlockContentRegistrationBuilder<DyeColors> coloredBlockDye(String name, ColoredBlockContentRegistrationBuilder.ColoredBlockFactory<DyeColors> factory) {
        return ((ColoredBlockContentRegistrationBuilder<DyeColors>)
                new ColoredBlockContentRegistrationBuilder<>(this, DyeColors.White, getContentId(STACK_WALKER.getCallerClass()), factory)
                        .inTab(Tab)
                        .withName(name))
                        .withTintResolver(BlockTintResolverType.COLOR_SOURCE_NO_PARTICLE);
    }

    /**
     * Blue default and a caller factory, without the Cloud model that xyColor sets.
     */
    public ColoredBlockContentRegistrationBuilder<XyCraftColors> coloredBlockXy(String name, ColoredBlockContentRegistrationBuilder.ColoredBlockFactory<XyCraftColors> factory) {
        return ((ColoredBlockContentRegistrationBuilder<XyCraftColors>)
                new ColoredBlockContentRegistrationBuilder<>(this, XyCraftColors.Blue, getContentId(STACK_WALKER.getCallerClass()), factory)
                        .inTab(Tab)
                        .withName(name))
                        .withTintResolver(BlockTintResolverType.COLOR_SOURCE_NO_PARTICLE);
    }

    //endregion

    //region Items

    public ItemContentRegistrationBuilder item(String name) {
        // The id comes from the caller's next field, and the factory defaults to XyItem.
        return new ItemContentRegistrationBuilder(this, getContentId(STACK_WALKER.getCallerClass()), XyItem::new).inTab(Tab).withName(name);
    }

    public ItemContentRegistrationBuilder item(String name, Function<Item.Properties, Item> factory) {
        return new ItemContentRegistrationBuilder(this, getContentId(STACK_WALKER.getCallerClass()), factory).inTab(Tab).withName(name);
    }

    /**
     * Passes the enum class rather than one value and sets the tab with withTab; the default
     * factory ignores the color and builds a plain XyItem.
     */
    public <T extends Enum<T> & StringRepresentable & IColorSource> ColoredItemContentRegistrationBuilder<T> coloredItem(String name, Class<T> c) {
        return (ColoredItemContentRegistrationBuilder<T>) new ColoredItemContentRegistrationBuilder<>(this, c, getContentId(STACK_WALKER.getCallerClass()), (t, properties) -> new XyItem(properties)).withTab(Tab).withName(name);
    }

    public <T extends Enum<T> & StringRepresentable & IColorSource> ColoredItemContentRegistrationBuilder<T> coloredItem(String name, Class<T> c, BiFunction<T, Item.Properties, Item> factory) {
        return (ColoredItemContentRegistrationBuilder<T>) new ColoredItemContentRegistrationBuilder<>(this, c, getContentId(STACK_WALKER.getCallerClass()), factory).withTab(Tab).withName(name);
    }

    //endregion

    //region Fluids

    public FluidContentRegistrationBuilder fluid() {
        // The caller class is captured here and passed to begin, because getCallerClass inside
        // begin would report ContentMap instead.
        return FluidContentRegistrationBuilder.begin(STACK_WALKER.getCallerClass(), this, XyFluidType::new);
    }

    public FluidContentRegistrationBuilder fluid(String name) {
        return FluidContentRegistrationBuilder.begin(STACK_WALKER.getCallerClass(), this, XyFluidType::new).withName(name);
    }

    public FluidContentRegistrationBuilder fluid(Function<FluidType.Properties, XyFluidType> factory) {
        return FluidContentRegistrationBuilder.begin(STACK_WALKER.getCallerClass(), this, factory);
    }

    public FluidContentRegistrationBuilder fluid(String name, Function<FluidType.Properties, XyFluidType> factory) {
        return FluidContentRegistrationBuilder.begin(STACK_WALKER.getCallerClass(), this, factory).withName(name);
    }

    //endregion

    @Override
    public void register(IEventBus bus) {
        // Attaches all six registers to the bus; every builder must be built before the registry
        // events fire, since DeferredRegister refuses new entries after that.
        BlockMap.register(bus);
        ItemMap.register(bus);
        BlockEntityMap.register(bus);
        FluidTypeMap.register(bus);
        FluidMap.register(bus);
        TabMap.register(bus);
    }
}

/*
 * Defines the machines content that depends on Mekanism: a content map placed in the machines
 * creative tab, a template adapter register, and two nested interfaces whose constant fields build
 * a chemical port item and two chemical adapter blocks. init must run before those registries are
 * used. It registers both maps and then forces the nested interfaces to initialize so that their
 * field initializers run.
 */
package tv.melsatra.xycraft.machines.compat.mekanism;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoadingContext;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.content.blocks.CommonBlockProperties;
import tv.melsatra.xycraft.core.content.builder.ContentMap;
import tv.melsatra.xycraft.core.datagen.BlockModelType;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.DeferredTemplateAdapterRegister;
import tv.melsatra.xycraft.machines.compat.mekanism.content.blocks.ChemicalAdapterBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public final class MekanismContent {
    public static final ContentMap Map = ContentMap.map("xycraft_machines").withTab(MachinesContent.Map.getTab());

    public static void init(final IEventBus bus) {
        Map.register(bus);
        Map.register(ModLoadingContext.get());
        Resources.Map.register(bus);
        // Reading each INSTANCE field initializes its interface, which runs every field
        // initializer there and so builds the content and adds it to Map.
        Utils.classLoad(Block.INSTANCE, Item.INSTANCE);
    }

    public static final class Resources {
        static final DeferredTemplateAdapterRegister Map = DeferredTemplateAdapterRegister.createRegister("xycraft_machines");

    }

    public interface Item {
        /**
         * An empty anonymous implementation; reading it from init is what triggers this
         * interface's initialization.
         */
        Item INSTANCE = new Item() {};

        ItemContent PortChemical = Map.item("Chemical Port").build().withCustomItemModel();
    }

    public interface Block {
        Block INSTANCE = new Block() {};

        BlockContent MekanicalCondenser = Map.block("Mekanical Chemical Condenser", ChemicalAdapterBlock::condenser)
            .withEntity(ChemicalAdapterBlock.Entity::condenser)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build();

        BlockContent MekanicalEvaporator = Map.block("Mekanical Fluid Evaporator", ChemicalAdapterBlock::evaporator)
            .withEntity(ChemicalAdapterBlock.Entity::evaporator)
            .withBlockProperties(CommonBlockProperties::machine)
            .withModelType(BlockModelType.Custom)
            .build();
    }

}

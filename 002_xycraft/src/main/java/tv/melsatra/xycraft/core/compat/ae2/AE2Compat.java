/*
 * Holds resource keys naming items and blocks of the AE2 mod, built through
 * CompatContent.createKey under one shared ExternalMod namespace. Keeping them as constants lets
 * the rest of the code refer to AE2 content by key without linking against that mod's classes.
 * Items and blocks are split into two constant interfaces. The outer class is a non-instantiable
 * holder for those keys.
 */
package tv.melsatra.xycraft.core.compat.ae2;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.api.utils.ExternalMod;

public final class AE2Compat {

    /**
     * Every key below passes this namespace, so changing it re-points all of them at once.
     */
    public static final ExternalMod MOD = CompatContent.Mods.AE2;

    /**
     * A ResourceKey only pairs a registry with an id; turning it into an actual entry happens
     * wherever it is looked up.
     */
    public interface Items {
        ResourceKey<Item> SkystoneDust = CompatContent.createKey(Registries.ITEM, MOD, "sky_dust");
    }

    /**
     * Field names describe the block, while the string paths follow the other mod's ids, so the
     * two often differ.
     */
    public interface Blocks {
        ResourceKey<Block> Controller                   = CompatContent.createKey(Registries.BLOCK, MOD, "controller");
        /**
         * Name "Cell" but path "energy_cell"; the dense variant follows directly below.
         */
        ResourceKey<Block> Cell                         = CompatContent.createKey(Registries.BLOCK, MOD, "energy_cell");
        ResourceKey<Block> DenseCell                    = CompatContent.createKey(Registries.BLOCK, MOD, "dense_energy_cell");
        /**
         * The path is "cable_bus", not "cable".
         */
        ResourceKey<Block> Cable                        = CompatContent.createKey(Registries.BLOCK, MOD, "cable_bus");
        ResourceKey<Block> Drive                        = CompatContent.createKey(Registries.BLOCK, MOD, "drive");
        ResourceKey<Block> IOPort                       = CompatContent.createKey(Registries.BLOCK, MOD, "io_port");
        ResourceKey<Block> SpatialIOPort                = CompatContent.createKey(Registries.BLOCK, MOD, "spatial_io_port");
        ResourceKey<Block> MEChest                      = CompatContent.createKey(Registries.BLOCK, MOD, "chest");
        /**
         * Field Resonator maps to path "crystal_resonance_generator".
         */
        ResourceKey<Block> Resonator                    = CompatContent.createKey(Registries.BLOCK, MOD, "crystal_resonance_generator");
        ResourceKey<Block> Interface                    = CompatContent.createKey(Registries.BLOCK, MOD, "interface");
        ResourceKey<Block> SpatialAnchor                = CompatContent.createKey(Registries.BLOCK, MOD, "spatial_anchor");
        ResourceKey<Block> GrowthAccelerator            = CompatContent.createKey(Registries.BLOCK, MOD, "growth_accelerator");
        /**
         * Field MatterCondenser maps to path "condenser".
         */
        ResourceKey<Block> MatterCondenser              = CompatContent.createKey(Registries.BLOCK, MOD, "condenser");
        ResourceKey<Block> SpatialPylon                 = CompatContent.createKey(Registries.BLOCK, MOD, "spatial_pylon");
        ResourceKey<Block> QuantumRing                  = CompatContent.createKey(Registries.BLOCK, MOD, "quantum_ring");
        ResourceKey<Block> QuantumLink                  = CompatContent.createKey(Registries.BLOCK, MOD, "quantum_link");
        ResourceKey<Block> EnergyAcceptor               = CompatContent.createKey(Registries.BLOCK, MOD, "energy_acceptor");
        ResourceKey<Block> VibrationChamber             = CompatContent.createKey(Registries.BLOCK, MOD, "vibration_chamber");
        /**
         * Field CraftingCoprocessor maps to path "crafting_accelerator".
         */
        ResourceKey<Block> CraftingCoprocessor          = CompatContent.createKey(Registries.BLOCK, MOD, "crafting_accelerator");
        ResourceKey<Block> CraftingUnit                 = CompatContent.createKey(Registries.BLOCK, MOD, "crafting_unit");
        /**
         * The suffix in each CraftingStorage name matches the size prefix of its path; for example
         * CraftingStorage16 becomes "16k_crafting_storage".
         */
        ResourceKey<Block> CraftingStorage1             = CompatContent.createKey(Registries.BLOCK, MOD, "1k_crafting_storage");
        ResourceKey<Block> CraftingStorage4             = CompatContent.createKey(Registries.BLOCK, MOD, "4k_crafting_storage");
        ResourceKey<Block> CraftingStorage16            = CompatContent.createKey(Registries.BLOCK, MOD, "16k_crafting_storage");
        ResourceKey<Block> CraftingStorage64            = CompatContent.createKey(Registries.BLOCK, MOD, "64k_crafting_storage");
        ResourceKey<Block> CraftingStorage256           = CompatContent.createKey(Registries.BLOCK, MOD, "256k_crafting_storage");
        ResourceKey<Block> PatternProvider              = CompatContent.createKey(Registries.BLOCK, MOD, "pattern_provider");
        ResourceKey<Block> MolecularAssembler           = CompatContent.createKey(Registries.BLOCK, MOD, "molecular_assembler");
        ResourceKey<Block> QuartzFixture                = CompatContent.createKey(Registries.BLOCK, MOD, "quartz_fixture");
        /**
         * The field name is used as it stands; its path is "light_detector".
         */
        ResourceKey<Block> LightDectector               = CompatContent.createKey(Registries.BLOCK, MOD, "light_detector");
        ResourceKey<Block> Charger                      = CompatContent.createKey(Registries.BLOCK, MOD, "charger");
        ResourceKey<Block> WirelessAccessPoint          = CompatContent.createKey(Registries.BLOCK, MOD, "wireless_access_point");
        ResourceKey<Block> Inscriber                    = CompatContent.createKey(Registries.BLOCK, MOD, "inscriber");
        ResourceKey<Block> CellWorkbench                = CompatContent.createKey(Registries.BLOCK, MOD, "cell_workbench");
        /**
         * Field FlawlessCertus maps to path "flawless_budding_quartz".
         */
        ResourceKey<Block> FlawlessCertus               = CompatContent.createKey(Registries.BLOCK, MOD, "flawless_budding_quartz");
        ResourceKey<Block> Skystone                     = CompatContent.createKey(Registries.BLOCK, MOD, "sky_stone_block");
    }

    /**
     * Private constructor; the class only carries MOD and the nested key interfaces.
     */
    private AE2Compat() {

    }
}

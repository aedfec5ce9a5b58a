/*
 * Groups compatibility data by external mod. Each group pairs a ModCheck built from that mod's id
 * with registry keys for its blocks, items or fluid types. Each key is created through the group's
 * Mod.resource(...). Because these are interface constants, each key is created once, when its
 * nested interface is first initialised. A ResourceKey only names an entry, so creating one does
 * not need the named entry to exist.
 */
package tv.melsatra.xycraft.core.content;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import tv.melsatra.xycraft.core.utils.ModUtils;

public interface CompatContent {

    interface XyCraftMachines {
        /**
         * Each nested Blocks key reads this constant, so using any key first initialises this
         * check.
         */
        ModUtils.ModCheck Mod = new ModUtils.ModCheck("xycraft_machines");

        interface Blocks {
            /**
             * Block keys combine the block registry's key with a location from Mod.resource, so
             * they can only name entries in the block registry.
             */
            ResourceKey<Block> WaterBlockKey = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("water_block"));
            ResourceKey<Block> RainShieldKey = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("rain_shield"));
        }
    }

    interface Mekanism {
        /**
         * Mekanism has only a mod check here and no keys.
         */
        ModUtils.ModCheck Mod = new ModUtils.ModCheck("mekanism");
    }

    interface AE2 {
        ModUtils.ModCheck Mod = new ModUtils.ModCheck("ae2");

        interface Blocks {
            /**
             * Each path string has to match the registry name the other mod uses, because a key
             * with a different path names a different entry.
             */
            ResourceKey<Block> Controller = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("controller"));
            ResourceKey<Block> Cell = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("energy_cell"));
            ResourceKey<Block> DenseCell = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("dense_energy_cell"));
            ResourceKey<Block> Drive = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("drive"));
            ResourceKey<Block> IOPort = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("io_port"));
            ResourceKey<Block> SpatialIOPort = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("spatial_io_port"));
            ResourceKey<Block> MEChest = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("chest"));

            ResourceKey<Block> FlawlessCertus = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("flawless_budding_quartz"));
            ResourceKey<Block> Skystone = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("sky_stone_block"));
        }

        interface Items {
            /**
             * Item keys use the item registry's key, so they stay distinct from a block key that
             * has the same path.
             */
            ResourceKey<Item> SkystoneDust = ResourceKey.create(BuiltInRegistries.ITEM.key(), Mod.resource("sky_dust"));
        }
    }

    interface EnderIO {
        ModUtils.ModCheck Mod = new ModUtils.ModCheck("enderio");

        interface Blocks {
            ResourceKey<Block> ReinforcedObsidian = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("reinforced_obsidian_block"));
        }

        interface Items {
            ResourceKey<Item> GrainsOfInfinity = ResourceKey.create(BuiltInRegistries.ITEM.key(), Mod.resource("grains_of_infinity"));
        }
    }

    interface Create {
        ModUtils.ModCheck Mod = new ModUtils.ModCheck("create");

        interface Blocks {
            /**
             * Create's keys follow the same pattern: each path string is passed to Mod.resource
             * together with the block registry key.
             */
            ResourceKey<Block> Shaft = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("shaft"));
            ResourceKey<Block> ShaftEncasedBrass = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("brass_encased_shaft"));
            ResourceKey<Block> ShaftEncasedAndesite = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("andesite_encased_shaft"));
            ResourceKey<Block> CogwheelEncasedBrass = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("brass_encased_cogwheel"));
            ResourceKey<Block> CogwheelEncasedAndesite = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("andesite_encased_cogwheel"));
            ResourceKey<Block> EncasedChainDrive = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("encased_chain_drive"));
            ResourceKey<Block> AdjustableChainGearshift = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("adjustable_chain_gearshift"));

            ResourceKey<Block> FluidPipeEncased = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("encased_fluid_pipe"));

            ResourceKey<Block> Placard = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("placard"));
            ResourceKey<Block> Scoria = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("scoria"));
            ResourceKey<Block> Limestone = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("limestone"));

        }

        interface Fluids {
            /**
             * Fluid keys use NeoForge's FLUID_TYPES registry, so they name FluidType entries
             * rather than vanilla fluids.
             */
            ResourceKey<FluidType> Chocolate = ResourceKey.create(NeoForgeRegistries.FLUID_TYPES.key(), Mod.resource("chocolate"));
            ResourceKey<FluidType> Honey = ResourceKey.create(NeoForgeRegistries.FLUID_TYPES.key(), Mod.resource("honey"));
        }
    }

    interface RS {
        /**
         * RS and RS2 both use the path disk_drive. Their keys differ only in the ModCheck that
         * each one is built from.
         */
        ModUtils.ModCheck Mod = new ModUtils.ModCheck("refinedstorage");

        interface Blocks {
            ResourceKey<Block> Drive = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("disk_drive"));
        }
    }

    interface RS2 {
        ModUtils.ModCheck Mod = new ModUtils.ModCheck("refinedstorage2");

        interface Blocks {
            /**
             * This key names the drive block through the refinedstorage2 check instead of the
             * refinedstorage one.
             */
            ResourceKey<Block> Drive = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Mod.resource("disk_drive"));
        }
    }
}

/*
 * Holds resource keys for Create mod blocks and fluid types, each built by CompatContent.createKey
 * from a registry key, the shared MOD namespace and a path. Blocks use the vanilla block registry,
 * while fluids use NeoForge's fluid type registry. The keys let other code name Create content
 * without depending on Create's classes. The outer class cannot be instantiated.
 */
package tv.melsatra.xycraft.core.compat.create;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.api.utils.ExternalMod;

public final class CreateCompat {

    /**
     * Every key in both nested interfaces passes this namespace.
     */
    public static final ExternalMod MOD = CompatContent.Mods.CREATE;

    /**
     * Each key pairs a readable field name with the other mod's path; encased variants list
     * material and part in a different order, for example ShaftEncasedBrass becomes
     * "brass_encased_shaft".
     */
    public interface Blocks {
        ResourceKey<Block> Shaft                       = CompatContent.createKey(Registries.BLOCK, MOD, "shaft");
        ResourceKey<Block> ShaftEncasedBrass           = CompatContent.createKey(Registries.BLOCK, MOD, "brass_encased_shaft");
        ResourceKey<Block> ShaftEncasedAndesite        = CompatContent.createKey(Registries.BLOCK, MOD, "andesite_encased_shaft");
        ResourceKey<Block> CogwheelEncasedBrass        = CompatContent.createKey(Registries.BLOCK, MOD, "brass_encased_cogwheel");
        ResourceKey<Block> CogwheelEncasedAndesite     = CompatContent.createKey(Registries.BLOCK, MOD, "andesite_encased_cogwheel");
        ResourceKey<Block> EncasedChainDrive           = CompatContent.createKey(Registries.BLOCK, MOD, "encased_chain_drive");
        ResourceKey<Block> AdjustableChainGearshift    = CompatContent.createKey(Registries.BLOCK, MOD, "adjustable_chain_gearshift");
        ResourceKey<Block> FluidPipeEncased            = CompatContent.createKey(Registries.BLOCK, MOD, "encased_fluid_pipe");
        ResourceKey<Block> Placard                     = CompatContent.createKey(Registries.BLOCK, MOD, "placard");
        ResourceKey<Block> Scoria                      = CompatContent.createKey(Registries.BLOCK, MOD, "scoria");
        ResourceKey<Block> Limestone                   = CompatContent.createKey(Registries.BLOCK, MOD, "limestone");
    }

    /**
     * These keys target NeoForgeRegistries.Keys.FLUID_TYPES, so they name FluidType entries rather
     * than Fluid entries.
     */
    public interface Fluids {
        ResourceKey<FluidType> Chocolate               = CompatContent.createKey(NeoForgeRegistries.Keys.FLUID_TYPES, MOD, "chocolate");
        ResourceKey<FluidType> Honey                   = CompatContent.createKey(NeoForgeRegistries.Keys.FLUID_TYPES, MOD, "honey");
    }

    /**
     * Private constructor; only the static members are meant to be used.
     */
    private CreateCompat() {

    }
}

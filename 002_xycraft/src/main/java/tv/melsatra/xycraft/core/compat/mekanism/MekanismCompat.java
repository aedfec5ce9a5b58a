/*
 * Names Mekanism's transport blocks by resource key. Each key comes from CompatContent.createKey
 * with the Mekanism mod handle and a registry path. The keys are implicitly static final constants
 * of a nested interface, so they are built once, when that interface is first initialised.
 */
package tv.melsatra.xycraft.core.compat.mekanism;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

import tv.melsatra.xycraft.api.content.CompatContent;

public final class MekanismCompat {
    public interface Blocks {
        /**
         * Four logistical transporters from basic to ultimate, then the restrictive and diversion
         * transporters, whose paths carry no tier prefix.
         */
        ResourceKey<Block> BasicTransporter = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "basic_logistical_transporter");
        ResourceKey<Block> AdvancedTransporter = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "advanced_logistical_transporter");
        ResourceKey<Block> EliteTransporter = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "elite_logistical_transporter");
        ResourceKey<Block> UltimateTransporter = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "ultimate_logistical_transporter");
        ResourceKey<Block> RestrictiveTransporter = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "restrictive_transporter");
        ResourceKey<Block> DiversionTransporter = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "diversion_transporter");
        /**
         * Mechanical pipes, one key per tier (basic, advanced, elite, ultimate), in the same order
         * the other groups use.
         */
        ResourceKey<Block> BasicPipe = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "basic_mechanical_pipe");
        ResourceKey<Block> AdvancedPipe = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "advanced_mechanical_pipe");
        ResourceKey<Block> ElitePipe = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "elite_mechanical_pipe");
        ResourceKey<Block> UltimatePipe = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "ultimate_mechanical_pipe");
        /**
         * Universal cables in the same four tiers.
         */
        ResourceKey<Block> BasicCable = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "basic_universal_cable");
        ResourceKey<Block> AdvancedCable = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "advanced_universal_cable");
        ResourceKey<Block> EliteCable = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "elite_universal_cable");
        ResourceKey<Block> UltimateCable = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "ultimate_universal_cable");
        /**
         * Thermodynamic conductors in the same four tiers.
         */
        ResourceKey<Block> BasicConductor = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "basic_thermodynamic_conductor");
        ResourceKey<Block> AdvancedConductor = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "advanced_thermodynamic_conductor");
        ResourceKey<Block> EliteConductor = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "elite_thermodynamic_conductor");
        ResourceKey<Block> UltimateConductor = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "ultimate_thermodynamic_conductor");
        /**
         * Pressurized tubes in the same four tiers, ending the list at 22 keys: six transporters
         * plus four each of pipes, cables, conductors and tubes.
         */
        ResourceKey<Block> BasicTube = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "basic_pressurized_tube");
        ResourceKey<Block> AdvancedTube = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "advanced_pressurized_tube");
        ResourceKey<Block> EliteTube = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "elite_pressurized_tube");
        ResourceKey<Block> UltimateTube = CompatContent.createKey(Registries.BLOCK, CompatContent.Mods.MEKANISM, "ultimate_pressurized_tube");
    }

    /**
     * The private constructor keeps the class a pure holder of the nested key interface.
     */
    private MekanismCompat() {

    }
}

/*
 * Gathers tag keys for items and blocks that belong to other mods, grouped into two constant
 * interfaces so code can test membership without depending on those mods. Each key is built
 * through Tag.create with a registry, a namespace (an ExternalMod constant or a raw string) and a
 * path. The builder's .tag() call returns the final TagKey. The outer class only namespaces the
 * constants.
 */
package tv.melsatra.xycraft.core.compat;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.api.data.Tag;

public final class CompatTags {

    /**
     * Interface fields are implicitly public static final, so each builder chain runs once, when
     * the interface is first initialised.
     */
    public interface ExternalItems {
        /**
         * The namespace here is a plain string, not an ExternalMod constant like the other
         * entries.
         */
        TagKey<Item> FTBUltimineExcludedTools    = Tag.create(Registries.ITEM, "ftbultimine", "excluded_tools").tag();
        TagKey<Item> BrassNuggets                = Tag.create(Registries.ITEM, CompatContent.Mods.COMMON, "nuggets/brass").tag();
        TagKey<Item> P2PFluidAttunement          = Tag.create(Registries.ITEM, CompatContent.Mods.AE2, "p2p_attunements/fluid_p2p_tunnel").tag();
        TagKey<Item> P2PEnergyAttunement         = Tag.create(Registries.ITEM, CompatContent.Mods.AE2, "p2p_attunements/fe_p2p_tunnel").tag();
        TagKey<Item> P2PItemAttunement           = Tag.create(Registries.ITEM, CompatContent.Mods.AE2, "p2p_attunements/item_p2p_tunnel").tag();
        TagKey<Item> BasicMekCircuits            = Tag.create(Registries.ITEM, CompatContent.Mods.COMMON, "circuits/basic").tag();
        /**
         * This overload also takes an existing common tag, Tags.Items.INGOTS, alongside the name
         * "osmium" instead of a single path string.
         */
        TagKey<Item> OsmiumIngots                = Tag.create(Registries.ITEM, CompatContent.Mods.COMMON, Tags.Items.INGOTS, "osmium").tag();
    }

    /**
     * Block-side tags, built the same way as ExternalItems but against Registries.BLOCK.
     */
    public interface ExternalBlocks {
        TagKey<Block> PassiveBoilerHeaters       = Tag.create(Registries.BLOCK, CompatContent.Mods.CREATE, "passive_boiler_heaters").tag();
        TagKey<Block> FanTransparent             = Tag.create(Registries.BLOCK, CompatContent.Mods.CREATE, "fan_transparent").tag();
        TagKey<Block> WrenchPickup               = Tag.create(Registries.BLOCK, CompatContent.Mods.CREATE, "wrench_pickup").tag();
        TagKey<Block> AE2WhitelistedFacades      = Tag.create(Registries.BLOCK, CompatContent.Mods.AE2, "whitelisted/facades").tag();
        TagKey<Block> AESpatialBlacklist         = Tag.create(Registries.BLOCK, CompatContent.Mods.AE2, "blacklisted/spatial").tag();
        /**
         * withName is called before .tag(), so the display name is attached while the builder is
         * still open.
         */
        TagKey<Block> FramedBlockFull            = Tag.create(Registries.BLOCK, CompatContent.Mods.FRAMEDBLOCKS, "group/full").withName("Full Framed Blocks").tag();
    }

    /**
     * Private constructor; the class holds only nested constants and is never instantiated.
     */
    private CompatTags() {

    }
}

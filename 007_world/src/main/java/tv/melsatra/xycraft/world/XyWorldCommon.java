/*
 * Keeps worlds saved under older registry names loadable. When the game reports missing item or
 * block mappings for this mod, each old name that has a known successor is remapped to the current
 * entry. Items and blocks are handled in two separate passes, each over its own registry. Old
 * names with no matching case are left untouched by this handler.
 */
package tv.melsatra.xycraft.world;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;

import tv.melsatra.xycraft.world.content.WorldContent;

@Mod.EventBusSubscriber(modid = XyWorld.ModId, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class XyWorldCommon {
    @SubscribeEvent
    public static void onMissingMappings(MissingMappingsEvent event) {
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(ForgeRegistries.Keys.ITEMS, XyWorld.ModId)) {
            // Only the key's m_135815_ value is compared below, because the namespace is already
            // fixed by the mod-id filter.
            String path = mapping.getKey().m_135815_();
            switch (path) {
                // The raw aluminum item is remapped only in this item pass, so there is no
                // matching case in the block loop.
                case "aluminum_raw" -> mapping.remap(WorldContent.RawAluminum.item());
                case "aluminum_raw_block" -> mapping.remap(WorldContent.RawAluminumBlock.item());
                // Each old lamp_pole_<color> name maps to the LampPillar entry for the same
                // DyeColor. For example, lamp_pole_light_blue goes to
                // LampPillar.get(DyeColor.LIGHT_BLUE).item(). All sixteen dye colors are listed
                // here and again in the block loop.
                case "lamp_pole_white" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.WHITE).item());
                case "lamp_pole_orange" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.ORANGE).item());
                case "lamp_pole_magenta" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.MAGENTA).item());
                case "lamp_pole_light_blue" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.LIGHT_BLUE).item());
                case "lamp_pole_yellow" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.YELLOW).item());
                case "lamp_pole_lime" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.LIME).item());
                case "lamp_pole_pink" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.PINK).item());
                case "lamp_pole_gray" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.GRAY).item());
                case "lamp_pole_light_gray" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.LIGHT_GRAY).item());
                case "lamp_pole_cyan" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.CYAN).item());
                case "lamp_pole_purple" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.PURPLE).item());
                case "lamp_pole_blue" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.BLUE).item());
                case "lamp_pole_brown" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.BROWN).item());
                case "lamp_pole_green" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.GREEN).item());
                case "lamp_pole_red" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.RED).item());
                case "lamp_pole_black" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.BLACK).item());
            }
        }
        // This pass mirrors the item pass but remaps to block() rather than item(), using the same
        // old names apart from aluminum_raw.
        for (MissingMappingsEvent.Mapping<Block> mapping : event.getMappings(ForgeRegistries.Keys.BLOCKS, XyWorld.ModId)) {
            String path = mapping.getKey().m_135815_();
            switch (path) {
                // aluminum_raw_block appears in both passes, so the saved block and its item each
                // resolve to the new RawAluminumBlock entry.
                case "aluminum_raw_block" -> mapping.remap(WorldContent.RawAluminumBlock.block());
                case "lamp_pole_white" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.WHITE).block());
                case "lamp_pole_orange" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.ORANGE).block());
                case "lamp_pole_magenta" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.MAGENTA).block());
                case "lamp_pole_light_blue" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.LIGHT_BLUE).block());
                case "lamp_pole_yellow" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.YELLOW).block());
                case "lamp_pole_lime" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.LIME).block());
                case "lamp_pole_pink" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.PINK).block());
                case "lamp_pole_gray" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.GRAY).block());
                case "lamp_pole_light_gray" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.LIGHT_GRAY).block());
                case "lamp_pole_cyan" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.CYAN).block());
                case "lamp_pole_purple" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.PURPLE).block());
                case "lamp_pole_blue" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.BLUE).block());
                case "lamp_pole_brown" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.BROWN).block());
                case "lamp_pole_green" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.GREEN).block());
                case "lamp_pole_red" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.RED).block());
                case "lamp_pole_black" -> mapping.remap(WorldContent.LampPillar.get(DyeColor.BLACK).block());
            }
        }
    }
}

/*
 * Client-only half of the mod. It registers the config screen, the client packet handlers, a
 * block-state model definition and item tint sources, and reloads the palette colours from
 * settings/colors.json on every resource reload. onTagsUpdated and onRecipeChanges share
 * reloadRequested: a server data load while a player is present sets it, and the next recipe sync
 * clears it and posts a finished-reloading message. Item tooltips list the item's tags when the
 * config option is on and advanced tooltips are shown.
 */
package tv.melsatra.xycraft.core;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.client.event.RegisterBlockStateModels;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import tv.melsatra.xycraft.api.client.XyCraftColorTintSource;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.api.utils.NotableColors;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.client.render.model.MultiblockComponentBlockModelDefinition;
import tv.melsatra.xycraft.core.client.render.tints.item.FavorColorItemTintSource;
import tv.melsatra.xycraft.core.client.render.tints.item.FluidItemTintSource;
import tv.melsatra.xycraft.core.client.render.tints.item.WaterItemTintSource;

@Mod(value = XyCore.MOD_ID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = XyCore.MOD_ID, value = Dist.CLIENT)
public class XyCoreClient {
    /**
     * Target type for Gson. Its field values stay in place for any key the JSON leaves out, and a
     * fresh instance supplies the fallback strings when a value cannot be parsed.
     */
    private static class ColorSettings {
        public String blue = "0x1164FF";
        public String green = "0x00FF00";
        public String red = "0xFF0000";
        public String dark = "0x1E1E1E";
        public String light = "0xFFFFFF";
        public String creative = "0xE78122";
        public ColorSettings() {}
    }
    private static final Gson GsonInstance = new Gson();

    /**
     * intValue keeps only the low 32 bits of the decoded long. If parsing fails, the error is
     * logged and the default string is decoded with Integer.decode instead.
     */
    private static int decodeColor(String value, String fallback) {
        try {
            return 0xFF000000 | Long.decode(value).intValue();
        } catch (NumberFormatException e) {
            Debug.error("Invalid color value: " + value);
            return 0xFF000000 | Integer.decode(fallback);
        }
    }

    public XyCoreClient(IEventBus bus, ModContainer modContainer) {
        // Uses NeoForge's generic ConfigurationScreen as this mod's config screen.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void setupPackets(RegisterClientPayloadHandlersEvent event) {
        // Attaches client-side handling for the payloads declared in XyCore.Network.
        XyCore.Network.setupClient(event);
    }

    @SubscribeEvent
    static void registerBlockStateDefinitions(RegisterBlockStateModels event) {
        event.registerDefinition(XyCraft.id("multiblock"), MultiblockComponentBlockModelDefinition.MAP_CODEC);
    }

    @SubscribeEvent
    static void onRegisterColorHandler(RegisterColorHandlersEvent.ItemTintSources event) {
        event.register(FluidItemTintSource.TYPE_ID, FluidItemTintSource.MAP_CODEC);
        event.register(WaterItemTintSource.Resource, WaterItemTintSource.Map);
        event.register(FavorColorItemTintSource.Resource, FavorColorItemTintSource.Map);
        event.register(XyCraftColorTintSource.ID, XyCraftColorTintSource.MAP_CODEC);
    }

    @SubscribeEvent
    static void onRegisterClientReloadListeners(AddClientReloadListenersEvent event) {
         // The prepare stage reads and parses the JSON on prepareExecutor. reloadState::wait holds
         // the apply stage until the other listeners have finished preparing. The apply stage then
         // sets the colours on backgroundExecutor. A missing file and a file that fails to parse
         // both yield the defaults.
         event.addListener(
            XyCraft.id("color_loader"),
            (sharedState, prepareExecutor, reloadState, backgroundExecutor) ->
                 CompletableFuture.supplyAsync(() -> {
                    final var resourceManager = sharedState.resourceManager();
                    final var settings = resourceManager.getResource(XyCore.id("settings/colors.json")).map(resource -> {
                        try (InputStreamReader reader = new InputStreamReader(resource.open())) {
                            return (ColorSettings)GsonInstance.fromJson(reader, ColorSettings.class);
                        } catch (Exception e) {
                            Debug.error(e.toString());
                            Debug.error("Aaaaah color settings is wrong!");
                            return new ColorSettings();
                        }
                    }).orElseGet(ColorSettings::new);
                    return settings;
                }, prepareExecutor).thenCompose(reloadState::wait).thenAcceptAsync(
                     colorSettings -> {
                         // Long.decode accepts "0x", "#" or decimal. Forcing the top byte makes
                         // the colour opaque, e.g. "0x1164FF" becomes 0xFF1164FF. A value that
                         // cannot be read falls back to its default.
                         final var defaults = new ColorSettings();
                         XyCraftColors.Blue.setColor(decodeColor(colorSettings.blue, defaults.blue));
                         XyCraftColors.Green.setColor(decodeColor(colorSettings.green, defaults.green));
                         XyCraftColors.Red.setColor(decodeColor(colorSettings.red, defaults.red));
                         XyCraftColors.Dark.setColor(decodeColor(colorSettings.dark, defaults.dark));
                         XyCraftColors.Light.setColor(decodeColor(colorSettings.light, defaults.light));
                         NotableColors.Creative.setColor(decodeColor(colorSettings.creative, defaults.creative));
                     },
                     backgroundExecutor
                ));
    }

    @SubscribeEvent
    static void onTagsUpdated(TagsUpdatedEvent event) {
        // Only a server data load counts, and only while a local player exists, so joining a world
        // (when player is still null) does not trigger the message.
        if (event.getUpdateCause() == TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD) {
            reloadRequested = Minecraft.getInstance().player != null;
        }
    }

    private static boolean reloadRequested = false;

    @SubscribeEvent
    static void onRecipeChanges(RecipesReceivedEvent event) {
        // The flag is cleared before the message is posted, so one reload produces at most one
        // message even if recipes arrive more than once.
        if (!reloadRequested)
            return;

        reloadRequested = false;

        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null && XyCore.ClientConfig.ShowReloadMessage.get()) {
            player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, .2f, 1f);
            player.sendSystemMessage(Component.translatable("xycraft.core.system.finished_reloading"));
        }
    }

    @SubscribeEvent
    static void onItemTooltip(ItemTooltipEvent event) {
        // Runs only when the ShowItemTags option is on and advanced tooltips are enabled.
        if (!XyCore.ClientConfig.ShowItemTags.get() || !event.getFlags().isAdvanced())
            return;

        // toArray returns Object[], so the loop below uses an instanceof pattern to get each
        // TagKey back.
        final var array = event.getItemStack().tags().toArray();
        if (array.length == 0)
            return;

        // The heading is added only after the empty check above, so items without tags get no
        // empty section.
        event.getToolTip().add(
                Component.literal("  ")
                        .append(Component.literal("Item Tags")
                                .withStyle(ChatFormatting.GRAY, ChatFormatting.UNDERLINE))
        );

        for (var element : array) {
            if (element instanceof TagKey<?> tag) {
                event.getToolTip().add(Component.literal("   " + tag.location()).withStyle(ChatFormatting.DARK_GRAY));
            }
        }
    }
}

/*
 * Entry point of the xycraft_core mod. The constructor hands the client and server configs and the
 * content registries to the XyCraft base, which registers each one on the mod bus and on the
 * loading context. It then hooks the network handler to the mod bus, sends an IMC message, and
 * adds the command listener to the game bus. Network is built during class initialisation, so
 * every payload type is registered before any client or server handler is attached.
 */
package tv.melsatra.xycraft.core;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import tv.melsatra.volumetrics.network.NetworkHandler;
import tv.melsatra.xycraft.core.compat.IMCRegistries;
import tv.melsatra.xycraft.core.config.CoreClientConfig;
import tv.melsatra.xycraft.core.config.CoreServerConfig;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.registries.CoreCommands;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.core.content.registries.CoreStages;
import tv.melsatra.xycraft.core.content.registries.CoreSystems;
import tv.melsatra.xycraft.core.content.registries.CoreVolumes;
import tv.melsatra.xycraft.core.network.CBPlayerColorSyncPacket;
import tv.melsatra.xycraft.core.network.CBStageSyncPacket;
import tv.melsatra.xycraft.core.network.CBXynergyLaserEdgePacket;
import tv.melsatra.xycraft.core.network.SBGhostSlotClickPacket;
import tv.melsatra.xycraft.core.network.SBGhostSlotScrollPacket;
import tv.melsatra.xycraft.core.network.SBGhostSlotSetPacket;
import tv.melsatra.xycraft.core.network.SBMenuComponentMessagePacket;
import tv.melsatra.xycraft.core.network.SBModifierKeyPacket;
import tv.melsatra.xycraft.core.network.SBPlayerColorChangePacket;

@Mod(XyCore.MOD_ID)
public class XyCore extends XyCraft {
    public static final String MOD_ID = "xycraft_core";

    /**
     * Uses the "xycraft_core" namespace, while id delegates to XyCraft.id and uses "xycraft", so
     * the same path produces two different identifiers.
     */
    public static Identifier resourceOld(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static Identifier id(String path) {
        return XyCraft.id(path);
    }

    /**
     * Each string is a payload id on the "xycraft_core" channel, paired with that payload's class
     * and stream codec; XyCoreClient.setupPackets attaches the client side of this same handler.
     */
    public static NetworkHandler Network = NetworkHandler.builder("xycraft_core", "1.0.0")
            .register("ghost_slot_click", SBGhostSlotClickPacket.class, SBGhostSlotClickPacket.streamCodec)
            .register("ghost_slot_scroll", SBGhostSlotScrollPacket.class, SBGhostSlotScrollPacket.streamCodec)
            .register("ghost_slot_set", SBGhostSlotSetPacket.class, SBGhostSlotSetPacket.streamCodec)
            .register("menu_component_msg", SBMenuComponentMessagePacket.class, SBMenuComponentMessagePacket.streamCodec)
            .register("modifier_key", SBModifierKeyPacket.class, SBModifierKeyPacket.streamCodec)
            .register("player_color_sync", CBPlayerColorSyncPacket.class, CBPlayerColorSyncPacket.streamCodec)
            .register("player_color_change", SBPlayerColorChangePacket.class, SBPlayerColorChangePacket.streamCodec)
            .register("player_stage_sync", CBStageSyncPacket.class, CBStageSyncPacket.streamCodec)
            .register("xynergy_laser_edge", CBXynergyLaserEdgePacket.class, CBXynergyLaserEdgePacket.streamCodec)
            .build();

    /**
     * Built as static fields so that they already exist when the constructor passes them to super.
     */
    public static final CoreServerConfig ServerConfig = new CoreServerConfig();
    public static final CoreClientConfig ClientConfig = new CoreClientConfig();
    public static final Component Experimental = Component.translatable("xycraft.warning.experimental");

    public XyCore(IEventBus bus) {
        // The base constructor registers these in the order given here, calling both register
        // overloads on each before it moves to the next.
        super(bus,
                ClientConfig,
                ServerConfig,
                CoreStages.Instance,
                CoreAttachments.Instance,
                CoreSystems.Instance,
                CoreContent.Map,
                CoreVolumes.Instance,
                CoreItemDataComponents.Instance
        );
        bus.addListener(Network::otherSideRequired);
        IMCRegistries.Send.registerNoDarkmode("tv.melsatra.xycraft");
        // Goes on NeoForge's game event bus rather than on the mod bus passed in, because command
        // registration is fired on the game bus.
        NeoForge.EVENT_BUS.addListener(CoreCommands::registerCommands);
    }
}

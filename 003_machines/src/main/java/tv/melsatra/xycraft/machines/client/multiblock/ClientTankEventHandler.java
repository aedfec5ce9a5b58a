/*
 * Client-side tank behaviour driven by game-bus events. Each client level tick advances the
 * smoothing window of every tank cached for that level, and a plain right click on a tank is
 * replaced by a request to the server to open its menu. getLookedAt keeps a weak memory of the
 * last tank it returned, so that when tanks overlap at a position the same one keeps being chosen.
 * init attaches these handlers and the tank renderer hooks.
 */
package tv.melsatra.xycraft.machines.client.multiblock;

import java.lang.ref.WeakReference;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.client.render.TankMultiBlockRenderer;
import tv.melsatra.xycraft.machines.content.multiblock.tank.TankMultiBlock;
import tv.melsatra.xycraft.machines.network.SBOpenTankMenu;

public class ClientTankEventHandler {
    /**
     * Weak so that a tank dropped from the cache is not kept alive here; once the reference is
     * cleared, getLookedAt treats it as having no remembered tank.
     */
    private static WeakReference<@Nullable ClientTankMultiBlock> LAST_LOOKED_AT = new WeakReference<>(null);

    /**
     * With no remembered tank, the single find result, or null, is remembered and returned.
     * Otherwise all tanks covering pos are listed: the remembered one wins if it is among them, an
     * empty list gives null while keeping the memory, and else the first is remembered and
     * returned.
     */
    @Nullable
    public static ClientTankMultiBlock getLookedAt(Level level, BlockPos pos) {
        final ClientTankMultiBlock lastLookedAt = LAST_LOOKED_AT.get();
        if (lastLookedAt == null) {
            final ClientTankMultiBlock multiBlock = TankMultiBlock.find(level, pos.asLong(), ClientTankMultiBlock.class).orElse(null);
            LAST_LOOKED_AT = new WeakReference<>(multiBlock);
            return multiBlock;
        }
        final List<ClientTankMultiBlock> all = TankMultiBlock.findAll(level, pos.asLong(), ClientTankMultiBlock.class).toList();
        if (all.contains(lastLookedAt)) {
            return lastLookedAt;
        }
        if (all.isEmpty()) {
            return null;
        }
        final ClientTankMultiBlock multiBlock = all.get(0);
        LAST_LOOKED_AT = new WeakReference<>(multiBlock);
        return multiBlock;
    }

    public static Iterable<ClientTankMultiBlock> getAllTanks() {
        var level = Minecraft.getInstance().level;
        // No client level (for example on the title screen) means no tanks.
        if (level == null) return List.of();
        return ClientTankCache.of(level).list();
    }

    private static void onClientLevelTick(LevelTickEvent.Post event) {
        // Level tick events also fire for server levels, so only client levels advance the client
        // tanks.
        if (!event.getLevel().isClientSide()) {
            return;
        }
        ClientTankCache.of(event.getLevel()).list().forEach(ClientTankMultiBlock::tick);
    }

    private static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        final Level level = event.getLevel();
        if (!level.isClientSide()) {
            return;
        }
        final Player player = event.getEntity();
        // With secondary use or the modifier key active, the click falls through to normal block
        // handling.
        if (player.isSecondaryUseActive() || ModifierKey.of(player)) {
            return;
        }
        // Because getLookedAt prefers the remembered tank among overlapping ones, repeated clicks
        // on a shared position open the same tank.
        final ClientTankMultiBlock tank = getLookedAt(event.getLevel(), event.getPos());
        if (tank != null) {
            // The server receives the tank origin, the clicked position and the hand; cancelling
            // with FAIL stops the block's own use handling on the client.
            XyMachines.Network.send(new SBOpenTankMenu(tank.getOrigin(), event.getPos().asLong(), event.getHand()));
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    /**
     * Each line adds a separate listener on the game bus, so this must run once.
     */
    public static void init() {
        NeoForge.EVENT_BUS.addListener(ClientTankEventHandler::onClientLevelTick);
        NeoForge.EVENT_BUS.addListener(ClientTankEventHandler::onRightClick);
        NeoForge.EVENT_BUS.addListener(TankMultiBlockRenderer::onExtractBuilder);
        NeoForge.EVENT_BUS.addListener(TankMultiBlockRenderer::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(TankMultiBlockRenderer::onDrawHighlight);
    }
}

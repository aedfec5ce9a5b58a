package tv.melsatra.xycraft.machines.client.content.multiblock;

import java.lang.ref.WeakReference;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.client.render.TankMultiBlockRenderer;
import tv.melsatra.xycraft.machines.content.multiblock.TankMultiBlock;
import tv.melsatra.xycraft.machines.network.SBOpenTankMenu;

public class ClientTankEventHandler {
    /**
     * Weak, so a tank dropped from the cache and the volume lookup can still be collected.
     */
    private static WeakReference<ClientTankMultiBlock> LAST_LOOKED_AT = new WeakReference<>(null);

    @Nullable
    public static ClientTankMultiBlock getLookedAt(Level level, BlockPos pos) {
        final ClientTankMultiBlock lastLookedAt = LAST_LOOKED_AT.get();
        if (lastLookedAt == null) {
            final ClientTankMultiBlock multiBlock = TankMultiBlock.find(level, pos, ClientTankMultiBlock.class).orElse(null);
            // The result is cached even when null, so the next call takes this branch again.
            LAST_LOOKED_AT = new WeakReference<>(multiBlock);
            return multiBlock;
        }
        final List<ClientTankMultiBlock> all = TankMultiBlock.findAll(level, pos, ClientTankMultiBlock.class).toList();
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
        return ClientTankCache.of(Minecraft.m_91087_().f_91073_).list();
    }

    private static void onClientLevelTick(TickEvent.LevelTickEvent event) {
        // Only client levels advance the tanks' smoothing windows.
        if (!event.level.m_5776_()) {
            return;
        }
        ClientTankCache.of(event.level).list().forEach(ClientTankMultiBlock::tick);
    }

    private static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        final Level level = event.getLevel();
        if (!level.m_5776_()) {
            return;
        }
        final Player player = event.getEntity();
        // With m_36341_ or the modifier key active, the click falls through to normal block
        // handling.
        if (player.m_36341_() || ModifierKeyCapability.of(player)) {
            return;
        }
        final ClientTankMultiBlock tank = getLookedAt(event.getLevel(), event.getPos());
        if (tank != null) {
            // The server is asked to open the menu by the tank's origin. Cancelling with FAIL
            // stops the clicked block from also acting.
            XyMachines.NETWORK_HANDLER.send(new SBOpenTankMenu(tank.getOrigin(), event.getPos(), event.getHand()));
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.addListener(ClientTankEventHandler::onClientLevelTick);
        MinecraftForge.EVENT_BUS.addListener(ClientTankEventHandler::onRightClick);
        MinecraftForge.EVENT_BUS.addListener(TankMultiBlockRenderer::onRenderLevel);
        MinecraftForge.EVENT_BUS.addListener(TankMultiBlockRenderer::onDrawHighlight);
    }
}

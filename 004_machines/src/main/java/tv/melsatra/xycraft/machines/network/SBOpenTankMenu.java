/*
 * Server-bound packet sent when a player clicks a tank. On the server main thread it checks that
 * the clicked block is loaded and within reach. It then looks up the tank by its origin key and
 * forwards the player, clicked position and hand to that tank's click handler. Nothing happens if
 * either check fails or no tank exists at the origin.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.content.multiblock.tank.TankMultiBlock;

/**
 * The origin and clickedPos fields are BlockPos values packed into longs, and hand is sent as an
 * enum.
 */
public record SBOpenTankMenu(long origin, long clickedPos, InteractionHand hand) implements Packet.ServerBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, SBOpenTankMenu> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG, SBOpenTankMenu::origin,
            ByteBufCodecs.LONG, SBOpenTankMenu::clickedPos,
            NeoForgeStreamCodecs.enumCodec(InteractionHand.class), SBOpenTankMenu::hand,
            SBOpenTankMenu::new
    );

    @Override public void handle(Context context) {
        context.enqueueMainThread(()-> {
            var player = context.player();
            var level = player.level();
            BlockPos clicked = BlockPos.of(clickedPos);
            // Only the clicked block is checked for loading and reach, with 1.0 block of slack
            // beyond the interaction range. The origin is not checked.
            if (!level.isLoaded(clicked) || !player.canInteractWithBlock(clicked, 1.0))
                return;
            var tank = TankMultiBlock.getAt(context.player().level(), origin);
            // A null result means no tank is registered at that origin, so the click is ignored.
            if (tank != null)
                tank.onClickedClient(context.player(), clickedPos, hand);
        });
    }
}

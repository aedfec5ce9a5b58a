/*
 * Server-bound request naming a tank by its origin, the block the player clicked and the hand
 * used. On the main thread, the server validates the clicked block and then passes the click and
 * hand to the tank found at origin.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;

import tv.melsatra.xycraft.core.network.Packet;
import tv.melsatra.xycraft.core.utils.serialization.BinarySerializer;
import tv.melsatra.xycraft.core.utils.serialization.Serializer;
import tv.melsatra.xycraft.machines.content.multiblock.TankMultiBlock;

public record SBOpenTankMenu(BlockPos origin, BlockPos clickedPos, InteractionHand hand) implements Packet.ServerBound {
    /**
     * The hand is written last, through BinarySerializer.ofEnum, after the two positions.
     */
    public static final BinarySerializer<SBOpenTankMenu> SERDES = BinarySerializer.ofType(SBOpenTankMenu::new, SBOpenTankMenu::origin,Serializer.BLOCK_POS, SBOpenTankMenu::clickedPos, Serializer.BLOCK_POS, SBOpenTankMenu::hand, BinarySerializer.ofEnum(InteractionHand.class));

    @Override public void handle(Context context) {
        // If the clicked block is not loaded or out of reach, or no tank is found at origin, the
        // request is ignored silently.
        context.enqueueMainThread(() -> {
            var level = context.player().m_284548_();
            // Both checks test clickedPos rather than origin, and canReach allows 1.0 of padding
            // beyond the player's normal reach.
            if (!level.m_46749_(clickedPos) || !context.player().canReach(clickedPos, 1.0)) return;
            TankMultiBlock.getAt(level, origin).ifPresent(tank -> tank.onClickedClient(context.player(), clickedPos, hand));
        });
    }
}

// Stand-in for the host's ServerPlayerGameMode: a player's game mode on the server.
package net.minecraft.server.level;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private boolean creative;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public boolean isCreative() { return creative; }

    public void setCreative(boolean creative) { this.creative = creative; }

    /**
     * A right click with the stack on a block, as the host runs it: the RightClickBlock event, the item's use before
     * the block (UseItemOnBlockEvent ITEM_BEFORE_BLOCK), the block's use (unless sneaking with an item), its use
     * without item for the main hand, then the item's own use on the block.
     */
    public net.minecraft.world.InteractionResult useItemOn(ServerPlayer player, net.minecraft.world.level.Level level,
            net.minecraft.world.item.ItemStack stack, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hitResult) {
        var bus = net.neoforged.neoforge.common.NeoForge.EVENT_BUS;
        var pos = hitResult.getBlockPos();
        var state = level.getBlockState(pos);
        var event = bus.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock(player, hand, pos, hitResult));
        if (event.isCanceled()) return event.getCancellationResult();
        var context = new net.minecraft.world.item.context.UseOnContext(player, hand, hitResult);
        if (!event.getUseItem().isFalse()) {
            var before = bus.post(new net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent(context,
                    net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK));
            if (before.isCanceled()) return before.getCancellationResult();
        }
        boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        if (event.getUseBlock().isTrue() || (event.getUseBlock().isDefault() && !(player.isSecondaryUseActive() && holding))) {
            var result = state.useItemOn(player.getItemInHand(hand), level, player, hand, hitResult);
            if (result.consumesAction()) return result;
            if (result instanceof net.minecraft.world.InteractionResult.TryEmptyHandInteraction && hand == net.minecraft.world.InteractionHand.MAIN_HAND) {
                var without = state.useWithoutItem(level, player, hitResult);
                if (without.consumesAction()) return without;
            }
        }
        if (!stack.isEmpty() && !event.getUseItem().isFalse())
            return stack.getItem().useOn(context);
        return net.minecraft.world.InteractionResult.PASS;
    }

    /**
     * Breaks the block as the player would, as the host does: BreakBlockEvent first (cancelling keeps the block), then
     * outside creative the held item's mineBlock; the block is removed, leaving its fluid, and outside creative the
     * block's playerDestroy runs with a copy of the tool as it was before mining.
     */
    public boolean destroyBlock(net.minecraft.core.BlockPos pos) {
        var level = player.level();
        var state = level.getBlockState(pos);
        var event = net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.block.BreakBlockEvent(level, pos, state, player));
        if (event.isCanceled()) return false;
        var blockEntity = level.getBlockEntity(pos);
        var stack = player.getMainHandItem();
        var tool = stack.copy();
        if (!creative && !stack.isEmpty()) stack.getItem().mineBlock(stack, level, state, pos, player);
        boolean removed = level.setBlock(pos, level.getFluidState(pos).createLegacyBlock(), net.minecraft.world.level.block.Block.UPDATE_ALL);
        if (removed && !creative) state.getBlock().playerDestroy(level, player, pos, state, blockEntity, tool);
        return removed;
    }
}

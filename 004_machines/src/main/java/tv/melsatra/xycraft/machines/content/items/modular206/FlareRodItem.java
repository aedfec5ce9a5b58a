/*
 * Places a flare block at the clicked spot in exchange for energy drawn through the player's power
 * lookup. With the modifier key held it instead sets the player's colorable color from a dye held
 * in the other hand. useOn first runs a simulated drain for the cost, which is zero in creative.
 * It then calls place, which sets the block, runs its placement callbacks, sound and game event,
 * and drains the energy for real only if placement did not fail. The energy-consumable and
 * module-container capabilities are registered on the event bus, with the cost taken from server
 * config.
 */
package tv.melsatra.xycraft.machines.content.items.modular206;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.attachments.accessors.PlayerPowerLookup;
import tv.melsatra.xycraft.core.content.capabilities.ColorableCapability;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.handlers.OLDEnergyHandlerUtil;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.items.modular.proto.ITool;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class FlareRodItem extends VariableItem implements ITool {
    public FlareRodItem(Properties properties) {
        // Each rod stacks alone, and the stack is never shrunk by placing, so energy is the only
        // thing spent per flare.
        super(properties.stacksTo(1), EquipmentSlotGroup.HAND);
    }

    @Override
    public @NotNull InteractionResult use(Level level, Player player, InteractionHand hand) {
        var otherHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        var dyeColor = DyeColor.getColor(player.getItemInHand(otherHand));
        var cap = ColorableCapability.of(player);
        // The modifier key takes priority over normal use, but only when the player has a
        // colorable capability; otherwise this falls through to VariableItem's use.
        if (ModifierKey.of(player) && cap != null) {
            if (!level.isClientSide()) {
                // With no dye in the other hand the colour resets to the fixed blue; only the
                // server writes slot 0, while both sides return the sided success.
                var color = dyeColor == null ? XyCraftColors.Blue.getColor() : ColorUtils.getColorFromDye(dyeColor);
                cap.setColor(0, color);
            }
            return InteractionUtils.sidedSuccess(level);
        }
        return super.use(level, player, hand);
    }

    @Override
    public @NotNull InteractionResult useOn(UseOnContext ctx) {
        var player = ctx.getPlayer();
        if (player == null) return super.useOn(ctx);

        // Energy Calculations
        var lookup = PlayerPowerLookup.of(player);
        // The lookup is invalidated against the current inventory first, so both the simulated and
        // the real drain below see this use's energy sources.
        lookup.invalidate(player.getInventory());

        var cap = ctx.getItemInHand().getCapability(CoreCapabilities.EnergyConsumable.ITEM);
        if (cap == null) return super.useOn(ctx);

        var energyRequired = player.isCreative() ? 0L : cap.amountRequired(player);
        // Worked case: cost 500 with only 300 available in simulation means lookupResult 300 <
        // 500, so nothing is placed and the super result is returned.
        var lookupResult = lookup.loop(energyRequired, OLDEnergyHandlerUtil::simulateDrain);
        if (lookupResult < energyRequired) return super.useOn(ctx);

        var interactionresult = place(new BlockPlaceContext(ctx));
        // If placing did not consume the action and the stack carries a food component, it is
        // handed to use instead, and no energy is drained on that path.
        if (!interactionresult.consumesAction() && ctx.getItemInHand().has(DataComponents.FOOD)) {
            return this.use(ctx.getLevel(), player, ctx.getHand());
        }

        // Energy is drained only after a non-FAIL placement, so a failed placement costs nothing.
        if (interactionresult != InteractionResult.FAIL) lookup.loop(energyRequired, OLDEnergyHandlerUtil::executeDrain);

        return interactionresult;
    }

    @SuppressWarnings("deprecation")
    protected boolean placeBlock(BlockPlaceContext ctx, BlockState state) {
        var fluidstate = ctx.getLevel().getFluidState(ctx.getClickedPos());
        // The block is waterlogged exactly when the replaced position holds water; flag 11 is
        // 1|2|8 in the Level.setBlock bits, meaning neighbour update, send to clients and
        // immediate client re-render.
        return ctx.getLevel().setBlock(ctx.getClickedPos(), state.setValue(BlockStateProperties.WATERLOGGED, fluidstate.getType() == Fluids.WATER), 11);
    }

    public InteractionResult place(BlockPlaceContext ctx) {
        final var flareBlock = MachinesContent.Block.Flare.block();
        // The feature-flag check and canPlace run before placeBlock, and short-circuiting means
        // the block is only set when both pass.
        if (flareBlock.isEnabled(ctx.getLevel().enabledFeatures()) && ctx.canPlace() && placeBlock(ctx, flareBlock.defaultBlockState())) {
            var pos = ctx.getClickedPos();
            var level = ctx.getLevel();
            var player = ctx.getPlayer();
            var stack = ctx.getItemInHand();

            var state = level.getBlockState(pos);

            // The state is read back after setting, so the placed-by callback and the placed-block
            // advancement trigger only run if the position really holds a flare.
            if (state.is(flareBlock)) {
                state.getBlock().setPlacedBy(level, pos, state, player, stack);
                if (player instanceof ServerPlayer sp)
                    CriteriaTriggers.PLACED_BLOCK.trigger(sp, pos, stack);
            }

            if (level.isClientSide()) {
                var soundType = state.getSoundType(level, pos, ctx.getPlayer());
                // With a sound volume of 1.0 and pitch of 1.0, this plays at volume (1+1)/2 = 1.0
                // and pitch 0.8; it is played only on the client.
                level.playSound(player, pos, SoundEvents.AMETHYST_BLOCK_HIT, SoundSource.BLOCKS, (soundType.getVolume() + 1.0F) / 2.0F, soundType.getPitch() * 0.8F);
            }

            level.gameEvent(GameEvent.BLOCK_PLACE, pos, GameEvent.Context.of(player, state));
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }

        return InteractionResult.FAIL;
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The energy consumer reads its cost from the FlareRodEnergyCost server config value, and
        // that is the cost useOn asks for through amountRequired.
        event.registerItem(CoreCapabilities.EnergyConsumable.ITEM, (obj, ctx) -> createEnergyConsumer(obj, ctx, XyMachines.ServerConfig.FlareRodEnergyCost), MachinesContent.Item.FlareRod.item());
        event.registerItem(CoreCapabilities.ModuleContainer.ITEM, VariableItem::createBasicModularStorage, MachinesContent.Item.FlareRod.item());
    }
}

/*
 * Hooks gauntlet mining into server events. When a player holding the gauntlet breaks a block, the
 * break handler widens it to the area chosen by an installed mine-logic module. It can also harden
 * freezable neighbours around that area, and it charges the player's power with one simulated
 * check followed by one real drain. Each extra break goes through player.gameMode.destroyBlock,
 * which raises the break event again, so the shared _blocksHarvested set marks positions in
 * progress and the handler skips them. The break-speed handler reuses the same look direction and
 * position logic to scale mining speed to the area and to the energy available.
 */
package tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.logic;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.xycraft.api.capabilities.modular.IModuleContainer;
import tv.melsatra.xycraft.core.content.attachments.accessors.PlayerPowerLookup;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.handlers.OLDEnergyHandlerUtil;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.MachinesModules;
import tv.melsatra.xycraft.machines.content.items.modular.proto.modules.gauntlet.MineLogicModule;
import tv.melsatra.xycraft.machines.content.items.modular206.GauntletItemNew;
import tv.melsatra.xycraft.machines.content.recipes.solidifier.SolidifierRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesDataComponents;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;
import tv.melsatra.xycraft.machines.network.CBHardenBlockPacket;

@EventBusSubscriber(modid = "xycraft_machines")
interface BreakBlockGauntletEvent {
    /**
     * Positions this handler is destroying right now; a nested break event for a listed position
     * skips the area logic.
     */
    Set<BlockPos> _blocksHarvested = new ObjectOpenHashSet<>();

    @SubscribeEvent
    static void handleTickEndEvent(ServerTickEvent.Post event) {
        // Emptied after every server tick, so no entry outlives the tick it was added in.
        _blocksHarvested.clear();
    }

    RandomSource source = RandomSource.createThreadLocalInstance();

    @SubscribeEvent
    static void handleBlockBreakEvent(BreakBlockEvent event) {
        if (event.isCanceled()) return;
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        var stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof GauntletItemNew)) return;
        var moduleStorage = stack.getCapability(IModuleContainer.ITEM);
        if (moduleStorage == null) return;
        var moduleList = moduleStorage.getInstalledModules();

        MineLogicModule module = null;
        var hasFreezeModule = false;
        // If several MineLogicModule entries are installed, the last in list order wins; the
        // Tunneler module turns on neighbour freezing.
        for (var moduleRecord : moduleList) {
            if (moduleRecord.module() instanceof MineLogicModule found) module = found;
            if (moduleRecord.module() == MachinesModules.Tunneler.value()) hasFreezeModule = true;
        }

        var origin = event.getPos();
        // Re-entry guard: a break raised by the destroyBlock call below finds its position here
        // and leaves the work to the outer call.
        if (_blocksHarvested.contains(origin)) return;
        var level = player.level();
        var dir = getTargetLookDirection(player);
        var blockPositions = new ArrayList<BlockPos>();
        // Area mining needs both a mine-logic module and the ToolActivation flag on the stack,
        // which counts as off when absent; otherwise only the clicked block is mined. The radius
        // is fixed at 1, and positions are copied with immutable() before being listed.
        if (module != null && stack.getOrDefault(MachinesDataComponents.ToolActivation, false)) {
            blockPositions.addAll(module.logic().getPositions(level, origin, dir, 1).map(BlockPos::immutable).toList());
        } else {
            blockPositions.add(origin);
        }
        // A logic that yields no positions stops all further work for this break.
        if (blockPositions.isEmpty()) return;

        var frozenBlocks = new ArrayList<BlockPos>();
        // Collects each face neighbour of the mined area that is not mined itself, not already
        // listed, and freezable; e.g. one mined block with water on two sides yields two frozen
        // positions.
        if (hasFreezeModule) {
            for (var blockPosition : blockPositions) {
                for (Direction value : DirectionUtils.CACHED_VALUES) {
                    var checkPos = blockPosition.relative(value);
                    if (!blockPositions.contains(checkPos) && !frozenBlocks.contains(checkPos) && canFreeze(level, checkPos)) {
                        frozenBlocks.add(checkPos);
                    }
                }
            }
            // Removes from the freeze list the positions MineLogicModule.getRadiusBlocks gives for
            // the block one step back from the origin toward the player, using the same direction
            // and radius.
            frozenBlocks.removeAll(MineLogicModule.getRadiusBlocks(origin.relative(dir.getOpposite()), dir, 1).map(BlockPos::immutable).toList());
        }

        var consumable = stack.getCapability(CoreCapabilities.EnergyConsumable.ITEM);
        var energyPerAction = consumable != null ? consumable.amountRequired(player) : 0;
        // Cost counts every planned block, mined or frozen; e.g. 9 mined plus 4 frozen at 50 per
        // action needs 650. Creative players need 0.
        var energyRequired = player.isCreative() ? 0 : (frozenBlocks.size() + blockPositions.size()) * energyPerAction;

        var lookup = PlayerPowerLookup.of(player);
        lookup.invalidate(player.getInventory());

        var result = lookup.loop(energyRequired, OLDEnergyHandlerUtil::simulateDrain);
        // Only a simulated drain happens here; if the player's sources cannot cover the full cost,
        // the handler returns without mining or freezing anything and leaves the event untouched.
        if (result < energyRequired) return;

        var originState = level.getBlockState(origin);
        var originSpeed = originState.getDestroySpeed(level, origin);
        // When the origin is effectively unbreakable (destroy speed below 0.001, such as -1), only
        // positions that are unbreakable too are kept, so such an origin cannot mine ordinary
        // blocks around it.
        if (originSpeed < 0.001F) {
            blockPositions.removeIf(pos -> level.getBlockState(pos).getDestroySpeed(level, pos) > 0.001F);
        }

        long actualActions = 0;
        // Freezing runs before breaking; each freeze or break reports whether it changed a block,
        // and these results are summed into actualActions.
        actualActions += frozenBlocks.stream().mapToInt(pos -> freeze(level, pos) ? 1 : 0).sum();
        actualActions += blockPositions.stream().mapToInt(pos -> {
            // The position is marked only for the span of destroyBlock, which fires the break
            // event again for it.
            _blocksHarvested.add(pos);
            var handled = player.gameMode.destroyBlock(pos);
            _blocksHarvested.remove(pos);

            // A spot that still holds fluid after destruction, such as a waterlogged block, is set
            // to air.
            if (!level.getBlockState(pos).getFluidState().isEmpty()) {
                var air = Blocks.AIR.defaultBlockState();
                level.setBlockAndUpdate(pos, air);
            }
            return handled ? 1 : 0;
        }).sum();
        // The real drain charges energyPerAction for each successful freeze or break, plus one
        // more; e.g. 5 actions at 50 drain 300.
        lookup.loop(energyPerAction * (actualActions + 1), OLDEnergyHandlerUtil::executeDrain);

        event.setNotifyClient(true);
    }

    static boolean canFreeze(Level level, BlockPos pos) {
        var state = level.getBlockState(pos);
        if (!(level instanceof ServerLevel serverLevel)) return false;
        // A block counts as freezable if a Solidifier recipe accepts its state or if it holds any
        // fluid; non-server levels never qualify.
        var recipe = serverLevel.recipeAccess().getRecipeFor(MachinesRecipeTypes.Solidifier.type().get(), (SolidifierRecipe.Input) () -> state, level);
        return recipe.isPresent() || !state.getFluidState().isEmpty();
    }

    /**
     * Returns the direction from the player into the targeted block. A ray from eye height along
     * the view vector, as long as the block interaction range, is clipped against block colliders
     * ignoring fluids, and the hit face is reversed; a hit on a top face gives DOWN.
     */
    static Direction getTargetLookDirection(Player player) {
        var playerLook = new Vec3(player.getX(), player.getY() + player.getEyeHeight(), player.getZ());
        var lookVec = player.getViewVector(1);
        var reach = player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
        var endLook = playerLook.add(lookVec.x * reach, lookVec.y * reach, lookVec.z * reach);
        var hitResult = player.level().clip(new ClipContext(playerLook, endLook, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        return hitResult.getDirection().getOpposite();
    }

    /**
     * Replaces the block with its Solidifier recipe result, or, when there is no recipe, turns a
     * fluid-holding block into CoagulatedWater. It returns false when neither applies or the level
     * is not a server level, and the broadcast packet carries the pre-change state.
     */
    private static boolean freeze(Level level, BlockPos pos) {
        var state = level.getBlockState(pos);
        if (!(level instanceof ServerLevel serverLevel)) return false;
        var recipe = serverLevel.recipeAccess().getRecipeFor(MachinesRecipeTypes.Solidifier.type().get(), (SolidifierRecipe.Input) () -> state, level);
        if (recipe.isEmpty()) {
            if (!state.getFluidState().isEmpty()) {
                var newState = MachinesContent.Block.CoagulatedWater.block().defaultBlockState();
                // Flag 11 notifies neighbours, sends the change to clients and rerenders
                // immediately.
                level.setBlock(pos, newState, 11);
                XyMachines.Network.broadcast(new CBHardenBlockPacket(pos, state));
                return true;
            }
            return false;
        }
        XyMachines.Network.broadcast(new CBHardenBlockPacket(pos, state));
        level.setBlock(pos, recipe.get().value().result(), 11);
        return true;
    }

    @SubscribeEvent
    static void onPlayerBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (event.isCanceled()) return;
        var speed = event.getNewSpeed();
        var player = event.getEntity();
        var level = event.getEntity().level();
        var stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        if (!(stack.getItem() instanceof GauntletItemNew)) return;
        var moduleStorage = stack.getCapability(CoreCapabilities.ModuleContainer.ITEM);
        if (moduleStorage == null || event.getPosition().isEmpty()) return;

        var moduleList = moduleStorage.getInstalledModules();
        var modulesOnly = moduleList.stream().map(IModuleContainer.ModuleRecord::module).toList();
        var mineLogic = MineLogicModule.of(moduleStorage);

        // Vanilla divides break speed by 5 when the player is off the ground and again when
        // underwater; EnvironmentalProcessing multiplies by 5 only once, even if both hold.
        if (!player.onGround() || player.isUnderWater()) {
            if (modulesOnly.contains(MachinesModules.EnvironmentalProcessing.value())) {
                speed *= 5;
            }
        }

        var energyConsumer = stack.getCapability(CoreCapabilities.EnergyConsumable.ITEM);
        var energyRequired = energyConsumer != null && !player.isCreative() ? energyConsumer.amountRequired(player) : 0;

        var lookup = PlayerPowerLookup.of(player);
        lookup.invalidate(player.getInventory());

        // Without mine logic only one block's cost is checked; if the player cannot cover it, the
        // speed drops to a flat 0.1.
        if (mineLogic == null) {
            if (energyRequired > 0 && lookup.loop(energyRequired, OLDEnergyHandlerUtil::simulateDrain) < energyRequired) {
                speed = 0.1F;
            }
            event.setNewSpeed(speed);
            return;
        }

        var dir = getTargetLookDirection(player);
        var blockPositions = mineLogic.logic().getPositions(level, event.getPosition().get(), dir, 1).map(BlockPos::immutable).toList();

        var originSpeed = event.getState().getDestroySpeed(level, event.getPosition().get());
        // The divisor is the highest destroy speed among the non-liquid area blocks, or 1 if there
        // are none.
        var slowestSpeed = blockPositions.stream()
            .filter(pos -> !level.getBlockState(pos).liquid())
            .map(pos -> {
                var state = level.getBlockState(pos);
                return state.getDestroySpeed(level, pos);
            }).max(Float::compareTo)
            .orElse(1f);

        // Speed scales by origin hardness over the hardest block: e.g. an origin of 1.5 with a
        // hardest block of 3.0 halves the speed. An origin hardness of 0 or below skips the
        // multiplication.
        if (originSpeed > 0) {
            speed *= originSpeed;
        }

        speed /= slowestSpeed;
        // The per-block cost is multiplied by the area size; if the player cannot pay that total,
        // the speed becomes a flat 0.5.
        energyRequired *= blockPositions.size();
        if (energyRequired > 0 && lookup.loop(energyRequired, OLDEnergyHandlerUtil::simulateDrain) < energyRequired) {
            speed = 0.5f;
        }
        event.setNewSpeed(speed);
    }
}

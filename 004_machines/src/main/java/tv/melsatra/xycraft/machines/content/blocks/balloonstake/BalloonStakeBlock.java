/*
 * Implements a placeable stake that tethers a server player: placing it or using it while
 * disconnected records the stake's position on the player, stores the player on the stake's block
 * entity, and grants a transient creative-flight modifier. The block's Connected property is the
 * shared switch between them. Two player-tick handlers watch the tether. checkConnectionCondition
 * releases the player every tenth server tick once the stake is gone, disconnected or out of
 * range, and fall slows and cushions the player's descent after release until they land. Entity
 * forgets its stored player whenever it receives a disconnected state.
 */
package tv.melsatra.xycraft.machines.content.blocks.balloonstake;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.Ticks;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.attachments.BalloonStakeAttachment;
import tv.melsatra.xycraft.machines.content.attachments.player.BlockPosTargetAttachment;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.systems.MachinesSounds;

@EventBusSubscriber(modid = "xycraft_machines")
public class BalloonStakeBlock extends SidePartBlock.WithEntity implements ITooltipProvider.BlockDefault {

    public BalloonStakeBlock(BlockBehaviour.Properties properties) {
        super(
                properties
                        .instrument(NoteBlockInstrument.BASS)
                        .strength(2f)
                        .sound(SoundType.WOOD)
                        .destroyTime(2f)
                        .noOcclusion()
                        .randomTicks(),
                Entity::new
        );

        // New stakes default to Connected; getStateForPlacement overrides this for placements by
        // fake players or without a player.
        this.registerDefaultState(this.defaultBlockState().setValue(MachineStateProperties.Connected, true));
        this.registerToPosMap(MachinesAttachments.Systems.BALLOON_STAKE_CLEANUP);
    }

    public VoxelShape getDownShapeForBaking() {
        // Coordinates are in sixteenths of a block: an 8 by 8 post from 4 to 12 on X and Z,
        // spanning the full height.
        return box(4, 0, 4, 12, 16, 12);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(
                MachineStateProperties.Connected
        );
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockState state = super.getStateForPlacement(ctx);
        if (state == null) return null;
        // Stakes placed by fake players or without a player start disconnected, so they tether
        // nobody until a real player uses them.
        return state.setValue(MachineStateProperties.Connected, ctx.getPlayer() != null && !(ctx.getPlayer() instanceof FakePlayer));
    }

    private static final Identifier ConnectedToStakeId = XyCraft.id("attribute.balloon_stake.connected");
    /**
     * Adds 1 to the CREATIVE_FLIGHT attribute while tethered; it is added transiently on first
     * tether and removed by ConnectedToStakeId wherever a tether ends.
     */
    private static final AttributeModifier ConnectedToStake = new AttributeModifier(ConnectedToStakeId, 1d, AttributeModifier.Operation.ADD_VALUE);

    /**
     * Moves the player's tether to pos, or gives them their first tether there, then links both
     * sides and syncs each attachment. If the player already had a stake, that old stake is
     * switched to disconnected, and no modifier or sound is added on that path. When no block
     * entity exists at pos, the method returns before the player data changes.
     */
    private void updatePlayerAttachment(Level level, BlockPos pos, ServerPlayer serverPlayer) {
        BlockPosTargetAttachment playerData = serverPlayer.getData(MachinesAttachments.Player.BalloonStakePos);
        BlockPos prevPos = playerData.getPos();
        AttributeInstance creativeFlight = serverPlayer.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        BlockEntity stakeEntity = level.getBlockEntity(pos);

        if (prevPos != null) {
            BlockState prevState = level.getBlockState(prevPos);
            if (prevState.is(this)) {
                // The old block is only touched if it is still a stake, because another block may
                // lack the Connected property; a disconnected state makes that stake's Entity drop
                // its player.
                level.setBlockAndUpdate(prevPos, prevState.setValue(MachineStateProperties.Connected, false));
            }

            // Unable to find new stakeEntity for new position, instead we'll keep the existing position
            //   Block will implicitly be disconnected.
            if (stakeEntity == null) return;
        }
        else if (stakeEntity == null) return;
        else {
            // Only the first tether grants flight and plays the inflate sound.
            if (creativeFlight != null) {
                creativeFlight.addTransientModifier(ConnectedToStake);
            }

            // nextFloat lies in [0, 1), so r is clamped into [-0.01, 0.1] and pitch stays between
            // 0.99 and 1.1; for example, 0.3 gives -0.2, clamped to -0.01, for pitch 0.99.
            float r = Mth.clamp(level.getRandom().nextFloat() - 0.5f, -0.01f, 0.1f);
            level.playSound(null, serverPlayer.blockPosition(), MachinesSounds.BalloonInflate.value(), SoundSource.BLOCKS, 0.8f, 1f + r);
        }

        // Reached only with a non-null stakeEntity, so the dereference below holds.
        playerData.setPos(pos);
        serverPlayer.syncData(MachinesAttachments.Player.BalloonStakePos);

        BalloonStakeAttachment stakeData = stakeEntity.getData(MachinesAttachments.Block.BalloonData);
        stakeData.setPlayer(serverPlayer);
        stakeEntity.syncData(MachinesAttachments.Block.BalloonData);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Fake players get the default behaviour and can never connect or release a stake.
        if (player instanceof FakePlayer) return super.useWithoutItem(state, level, pos, player, hitResult);

        if (player instanceof ServerPlayer serverPlayer) {
            if (state.getValue(MachineStateProperties.Connected)) {
                BlockPosTargetAttachment playerData = player.getData(MachinesAttachments.Player.BalloonStakePos);
                BlockPos prevPos = playerData.getPos();
                // Only the tethered player, while sneaking, can release their own stake. This
                // clears their position, removes flight, syncs, and leaves the stake disconnected.
                if (player.isShiftKeyDown() && prevPos != null && prevPos.equals(pos)) {
                    level.setBlockAndUpdate(pos, state.setValue(MachineStateProperties.Connected, true));

                    playerData.setPos(null);
                    AttributeInstance creativeFlight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
                    if (creativeFlight != null) {
                        creativeFlight.removeModifier(ConnectedToStakeId);
                    }
                    player.syncData(MachinesAttachments.Player.BalloonStakePos);

                    level.setBlockAndUpdate(pos, state.setValue(MachineStateProperties.Connected, false));
                    return InteractionResult.SUCCESS_SERVER;
                }
                // A connected stake belonging to someone else, or a non-sneaking use, consumes the
                // click and changes nothing.
                return InteractionResult.CONSUME;
            } else {
                // Marks the stake connected before linking, so that the later state write does not
                // clear the player that updatePlayerAttachment stores.
                level.setBlockAndUpdate(pos, state.setValue(MachineStateProperties.Connected, true));
                updatePlayerAttachment(level, pos, serverPlayer);
                return InteractionResult.SUCCESS_SERVER;
            }
        }

        // For players that are not ServerPlayer, as on the logical client, a disconnected stake
        // reports SUCCESS to match the server's SUCCESS_SERVER, while a connected one falls back
        // to the default.
        return state.getValue(MachineStateProperties.Connected) ? super.useWithoutItem(state, level, pos, player, hitResult) : InteractionResult.SUCCESS;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        super.setPlacedBy(level, pos, state, entity, stack);
        // getStateForPlacement already made this stake Connected for a real player, so placing it
        // tethers the placer at once.
        if (entity instanceof FakePlayer) return;

        if (entity instanceof ServerPlayer serverPlayer)
            updatePlayerAttachment(level, pos, serverPlayer);
    }

    @SubscribeEvent
    private static void fall(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        BlockPosTargetAttachment playerData = player.getData(MachinesAttachments.Player.BalloonStakePos);
        if (!playerData.isValid() || playerData.getPos() != null) return;

        // Creative players skip the cushioned descent entirely.
        if (player.isCreative()) {
            playerData.invalidate();
            return;
        }

        // Resetting fall distance every tick keeps the landing from dealing fall damage.
        player.resetFallDistance();
        if (player.onGround()) {
            playerData.invalidate();
            float r = Mth.clamp(player.level().getRandom().nextFloat() - 0.5f, -0.01f, 0.1f);
            player.level().playSound(null, player.blockPosition(), MachinesSounds.BalloonPop.value(), SoundSource.BLOCKS, 0.8f, 1f + r);
            return;
        }

        // Velocity is capped only on the client, since the client drives its own player's motion.
        if (!player.level().isClientSide()) return;

        if (!player.getAbilities().flying && !player.isShiftKeyDown()) {
            Vec3 vec3 = player.getDeltaMovement();
            if (vec3.y() < -0.0) {
                Vector3f delta = vec3.toVector3f();
                // Caps the fall speed unless the player is flying or sneaking; for example, a y
                // velocity of -0.8 becomes -0.3, while -0.1 is left unchanged.
                delta.y = Math.max(delta.y(), -0.3f);
                player.setDeltaMovement(delta.x(), delta.y(), delta.z());
            }
        }
    }

    @SubscribeEvent
    private static void checkConnectionCondition(PlayerTickEvent.Post event) {
        // The range is read from server config on every tick, before the side and tick filters.
        int range = XyMachines.ServerConfig.BalloonOnAStickRange.getAsInt();

        Player player = event.getEntity();
        Level level = player.level();
        if (level.isClientSide()) return;

        long tick = Ticks.of(level);
        // Checks run only on ticks divisible by 10, that is every tenth tick.
        if (tick % 10 != 0) return;

        BlockPosTargetAttachment playerData = player.getData(MachinesAttachments.Player.BalloonStakePos);
        BlockPos stakePos = playerData.getPos();
        if (stakePos == null) return;

        BlockState state = level.getBlockState(stakePos);
        AttributeInstance creativeFlight = player.getAttribute(NeoForgeMod.CREATIVE_FLIGHT);
        // If the block at the stored position has no Connected property, the stake was broken or
        // replaced, so the tether is dropped without writing to the block.
        if (!state.hasProperty(MachineStateProperties.Connected)) {
            playerData.setPos(null);
            player.syncData(MachinesAttachments.Player.BalloonStakePos);
            if (creativeFlight != null) {
                creativeFlight.removeModifier(ConnectedToStakeId);
            }
            return;
        }

        Boolean isStakeConnected = state.getValue(MachineStateProperties.Connected);
        // The stake was disconnected elsewhere, so only the player side needs clearing.
        if (!isStakeConnected) {
            playerData.setPos(null);
            player.syncData(MachinesAttachments.Player.BalloonStakePos);
            if (creativeFlight != null) {
                creativeFlight.removeModifier(ConnectedToStakeId);
            }
        }
        else if (player.position().distanceToSqr(stakePos.getX(), stakePos.getY(), stakePos.getZ()) > range * range) {
            // Disconnecting the stake here also clears the player stored on it, through
            // Entity.setBlockState.
            level.setBlockAndUpdate(stakePos, state.setValue(MachineStateProperties.Connected, false));
            playerData.setPos(null);
            player.syncData(MachinesAttachments.Player.BalloonStakePos);
            if (creativeFlight != null) {
                creativeFlight.removeModifier(ConnectedToStakeId);
            }
        }
    }


    public static class Entity extends XyBlockEntity {
        public Entity(BlockPos pos, BlockState blockState) {
            super(MachinesContent.Block.Stake.entity(), pos, blockState);
        }

        @Override
        public void setBlockState(BlockState blockState) {
            super.setBlockState(blockState);

            // Any disconnected state arriving here drops the stored player, which keeps the
            // stake's data in step with the Connected property.
            if (!blockState.getValue(MachineStateProperties.Connected)) {
                BalloonStakeAttachment data = this.getData(MachinesAttachments.Block.BalloonData);
                data.setPlayer(null);
            }
        }

        @Override
        public void preRemoveSideEffects(BlockPos pos, BlockState state) {
            super.preRemoveSideEffects(pos, state);
        }

        @Override
        public void setRemoved() {
            super.setRemoved();
        }

        @Override
        public void onLoad() {
            super.onLoad();
        }

        @Override
        public void onChunkUnloaded() {
            super.onChunkUnloaded();
        }
    }
}

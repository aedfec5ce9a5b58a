/*
 * Ties a placed stake to the real player who placed it, and keeps that player able to fly while
 * they stay near it. Placement records the player's entity id, and m_6807_ resolves that id, marks
 * the data bound and sets the ability flag the code treats as flying. Every five game ticks,
 * offset per position, the server tick drops the balloon when the player is gone, fails m_6084_ or
 * leaves the configured range, and it clears the Connected state. Removal and chunk unload clear
 * the binding, and the bound flag and id reach disk and clients through save and packet data.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.util.FakePlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.IDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.IPacketDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.core.content.items.XyBlockItem;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesSounds;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;

public class BalloonStakeBlock extends SidePartBlock implements EntityBlock, ITickable {

    public BalloonStakeBlock() {
        super(Properties.m_284310_().m_280658_(NoteBlockInstrument.BASS).m_60978_(2F).m_60918_(SoundType.f_56736_).m_155954_(2F).m_60955_());
        // Connected starts true. m_5573_ overrides it per placement, and popBalloon later sets it
        // false, after which popBalloon does nothing for this stake.
        m_49959_((m_49966_()).m_61124_(MachineStateProperties.Connected, true));
    }

    public static XyBlockItem itemSupplier(Block block) {
        return new XyBlockItem(block, new Item.Properties().m_41487_(1));
    }

    @Override
    public VoxelShape getDownShapeForBaking() {
        // Box units are sixteenths of a block, so this is an 8 by 16 by 8 post centred on the
        // block, with x and z running from 4 to 12.
        return m_49796_(4D, 0D, 4D, 12D, 16D, 12D);
    }

    /**
     * Each placed stake gets its own Entity, which holds the BalloonStakeData binding.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Nullable
    public BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new Entity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull Level level, @NotNull BlockState state, @NotNull BlockEntityType<T> entityType) {
        // The ticker comes from ITickable.getTicker, and Entity implements ITickable.Server with
        // tickServer.
        return ITickable.getTicker(level, state, entityType);
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(MachineStateProperties.Connected);
    }

    @Override
    public void m_6807_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof Entity stake) {
            Entity.BalloonStakeData data = stake.getData();
            // -1 is the value the other methods write when they clear the binding, so a cleared
            // stake makes no player lookup here.
            if (data._id == -1) {
                return;
            }
            // Only a ServerPlayer can bind, so this branch does nothing for players on the client
            // side.
            if (data.getPlayer(level) instanceof ServerPlayer player) {
                data._bound = true;
                data._targetPlayer = player;
                blockEntity.m_6596_();

                Abilities playerAbilities = player.m_150110_();
                playerAbilities.f_35936_ = true; // Flying
                player.m_6885_();
                blockEntity.m_6596_();

                // A random float in [0,1) minus 0.5 is clamped to [-0.01, 0.1], so the pitch lands
                // between 0.99 and 1.1. For example, a draw of 0.3 gives -0.2, which clamps to
                // -0.01 and a pitch of 0.99.
                float r = Mth.m_14036_(level.m_213780_().m_188501_() - .5f, -0.01f, 0.1f);
                level.m_5594_(null, pos, MachinesSounds.BalloonInflate.get(), SoundSource.PLAYERS, 0.3f, 1f + r);
            }
        }
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext ctx) {
        var state = super.m_5573_(ctx);
        if (state == null) return null;
        // Fake players get Connected false, so popBalloon later returns early for their stakes.
        return state.m_61124_(MachineStateProperties.Connected, !(ctx.m_43723_() instanceof FakePlayer));
    }

    @Override
    public void m_6402_(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state, @Nullable LivingEntity entity, @NotNull ItemStack stack) {
        super.m_6402_(level, pos, state, entity, stack);
        BlockEntity blockEntity = level.m_7702_(pos);
        // A fake player never records an id, so its stake stays unbound.
        if (entity instanceof FakePlayer) return;
        if (blockEntity instanceof Entity stake) {
            if (entity instanceof ServerPlayer player) {
                var serverstatscounter = player.m_8951_();
                // Sets one custom statistic of the placing player to the fixed value 1000000
                // before the id is recorded.
                serverstatscounter.m_6085_(player, Stats.f_12988_.m_12902_(Stats.f_12992_), 1000000);
                Entity.BalloonStakeData data = stake.getData();
                // The entity id is stored rather than a UUID. getPlayer resolves it with m_6815_,
                // so it points to this player only while their entity keeps that id.
                data._id = player.m_19879_();
                blockEntity.m_6596_();
            }
        }
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState newState, boolean isMoving) {
        // The block entity is read before super.m_6810_ runs. This method only plays the pop
        // sound, and the ability reset lives in Entity.m_7651_.
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof Entity stake) {
            Entity.BalloonStakeData data = stake.getData();
            if (data._bound) {
                Player player = data.getPlayer(level);
                if (player != null) {
                    float r = Mth.m_14036_(level.m_213780_().m_188501_() - .5f, -0.01f, 0.1f);

                    level.m_5594_(null, pos, MachinesSounds.BalloonPop.get(), SoundSource.PLAYERS, 0.5f, 1f + r);
                }
            }
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Block entity holding the binding. Its state lives in the inherited Data field, set to a
     * BalloonStakeData in the constructor and read through getData.
     */
    public static class Entity extends CoreBlockEntity implements ITickable.Server {
        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.Stake.entity(), pos, state);
            Data = new BalloonStakeData();
        }

        public BalloonStakeData getData() {
            // The cast relies on Data still holding the BalloonStakeData that the constructor
            // assigned.
            return (BalloonStakeData) Data;
        }

        public static BlockEntityType<?> supplier(Block block) {
            return new BlockEntityType<>(Entity::new, Set.of(block), DefaultFixer);
        }

        @Override
        public void m_7651_() {
            var data = getData();
            var level = m_58904_();
            // Entities on the client side, or without a level, skip the reset and only run the
            // super removal.
            if (level == null || level.m_5776_()) {
                super.m_7651_();
                return;
            }
            // The bound flag is cleared even when the player cannot be found, but in that case _id
            // is kept.
            data._bound = false;
            Player player = data.getPlayer(level);
            if (player != null) {
                data._id = -1;
                var playerAbilities = player.m_150110_();
                // Flight stays allowed only when m_7500_ or m_5833_ holds, and f_35935_ stays set
                // only if it was already set and the same condition holds.
                playerAbilities.f_35936_ = player.m_7500_() || player.m_5833_();
                playerAbilities.f_35935_ = (player.m_7500_() || player.m_5833_()) && playerAbilities.f_35935_;
                player.m_6885_();

                level.m_151543_(m_58899_());
            }
            super.m_7651_();
        }

        // region Client
        @Override
        public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
            super.onDataPacket(net, pkt);
            Level level = m_58904_();
            if (level != null)
                level.markAndNotifyBlock(m_58899_(), level.m_46745_(m_58899_()), m_58900_(), m_58900_(), 3, 512);
        }

        @Override
        public void onLoad() {
            super.onLoad();
        }

        @Override
        public AABB getRenderBoundingBox() {
            // The box grows by the same configured range that tickServer checks against.
            return super.getRenderBoundingBox().m_82400_(MachinesConfig.BalloonOnAStickRange.get()); // Extend the bounding box so the ribbon renders off camera.
        }
        // endregion

        @Override
        public void onChunkUnloaded() {
            super.onChunkUnloaded();
            // Unloading clears only a bound stake. An unbound one keeps its _id, and the player's
            // abilities are not touched here.
            BalloonStakeData data = getData();
            if (data._bound) {
                data._id = -1;
                data._bound = false;
                Level level = this.m_58904_();
                if (level != null) {
                    level.m_151543_(this.m_58899_());
                }
            }
        }

        public void tickServer(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state) {
            int freq = 5;
            BalloonStakeData data = getData();
            Player player = data.getPlayer(level);

            // For a position whose hashCode is 3, the check runs at game times 2, 7, 12 and so on,
            // since (time + 3) % 5 is then 0. A negative hash still reaches 0 once every five
            // ticks.
            int seed = pos.hashCode(); // we create a seed to offset the balloons simulations so they are not ticked at the same moment on each ticks.

            // A missing player pops the balloon on any tick, without waiting for the frequency
            // gate, and the sound plays at the stake.
            if (data._bound && player == null) {
                popBalloon(pos, level, data, pos);
            }
            if (data._bound && player != null && (level.m_46467_() + seed) % freq == 0L) { // simulate the balloons every 5 game ticks.
                var playerAbilities = player.m_150110_();
                // prevFly lets the alive branch call m_6885_ only when this tick actually changed
                // the flag.
                boolean prevFly = playerAbilities.f_35936_;
                playerAbilities.f_35936_ = true; // Flying
                // A player who fails m_6084_ keeps flight only if m_7500_ holds, and the pop sound
                // plays at that player's block.
                if (!player.m_6084_()) {
                    BlockPos blockPos = player.m_20183_();
                    playerAbilities.f_35936_ = player.m_7500_();
                    player.m_6885_();
                    popBalloon(pos, level, data, blockPos);
                    return;
                } else {
                    if (prevFly != playerAbilities.f_35936_) player.m_6885_();
                }

                var playerPos = player.m_20182_();
                var range = MachinesConfig.BalloonOnAStickRange.get();
                Vec3 vecPosOfBlock = Vec3.m_82512_(pos);

                var dif = playerPos.m_82546_(vecPosOfBlock); // get block to player vector
                // Each axis offset is truncated toward zero before abs, so the range is a cube,
                // not a sphere. With range 8, an offset of (8.9, 0, 0) truncates to 8 and stays
                // bound, while 9.0 pops.
                Vec3i difI = new Vec3i(Mth.m_14040_((int) (dif.m_7096_())), Mth.m_14040_((int) dif.m_7098_()), Mth.m_14040_((int) dif.m_7094_()));
                if (difI.m_123341_() > range || difI.m_123342_() > range || difI.m_123343_() > range) { // pop the balloon once the player is out of range of the stake.
                    playerAbilities.f_35936_ = player.m_7500_(); // Unflight
                    playerAbilities.f_35935_ = player.m_7500_() && playerAbilities.f_35935_;
                    // m_183634_ is called only on this out-of-range path, not when the player
                    // fails m_6084_.
                    player.m_183634_();
                    player.m_6885_();

                    BlockPos blockPos = player.m_20183_();
                    popBalloon(pos, level, data, blockPos);
                }
            }
        }

        /**
         * Returns at once if the stake is already disconnected, so repeat calls after the first do
         * nothing. pos is where the new state is written, and blockPos only places the sound.
         */
        private void popBalloon(BlockPos pos, Level level, BalloonStakeData data, BlockPos blockPos) {
            BlockState currentState = this.m_58900_();
            if (!currentState.m_61143_(MachineStateProperties.Connected)) return;
            data._bound = false;
            data._id = -1;
            m_6596_();

            // The state is written with m_46597_ and then re-notified with flags 3 and limit 512,
            // the same as in onDataPacket.
            var state = m_58900_().m_61124_(MachineStateProperties.Connected, false);
            level.m_46597_(pos, state);
            level.markAndNotifyBlock(m_58899_(), level.m_46745_(m_58899_()), state, state, 3, 512);

            float r = Mth.m_14036_(level.m_213780_().m_188501_() - .5f, -0.01f, 0.1f);
            level.m_5594_(null, blockPos, MachinesSounds.BalloonPop.get(), SoundSource.PLAYERS, 0.8f, 1f + r);
        }

        /**
         * _bound and _id are the persisted and synced state, while _targetPlayer is a cache that
         * getPlayer rebuilds and that is never saved.
         */
        public static class BalloonStakeData implements IDataSync, IPacketDataSync {
            private boolean _bound;
            private int _id;
            private Player _targetPlayer = null;

            /**
             * Caches the resolved player. While unresolved, removed or in another level, every
             * call looks the id up again. With a null level it only returns the cache and never
             * looks the id up.
             */
            public Player getPlayer(Level level) {
                if (level == null) return _targetPlayer;
                if (_targetPlayer == null || _targetPlayer.m_213877_() || _targetPlayer.m_9236_() != level)
                    _targetPlayer = level.m_6815_(_id) instanceof Player player ? player : null;
                return _targetPlayer;
            }

            @Override
            public void onLoad(CoreBlockEntity coreBlockEntity) {
                // Resolves the player once the entity has a level, so the cache is filled before
                // the first tick.
                getPlayer(coreBlockEntity.m_58904_());
            }

            @Override
            public void save(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
                // save and getClientPacketData write the same two keys, so the disk copy and the
                // client copy carry identical fields.
                tag.m_128379_("bound_to_player", _bound);
                tag.m_128405_("id", _id);
            }

            @Override
            public void load(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
                // A tag without these keys loads as unbound with id 0.
                _bound = tag.m_128471_("bound_to_player");
                _id = tag.m_128451_("id");
            }

            @NotNull
            @Override
            public CompoundTag getClientPacketData(CoreBlockEntity coreBlockEntity) {
                CompoundTag tag = new CompoundTag();
                tag.m_128379_("bound_to_player", _bound);
                tag.m_128405_("id", _id);
                return tag;
            }

            @Override
            public void handleClientPacketData(CoreBlockEntity coreBlockEntity, CompoundTag tag) {
                // No _targetPlayer arrives here. The client's getPlayer resolves the new id the
                // next time it is called with a level.
                _bound = tag.m_128471_("bound_to_player");
                _id = tag.m_128451_("id");
            }
        }
    }
}

// Stand-in for the host's Block: state definition, default state and the public block API the project calls.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.IdMapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_SKIP_SHAPE_UPDATE_ON_WIRE = 128;
    public static final int UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS = 256;
    public static final int UPDATE_SKIP_ON_PLACE = 512;
    public static final int UPDATE_NONE = UPDATE_INVISIBLE | UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;
    public static final int UPDATE_ALL_IMMEDIATE = UPDATE_ALL | UPDATE_IMMEDIATE;

    private Holder.@org.jspecify.annotations.Nullable Reference<Block> unregisteredHolder;
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    private final String descriptionId;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
        this.defaultBlockState = stateDefinition.any();
        for (BlockState state : stateDefinition.getPossibleStates()) BLOCK_STATE_REGISTRY.add(state);
        String described = properties.effectiveDescriptionId();
        this.descriptionId = described != null ? described : "block.unregistered";
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    public static VoxelShape column(double sizeXZ, double minY, double maxY) {
        return column(sizeXZ, sizeXZ, minY, maxY);
    }

    public static VoxelShape column(double sizeX, double sizeZ, double minY, double maxY) {
        double hx = sizeX / 2.0, hz = sizeZ / 2.0;
        return box(8.0 - hx, minY, 8.0 - hz, 8.0 + hx, maxY, 8.0 + hz);
    }

    public static boolean isShapeFullBlock(VoxelShape shape) {
        return !Shapes.joinIsNotEmpty(Shapes.block(), shape, net.minecraft.world.phys.shapes.BooleanOp.NOT_SAME);
    }

    public static boolean shouldRenderFace(BlockState state, BlockState neighborState, Direction face) {
        // The host also compares the two faces' occlusion shapes and hides a face behind a partial
        // neighbour that covers it; this stub hides a face only behind a solid-render neighbour.
        if (neighborState.isSolidRender()) return false;
        return !state.getBlock().skipRendering(state, neighborState, face);
    }

    /** NeoForge form with the level and position. */
    public static boolean shouldRenderFace(BlockGetter level, BlockPos pos, BlockState state, BlockState neighborState, Direction face) {
        return shouldRenderFace(state, neighborState, face);
    }

    protected boolean skipRendering(BlockState state, BlockState neighborState, Direction face) { return false; }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        return List.of();
    }

    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                           @Nullable Entity breaker, ItemStack tool) {
        return List.of();
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            getDrops(state, serverLevel, pos, null).forEach(stack -> popResource(level, pos, stack));
        }
    }

    public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, @Nullable BlockEntity blockEntity) {
        if (level instanceof ServerLevel serverLevel) {
            getDrops(state, serverLevel, pos, blockEntity).forEach(stack -> popResource(serverLevel, pos, stack));
        }
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                     @Nullable Entity breaker, ItemStack tool) {
        if (level instanceof ServerLevel serverLevel) {
            // The host follows the drops with spawnAfterBreak, which covers effects such as
            // silverfish from infested blocks; this stub leaves that call out.
            getDrops(state, serverLevel, pos, blockEntity, breaker, tool).forEach(stack -> popResource(level, pos, stack));
        }
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // The host shifts the spawn point at random by up to a quarter block on each axis and
        // lowers y by half the item height; this stub drops at the exact centre.
        popAt(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
    }

    public static void popResourceFromFace(Level level, BlockPos pos, Direction direction, ItemStack stack) {
        popAt(level, pos.getX() + 0.5 + 0.5 * direction.getStepX(), pos.getY() + 0.5 + 0.5 * direction.getStepY(),
                pos.getZ() + 0.5 + 0.5 * direction.getStepZ(), stack);
    }

    private static void popAt(Level level, double x, double y, double z, ItemStack stack) {
        // The host also requires a server level with the block-drop game rule on and gives the
        // item its default pick-up delay; this stub does neither.
        if (level.isClientSide() || stack.isEmpty()) return;
        level.addFreshEntity(new ItemEntity(level, x, y, z, stack));
    }

    /** The registry's holder once registered (carrying key and tags); before that an unbound intrusive one. */
    public Holder.Reference<Block> builtInRegistryHolder() {
        if (BuiltInRegistries.BLOCK.wrapAsHolder(this) instanceof Holder.Reference<Block> ref) return ref;
        if (unregisteredHolder == null) unregisteredHolder = Holder.Reference.createIntrusive(BuiltInRegistries.BLOCK, this);
        return unregisteredHolder;
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    protected final void registerDefaultState(BlockState state) { this.defaultBlockState = state; }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final BlockState withPropertiesOf(BlockState source) {
        BlockState state = defaultBlockState();
        for (Property<?> property : source.getBlock().getStateDefinition().getProperties()) {
            if (state.hasProperty(property)) state = (BlockState) state.setValue((Property) property, (Comparable) source.getValue(property));
        }
        return state;
    }

    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /** As the host: a block a player broke drops its resources, as the tool mined them. */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        // Before dropping, the host also awards the player the block-mined stat and adds food
        // exhaustion; this stub only drops.
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    public void wasExploded(ServerLevel level, BlockPos pos, Explosion explosion) {
    }

    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
    }

    /** Client-side display tick, called for nearby blocks each frame-tick (particles, sounds). */
    public void animateTick(BlockState state, Level level, BlockPos pos, net.minecraft.util.RandomSource random) {
    }

    /** NeoForge extension: experience dropped when broken by the given tool (enchantments are applied by the caller). */
    public int getExpDrop(BlockState state, LevelAccessor level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity breaker, ItemStack tool) {
        return 0;
    }

    /** As in the host: a fall onto a plain block hurts at the full multiplier. */
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        entity.causeFallDamage(fallDistance, 1.0F, level.damageSources().fall());
    }

    public boolean isPossibleToRespawnInThis(BlockState state) { return !state.isSolid() && !state.liquid(); }

    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return new ItemStack(this);
    }

    /** NeoForge extension: the pick-block stack for a player. */
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
        return getCloneItemStack(level, pos, state, includeData);
    }

    /** NeoForge extension: whether this (soil) state lets the plant state grow here; DEFAULT leaves it to the plant. */
    public net.minecraft.util.TriState canSustainPlant(BlockState state, BlockGetter level, BlockPos soilPos, Direction facing, BlockState plant) {
        return net.minecraft.util.TriState.DEFAULT;
    }

    /** NeoForge extension: the map colour at a position; defaults to the state's own. */
    public net.minecraft.world.level.material.MapColor getMapColor(BlockState state, BlockGetter level, BlockPos pos, net.minecraft.world.level.material.MapColor defaultColor) {
        return defaultColor;
    }

    /** NeoForge extension: whether redstone wire connects from the given side (null: unknown side). */
    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction direction) {
        return state.isSignalSource() && direction != null;
    }

    /** NeoForge extension: how mobs path next to this block; null keeps the computed type. */
    public net.minecraft.world.level.pathfinder.@Nullable PathType getAdjacentBlockPathType(BlockState state, BlockGetter level, BlockPos pos,
            net.minecraft.world.entity.@Nullable Mob mob, net.minecraft.world.level.pathfinder.PathType originalType) {
        return null;
    }

    /** NeoForge extension: whether this block may frame a nether portal. */
    public boolean isPortalFrame(BlockState state, BlockGetter level, BlockPos pos) { return state.is(Blocks.OBSIDIAN); }

    /** NeoForge: the bubble column this block makes above it (soul sand up, magma down). */
    public net.neoforged.neoforge.common.enums.BubbleColumnDirection getBubbleColumnDirection(BlockState state) {
        if (state.is(Blocks.MAGMA_BLOCK)) return net.neoforged.neoforge.common.enums.BubbleColumnDirection.DOWNWARD;
        // Soul sand gives NONE here rather than UPWARD as in NeoForge, so no block in this stub
        // makes a rising column.
        return net.neoforged.neoforge.common.enums.BubbleColumnDirection.NONE;
    }

    /** NeoForge extension. */
    public boolean canEntityDestroy(BlockState state, BlockGetter level, BlockPos pos, Entity entity) { return true; }

    /** NeoForge extension: removes the block when an explosion reaches it. */
    public void onBlockExploded(BlockState state, ServerLevel level, BlockPos pos, Explosion explosion) {
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), UPDATE_ALL);
        wasExploded(level, pos, explosion);
    }

    /** NeoForge extension. */
    public @Nullable Integer getBeaconColorMultiplier(BlockState state, LevelReader level, BlockPos pos, BlockPos beaconPos) { return null; }

    public SoundType getSoundType(BlockState state) { return soundType; }

    /** NeoForge extension. */
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return state.getLightEmission(); }

    public String getDescriptionId() { return descriptionId; }

    public net.minecraft.network.chat.MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    public float getExplosionResistance() { return explosionResistance; }

    @Override
    public Item asItem() { return Item.byBlock(this); }

    @Override
    public String toString() {
        ResourceKey<Block> id = properties.id();
        return "Block{" + (id != null ? id.identifier() : descriptionId) + "}";
    }
}

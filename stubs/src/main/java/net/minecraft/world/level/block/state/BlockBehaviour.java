// Stand-in for the host's BlockBehaviour: the overridable block callbacks, block Properties and BlockStateBase.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureElement;
import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

public abstract class BlockBehaviour implements FeatureElement {
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;
    protected final float friction;
    protected final float speedFactor;
    protected final float jumpFactor;
    protected final boolean dynamicShape;
    protected final FeatureFlagSet requiredFeatures;
    protected final Properties properties;

    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
        this.friction = properties.friction;
        this.speedFactor = properties.speedFactor;
        this.jumpFactor = properties.jumpFactor;
        this.dynamicShape = properties.dynamicShape;
        this.requiredFeatures = properties.requiredFeatures;
    }

    public Properties properties() { return properties; }

    @Override
    public FeatureFlagSet requiredFeatures() { return requiredFeatures; }

    // --- overridable callbacks (host defaults) ---
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    /**
     * Ignores the computation type and answers only from hasCollision; the game checks for a full
     * collision cube on land and air paths and for water on water paths.
     */
    protected boolean isPathfindable(BlockState state, PathComputationType type) { return !hasCollision; }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

    /**
     * Ignores the context; the game also refuses replacement when the held item is this block's
     * own item.
     */
    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return state.canBeReplaced(); }

    protected boolean canBeReplaced(BlockState state, Fluid fluid) { return state.canBeReplaced() || !state.isSolid(); }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected boolean useShapeForLightOcclusion(BlockState state) { return false; }

    protected boolean isSignalSource(BlockState state) { return false; }

    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }

    /**
     * Tests canOcclude where the game tests for a full-cube shape, so a noOcclusion full block
     * lets skylight through here but not in the game, and an occluding slab blocks it here.
     */
    protected boolean propagatesSkylightDown(BlockState state) {
        return !state.canOcclude() && state.getFluidState().isEmpty();
    }

    /**
     * Gives 15 for any occluding state where the game requires a solid-render state; an occluding
     * bottom slab dampens 15 here, against 0, or 1 when waterlogged, in the game.
     */
    protected int getLightDampening(BlockState state) { return state.canOcclude() ? 15 : (propagatesSkylightDown(state) ? 0 : 1); }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /**
     * Always 1.0; the game gives 0.2 when the collision shape is a full block.
     */
    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) { return 1.0F; }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? state.getShape(level, pos) : Shapes.empty();
    }

    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) { return getCollisionShape(state, level, pos, CollisionContext.empty()); }

    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getCollisionShape(state, level, pos, context);
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** The host rolls the block's loot table here; this stand-in has no loot evaluation, so nothing drops. */
    protected java.util.List<ItemStack> getDrops(BlockState state, net.minecraft.world.level.storage.loot.LootParams.Builder params) {
        return java.util.List.of();
    }

    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
    }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }

    /** NeoForge extension: null means the state's own push reaction. */
    public @Nullable PushReaction getPistonPushReaction(BlockState state) { return null; }

    public Optional<ResourceKey<LootTable>> getLootTable() { return properties.drops; }

    public float getExplosionResistance() { return explosionResistance; }

    public float defaultDestroyTime() { return properties.destroyTime; }

    public float getFriction() { return friction; }

    public boolean hasCollision() { return hasCollision; }

    public boolean hasDynamicShape() { return dynamicShape; }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A value);
    }

    public static class Properties {
        Function<BlockState, MapColor> mapColor = state -> MapColor.NONE;
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        float friction = 0.6F;
        float speedFactor = 1.0F;
        float jumpFactor = 1.0F;
        @Nullable ResourceKey<Block> id;
        /**
         * Defaults to no table; the game derives a "blocks/" key from the block id unless
         * noLootTable or overrideLootTable is called.
         */
        Optional<ResourceKey<LootTable>> drops = Optional.empty();
        @Nullable String descriptionId;
        boolean canOcclude = true;
        boolean isAir;
        boolean ignitedByLava;
        boolean liquid;
        boolean forceSolidOff;
        boolean forceSolidOn;
        PushReaction pushReaction = PushReaction.NORMAL;
        boolean spawnTerrainParticles = true;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        boolean replaceable;
        StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, t) -> s.isFaceSturdy(l, p, Direction.UP) && s.getLightEmission(l, p) < 14;
        StatePredicate isRedstoneConductor = (s, l, p) -> s.isCollisionShapeFullBlock(l, p);
        StatePredicate isSuffocating = (s, l, p) -> s.blocksMotion() && s.isCollisionShapeFullBlock(l, p);
        StatePredicate isViewBlocking = (s, l, p) -> s.blocksMotion() && s.isCollisionShapeFullBlock(l, p);
        StatePredicate hasPostProcess = (s, l, p) -> false;
        StatePredicate emissiveRendering = (s, l, p) -> false;
        boolean dynamicShape;
        FeatureFlagSet requiredFeatures = FeatureFlags.VANILLA_SET;

        private Properties() {
        }

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = ofLegacyCopy(block);
            Properties o = block.properties;
            p.jumpFactor = o.jumpFactor;
            p.isRedstoneConductor = o.isRedstoneConductor;
            p.isValidSpawn = o.isValidSpawn;
            p.hasPostProcess = o.hasPostProcess;
            p.isSuffocating = o.isSuffocating;
            p.isViewBlocking = o.isViewBlocking;
            p.drops = o.drops;
            p.descriptionId = o.descriptionId;
            return p;
        }

        /**
         * Leaves spawnTerrainParticles at its default, which the game's legacy copy takes from the
         * source block.
         */
        public static Properties ofLegacyCopy(BlockBehaviour block) {
            Properties p = new Properties();
            Properties o = block.properties;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.hasCollision = o.hasCollision;
            p.isRandomlyTicking = o.isRandomlyTicking;
            p.lightEmission = o.lightEmission;
            p.mapColor = o.mapColor;
            p.soundType = o.soundType;
            p.friction = o.friction;
            p.speedFactor = o.speedFactor;
            p.dynamicShape = o.dynamicShape;
            p.canOcclude = o.canOcclude;
            p.isAir = o.isAir;
            p.ignitedByLava = o.ignitedByLava;
            p.liquid = o.liquid;
            p.forceSolidOff = o.forceSolidOff;
            p.forceSolidOn = o.forceSolidOn;
            p.pushReaction = o.pushReaction;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.instrument = o.instrument;
            p.replaceable = o.replaceable;
            p.emissiveRendering = o.emissiveRendering;
            p.requiredFeatures = o.requiredFeatures;
            return p;
        }

        public Properties mapColor(DyeColor color) { MapColor c = color.getMapColor(); this.mapColor = s -> c; return this; }

        public Properties mapColor(MapColor color) { this.mapColor = s -> color; return this; }

        public Properties noCollision() { this.hasCollision = false; this.canOcclude = false; return this; }

        public Properties noOcclusion() { this.canOcclude = false; return this; }

        public Properties friction(float friction) { this.friction = friction; return this; }

        public Properties speedFactor(float speedFactor) { this.speedFactor = speedFactor; return this; }

        public Properties jumpFactor(float jumpFactor) { this.jumpFactor = jumpFactor; return this; }

        public Properties sound(SoundType soundType) { this.soundType = soundType; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) { this.lightEmission = lightEmission; return this; }

        public Properties strength(float destroyTime, float explosionResistance) { return destroyTime(destroyTime).explosionResistance(explosionResistance); }

        public Properties instabreak() { return strength(0.0F); }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }

        public Properties dynamicShape() { this.dynamicShape = true; return this; }

        public Properties noLootTable() { this.drops = Optional.empty(); return this; }

        public Properties overrideLootTable(Optional<ResourceKey<LootTable>> drops) { this.drops = drops; return this; }

        public Properties overrideDescription(String descriptionId) { this.descriptionId = descriptionId; return this; }

        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }

        public Properties liquid() { this.liquid = true; return this; }

        public Properties forceSolidOn() { this.forceSolidOn = true; return this; }

        public Properties forceSolidOff() { this.forceSolidOff = true; return this; }

        public Properties pushReaction(PushReaction pushReaction) { this.pushReaction = pushReaction; return this; }

        public Properties air() { this.isAir = true; return this; }

        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> predicate) { this.isValidSpawn = predicate; return this; }

        public Properties isRedstoneConductor(StatePredicate predicate) { this.isRedstoneConductor = predicate; return this; }

        public Properties isSuffocating(StatePredicate predicate) { this.isSuffocating = predicate; return this; }

        public Properties isViewBlocking(StatePredicate predicate) { this.isViewBlocking = predicate; return this; }

        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }

        public Properties destroyTime(float destroyTime) { this.destroyTime = destroyTime; return this; }

        public Properties explosionResistance(float explosionResistance) { this.explosionResistance = Math.max(0.0F, explosionResistance); return this; }

        public Properties requiredFeatures(FeatureFlag... flags) { this.requiredFeatures = FeatureFlags.REGISTRY.subset(flags); return this; }

        public Properties instrument(NoteBlockInstrument instrument) { this.instrument = instrument; return this; }

        public Properties replaceable() { this.replaceable = true; return this; }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }

        public @Nullable ResourceKey<Block> id() { return id; }

        /** The override if set, else "block.namespace.path" from the id (null without an id). */
        public @Nullable String effectiveDescriptionId() {
            if (descriptionId != null) return descriptionId;
            // Returns null where the game's Properties throw for a missing id.
            if (id == null) return null;
            var loc = id.identifier();
            return "block." + loc.getNamespace() + "." + loc.getPath().replace('/', '.');
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        private final int lightEmission;
        private final boolean isAir;
        private final boolean canOcclude;
        private final boolean replaceable;
        private final PushReaction pushReaction;
        private final NoteBlockInstrument instrument;
        private final boolean requiresCorrectToolForDrops;
        private final float destroySpeed;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
            Properties p = owner.properties();
            this.lightEmission = p.lightEmission.applyAsInt(asState());
            this.isAir = p.isAir;
            this.canOcclude = p.canOcclude;
            this.replaceable = p.replaceable;
            this.pushReaction = p.pushReaction;
            this.instrument = p.instrument;
            this.requiresCorrectToolForDrops = p.requiresCorrectToolForDrops;
            this.destroySpeed = p.destroyTime;
        }

        protected abstract BlockState asState();

        public Block getBlock() { return owner; }

        public boolean is(Block block) { return owner == block; }

        public boolean is(net.minecraft.tags.TagKey<Block> tag) { return owner.builtInRegistryHolder().is(tag); }

        public java.util.stream.Stream<net.minecraft.tags.TagKey<Block>> getTags() { return owner.builtInRegistryHolder().tags(); }

        public boolean isAir() { return isAir; }

        public boolean canOcclude() { return canOcclude; }

        public boolean canBeReplaced() { return replaceable; }

        public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(asState(), context); }

        public boolean liquid() { return owner.properties().liquid; }

        public boolean isSolid() {
            Properties p = owner.properties();
            if (p.forceSolidOn) return true;
            if (p.forceSolidOff) return false;
            return hasLargeCollisionShape();
        }

        /**
         * Any non-empty collision shape counts as solid here; the game also requires large enough
         * bounds or full height, so a thin colliding shape is solid here but not in the game.
         */
        private boolean hasLargeCollisionShape() {
            VoxelShape shape = getCollisionShape(null, null);
            return !shape.isEmpty();
        }

        public PushReaction getPistonPushReaction() {
            PushReaction custom = owner.getPistonPushReaction(asState());
            return custom != null ? custom : pushReaction;
        }

        public int getLightEmission() { return lightEmission; }

        /** NeoForge's position-aware light emission, as the block answers it (by default the state's own value). */
        public int getLightEmission(BlockGetter level, BlockPos pos) { return owner.getLightEmission(asState(), level, pos); }

        public boolean useShapeForLightOcclusion() { return owner.useShapeForLightOcclusion(asState()); }

        public boolean isSolidRender() { return canOcclude && !owner.useShapeForLightOcclusion(asState()); }

        public boolean propagatesSkylightDown() { return owner.propagatesSkylightDown(asState()); }

        public int getLightDampening() { return owner.getLightDampening(asState()); }

        public boolean isRandomlyTicking() { return owner.isRandomlyTicking(asState()); }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(asState(), level, pos, random); }

        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(asState(), level, pos, random); }

        public FluidState getFluidState() { return owner.getFluidState(asState()); }

        public float getDestroySpeed(BlockGetter level, BlockPos pos) { return destroySpeed; }

        public SoundType getSoundType() { return owner.getSoundType(asState()); }

        /**
         * Ignores level, pos and entity, which NeoForge passes on to the block's position-aware
         * sound lookup.
         */
        public SoundType getSoundType(LevelReader level, BlockPos pos, @Nullable Entity entity) { return getSoundType(); }

        public BlockState rotate(Rotation rotation) { return owner.rotate(asState(), rotation); }

        public BlockState mirror(Mirror mirror) { return owner.mirror(asState(), mirror); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }

        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getShape(asState(), level, pos, context); }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getCollisionShape(asState(), level, pos, context); }

        public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getVisualShape(asState(), level, pos, context); }

        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return Block.isShapeFullBlock(getCollisionShape(level, pos)); }

        /**
         * Uses only collision and the liquid flag; the game derives it from isSolid, minus a few
         * listed blocks.
         */
        public boolean blocksMotion() { return owner.hasCollision() && !owner.properties().liquid; }

        /**
         * Ignores direction and requires the whole support shape to be a full cube; the game
         * checks only the given face, so a top slab's upper face is sturdy there but not here.
         */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
            return Block.isShapeFullBlock(owner.getBlockSupportShape(asState(), level, pos));
        }

        public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return owner.properties().isRedstoneConductor.test(asState(), level, pos); }

        public boolean isSignalSource() { return owner.isSignalSource(asState()); }

        public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getSignal(asState(), level, pos, direction); }

        public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getDirectSignal(asState(), level, pos, direction); }

        public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) { return owner.getAnalogOutputSignal(asState(), level, pos, direction); }

        public net.minecraft.util.TriState canSustainPlant(BlockGetter level, BlockPos soilPos, Direction facing, BlockState plant) {
            return owner.canSustainPlant(asState(), level, soilPos, facing, plant);
        }

        /** Model offset of the state at pos; this stand-in defines no offset types, so none. */
        public net.minecraft.world.phys.Vec3 getOffset(BlockPos pos) { return net.minecraft.world.phys.Vec3.ZERO; }

        public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }

        public boolean isPathfindable(PathComputationType type) { return owner.isPathfindable(asState(), type); }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { owner.onPlace(asState(), level, pos, oldState, movedByPiston); }

        public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) { owner.affectNeighborsAfterRemoval(asState(), level, pos, movedByPiston); }

        public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
            owner.neighborChanged(asState(), level, pos, neighborBlock, orientation, movedByPiston);
        }

        public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
            return owner.updateShape(asState(), level, ticks, pos, direction, neighborPos, neighborState, random);
        }

        public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
            return owner.useItemOn(stack, asState(), level, hitResult.getBlockPos(), player, hand, hitResult);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
            return owner.useWithoutItem(asState(), level, hitResult.getBlockPos(), player, hitResult);
        }

        public boolean hasBlockEntity() { return owner instanceof net.minecraft.world.level.block.EntityBlock; }
    }
}

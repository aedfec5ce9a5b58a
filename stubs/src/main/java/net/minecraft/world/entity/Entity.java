// Stand-in for the host's Entity: position, motion, flags, attachments; only what the project calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.capabilities.EntityCapability;
import org.jspecify.annotations.Nullable;

public abstract class Entity extends AttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float xRot;
    /** Last tick's position and pitch, for interpolation. */
    public double xo;
    public double yo;
    public double zo;
    public float xRotO;
    private float yRot;
    public int tickCount;
    public double fallDistance;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private boolean underWater;
    private @Nullable RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * The host's base tick also handles fire, fluids and other state; this stub only counts.
     */
    public void tick() {
        tickCount++;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /**
     * Fixed here; the host reads width, height and eye height from the entity's dimensions.
     */
    public float getBbWidth() {
        return 0.6F;
    }

    public float getBbHeight() {
        return 1.8F;
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(position.x - half, position.y, position.z - half, position.x + half, position.y + getBbHeight(), position.z + half);
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, position.y + getEyeHeight(), position.z);
    }

    /**
     * Ignores the partial tick; the host interpolates from the last tick's position.
     */
    public Vec3 getEyePosition(float partialTicks) {
        return getEyePosition();
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    /**
     * Ignores the partial tick; the host interpolates pitch and yaw.
     */
    public Vec3 getViewVector(float partialTicks) {
        return calculateViewVector(xRot, yRot);
    }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * (float) (Math.PI / 180.0);
        float yaw = -yRot * (float) (Math.PI / 180.0);
        float cosYaw = (float) Math.cos(yaw);
        float sinYaw = (float) Math.sin(yaw);
        float cosPitch = (float) Math.cos(pitch);
        float sinPitch = (float) Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    /** Ray from the eyes along the view vector, clipped against the level's block outlines. */
    public HitResult pick(double hitDistance, float partialTicks, boolean hitFluids) {
        Vec3 from = getEyePosition(partialTicks);
        Vec3 to = from.add(getViewVector(partialTicks).scale(hitDistance));
        return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    /**
     * Never set here, so always false; the host updates it on movement.
     */
    public boolean onGround() {
        return onGround;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** Interpolated position between the last tick (xo, yo, zo) and now. */
    public Vec3 getPosition(float partialTicks) {
        return new Vec3(Mth.lerp(partialTicks, xo, getX()), Mth.lerp(partialTicks, yo, getY()), Mth.lerp(partialTicks, zo, getZ()));
    }

    /**
     * The host checks the crouching pose, not the shift key.
     */
    public boolean isCrouching() {
        return isShiftKeyDown();
    }

    /** Swimming pose; the stand-in never swims. */
    public boolean isVisuallySwimming() {
        return false;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public boolean isDescending() {
        return isShiftKeyDown();
    }

    /**
     * Never set here, so always false; the host tracks sprinting.
     */
    public boolean isSprinting() {
        return sprinting;
    }

    public boolean isUnderWater() {
        return underWater;
    }

    public boolean isSuppressingBounce() {
        return isShiftKeyDown();
    }

    /** Sneaking entities step carefully: no magma burn, no sculk trigger. */
    public boolean isSteppingCarefully() {
        return isShiftKeyDown();
    }

    /** Server-side damage; returns whether the entity was hurt. The base entity takes none. */
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0;
    }

    private int remainingFireTicks;

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    /**
     * The host also returns false for fire-immune entities.
     */
    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void clearFire() {
        setRemainingFireTicks(0);
    }

    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource damageSource) {
        return false;
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    /**
     * Overwrites any earlier reason; the host keeps the first and also notifies the level.
     */
    public void remove(RemovalReason reason) {
        this.removalReason = reason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
    }

    /**
     * The host prefers a custom name, then the type's translated description.
     */
    public Component getName() {
        return Component.literal(String.valueOf(type));
    }

    public Component getDisplayName() {
        return getName();
    }

    public void sendSystemMessage(Component message) {
    }

    public <T> @Nullable T getCapability(EntityCapability<T, @Nullable Void> capability) {
        return capability.getCapability(this, null);
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

    }
}

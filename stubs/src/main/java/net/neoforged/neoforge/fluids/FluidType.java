// Stand-in for the host's FluidType: the shared properties of a fluid (description id, density, ...).
package net.neoforged.neoforge.fluids;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class FluidType {
    public static final int BUCKET_VOLUME = 1000;

    private final String descriptionId;
    private final int lightLevel;
    /**
     * Density, temperature, viscosity, the can-flags, boating support, motion scale and fall
     * distance modifier are stored but have no accessors here, unlike NeoForge's FluidType, and
     * fallDistanceModifier has no setter, so it stays 0.5.
     */
    private final int density;
    private final int temperature;
    private final int viscosity;
    private final boolean canSwim;
    private final boolean canDrown;
    private final boolean canExtinguish;
    private final boolean canHydrate;
    private final boolean canConvertToSource;
    private final boolean supportsBoating;
    private final double motionScale;
    private final float fallDistanceModifier;
    private final java.util.Map<net.neoforged.neoforge.common.SoundAction, net.minecraft.sounds.SoundEvent> sounds;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
        this.lightLevel = properties.lightLevel;
        this.density = properties.density;
        this.temperature = properties.temperature;
        this.viscosity = properties.viscosity;
        this.canSwim = properties.canSwim;
        this.canDrown = properties.canDrown;
        this.canExtinguish = properties.canExtinguish;
        this.canHydrate = properties.canHydrate;
        this.canConvertToSource = properties.canConvertToSource;
        this.supportsBoating = properties.supportsBoating;
        this.motionScale = properties.motionScale;
        this.fallDistanceModifier = properties.fallDistanceModifier;
        this.sounds = java.util.Map.copyOf(properties.sounds);
    }

    /** The sound set for the action, or null. */
    public net.minecraft.sounds.@org.jspecify.annotations.Nullable SoundEvent getSound(net.neoforged.neoforge.common.SoundAction action) {
        return sounds.get(action);
    }

    public net.minecraft.sounds.@org.jspecify.annotations.Nullable SoundEvent getSound(net.minecraft.world.entity.player.@org.jspecify.annotations.Nullable Player player, net.neoforged.neoforge.common.SoundAction action) {
        return getSound(action);
    }

    /**
     * Returns null when Properties never set an id; NeoForge instead builds one lazily from the
     * fluid type's registry name.
     */
    public String getDescriptionId() {
        return descriptionId;
    }

    public String getDescriptionId(FluidStack stack) {
        return getDescriptionId();
    }

    public Component getDescription(FluidStack stack) {
        return Component.translatable(getDescriptionId(stack));
    }

    public int getLightLevel() {
        return lightLevel;
    }

    /** Whether the fluid state can be put into the level at pos: only if it has a block form. */
    public boolean canBePlacedInLevel(net.minecraft.client.renderer.block.BlockAndTintGetter getter, net.minecraft.core.BlockPos pos, net.minecraft.world.level.material.FluidState state) {
        return !state.createLegacyBlock().isAir();
    }

    /** A bucket holding the stack's fluid, or an empty stack when the fluid has no bucket. */
    public ItemStack getBucket(FluidStack stack) {
        return new ItemStack(stack.getFluid().getBucket());
    }

    @Override
    public String toString() {
        return "FluidType[" + descriptionId + "]";
    }

    public static final class Properties {
        private String descriptionId;
        private int lightLevel = 0;
        private int density = 1000;
        private int temperature = 300;
        private int viscosity = 1000;
        private boolean canSwim = true;
        private boolean canDrown = true;
        private boolean canExtinguish = false;
        private boolean canHydrate = false;
        private boolean canConvertToSource = false;
        private boolean supportsBoating = false;
        private double motionScale = 0.014D;
        private float fallDistanceModifier = 0.5F;
        /**
         * Properties offers no way to add entries, so this map stays empty and getSound gives null
         * for every action; NeoForge fills it through Properties.sound.
         */
        private final java.util.Map<net.neoforged.neoforge.common.SoundAction, net.minecraft.sounds.SoundEvent> sounds = new java.util.HashMap<>();

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Properties lightLevel(int lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }

        public Properties density(int density) {
            this.density = density;
            return this;
        }

        public Properties temperature(int temperature) {
            this.temperature = temperature;
            return this;
        }

        public Properties viscosity(int viscosity) {
            this.viscosity = viscosity;
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            this.canSwim = canSwim;
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            this.canDrown = canDrown;
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            this.canExtinguish = canExtinguish;
            return this;
        }

        public Properties canHydrate(boolean canHydrate) {
            this.canHydrate = canHydrate;
            return this;
        }

        public Properties canConvertToSource(boolean canConvertToSource) {
            this.canConvertToSource = canConvertToSource;
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            this.supportsBoating = supportsBoating;
            return this;
        }

        public Properties motionScale(double motionScale) {
            this.motionScale = motionScale;
            return this;
        }
    }
}

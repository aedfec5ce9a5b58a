// Stand-in for the host's MobEffects: only what the project calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect(true, 0xCD5CAB));
    public static final Holder<MobEffect> FIRE_RESISTANCE = Holder.direct(new MobEffect(true, 0xFF9900));
    public static final Holder<MobEffect> ABSORPTION = Holder.direct(new MobEffect(true, 0x2552A5));

    private MobEffects() {
    }
}

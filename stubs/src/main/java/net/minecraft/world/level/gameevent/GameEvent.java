// Stand-in for the host's GameEvent: vibration events with their notification radius.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public record GameEvent(int notificationRadius) {
    public static final int DEFAULT_NOTIFICATION_RADIUS = 16;
    public static final Holder<GameEvent> BLOCK_CHANGE = register("block_change");
    public static final Holder<GameEvent> BLOCK_PLACE = register("block_place");
    public static final Holder<GameEvent> BLOCK_DESTROY = register("block_destroy");
    public static final Holder<GameEvent> FLUID_PICKUP = register("fluid_pickup");
    public static final Holder<GameEvent> FLUID_PLACE = register("fluid_place");

    /** The host registers these in the game-event registry; here they are direct holders. */
    private static Holder<GameEvent> register(String name) {
        // The name is ignored, so all five wrap equal GameEvent records of radius 16, unlike the
        // host's distinct registered events.
        return Holder.direct(new GameEvent(DEFAULT_NOTIFICATION_RADIUS));
    }

    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context of(@Nullable BlockState state) { return new Context(null, state); }

        public static Context of(@Nullable Entity entity, @Nullable BlockState state) { return new Context(entity, state); }
    }
}

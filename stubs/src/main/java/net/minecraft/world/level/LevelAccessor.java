// Stand-in for the host's LevelAccessor: a level that can be read, written and ticked.
package net.minecraft.world.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public interface LevelAccessor extends LevelReader, LevelWriter, ScheduledTickAccess {
    long getGameTime();

    RandomSource getRandom();

    void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch);

    void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);

    void levelEvent(@Nullable Entity source, int type, BlockPos pos, int data);

    default void levelEvent(int type, BlockPos pos, int data) { levelEvent(null, type, pos, data); }

    void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context);

    default void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, Vec3 pos) { gameEvent(event, pos, new GameEvent.Context(entity, null)); }

    default void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, BlockPos pos) { gameEvent(event, pos, new GameEvent.Context(entity, null)); }

    default void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) { gameEvent(event, Vec3.atCenterOf(pos), context); }

    List<Entity> getEntities(@Nullable Entity except, AABB area);

    /**
     * A level that doesn't override this reports no players at all. In Minecraft the method has no
     * default, so every level supplies its own player list.
     */
    default List<? extends Player> players() { return List.of(); }
}

/*
 * Gets the NeoForge fake player for a server level under the fixed profile name, using the given
 * UUID or DEFAULT_UUID when it is null.
 */
package tv.melsatra.xycraft.core.utils;

import com.mojang.authlib.GameProfile;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.jspecify.annotations.Nullable;

public final class FakePlayerUtils {
    public static UUID DEFAULT_UUID = UUID.fromString("b9f2a8e4-6166-7454-6865-46616b65506c");

    public static Player getFakePlayer(ServerLevel level, @Nullable UUID playerUuid) {
        // A null level fails here with a NullPointerException before the factory is reached.
        return FakePlayerFactory.get(Objects.requireNonNull(level), new GameProfile(playerUuid == null ? DEFAULT_UUID : playerUuid, "[XyCraft]"));
    }

    private FakePlayerUtils() {}
}

package standin;

import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

/**
 * Starts the mods once per test run, through the launcher's loading code, as the client with the compat
 * mods loaded. The host's registries are global, so every test shares this one start.
 */
public final class Started {
    private static Launcher launcher;

    public static synchronized Launcher launcher() {
        if (launcher == null) {
            launcher = new Launcher(Dist.CLIENT, Set.of("mekanism", "framedblocks", "jei", "jade"));
            try {
                launcher.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return launcher;
    }

    /** Runs n game ticks of the started server. */
    public static void ticks(int n) {
        for (int i = 0; i < n; i++)
            Launcher.tick(launcher().server);
    }

    /** A player who joined the server in the overworld, with the stack in the main hand. */
    public static ServerPlayer player(ItemStack held) {
        return player("tester", held);
    }

    public static ServerPlayer player(String name, ItemStack held) {
        var server = launcher().server;
        var player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name));
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** A right click with the main hand on a face of the block at pos, as the server handles it. */
    public static void use(ServerPlayer player, BlockPos pos, Direction face) {
        player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false));
    }

    private Started() {
    }
}

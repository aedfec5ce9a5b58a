// Small replacement for the maker's volumetrics library: a payload that knows how to handle itself.
package tv.melsatra.volumetrics.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public interface Packet {
    /** Sent from the server to a client; handled on the client. */
    interface ClientBound extends Packet {
        void handle(Context context);

        interface Context {
            /** Runs the task on the receiving side's main thread. */
            void enqueueMainThread(Runnable task);

            /** The local player of the receiving client. */
            Player player();
        }
    }

    /** Sent from a client to the server; handled on the server. */
    interface ServerBound extends Packet {
        void handle(Context context);

        interface Context {
            void enqueueMainThread(Runnable task);

            /** The player whose client sent the packet. */
            ServerPlayer player();
        }
    }
}

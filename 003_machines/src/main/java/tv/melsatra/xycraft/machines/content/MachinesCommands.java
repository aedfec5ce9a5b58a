package tv.melsatra.xycraft.machines.content;

import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;

import tv.melsatra.xycraft.core.content.capabilities.volumes.AnchoredVolumeCache;
import tv.melsatra.xycraft.machines.content.capabilities.volumes.HoverVolumeCache;
import tv.melsatra.xycraft.machines.content.capabilities.volumes.LightFieldVolumeCache;
import tv.melsatra.xycraft.machines.content.commands.BuildCommand;
import tv.melsatra.xycraft.machines.content.commands.VolumeCacheResetCommand;

public class MachinesCommands {

    public static void registerCommands(RegisterCommandsEvent event) {
        BuildCommand.register(event);

        // The cast gives each of() reference the Function<ServerLevel, AnchoredVolumeCache<?>>
        // target type.
        VolumeCacheResetCommand.register(event, "light", (Function<ServerLevel, AnchoredVolumeCache<?>>) LightFieldVolumeCache::of);
        VolumeCacheResetCommand.register(event, "hover", (Function<ServerLevel, AnchoredVolumeCache<?>>) HoverVolumeCache::of);
    }

    /**
     * op and any call the same check on the command source and differ only in the argument, 2 here
     * and 0 below.
     */
    public static boolean op(CommandSourceStack stack) {
        return stack.m_6761_(2);
    }
    @SuppressWarnings("unused")
    public static boolean any(CommandSourceStack stack) {
        return stack.m_6761_(0);
    }
}

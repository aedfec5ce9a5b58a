// Stand-in for the host's ThreadedLevelLightEngine: the server light engine; queued tasks run right away here.
package net.minecraft.server.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

public class ThreadedLevelLightEngine extends LevelLightEngine {
    /** The host queues the task for the chunk column (x, z); the stand-in has no light thread and runs it now. */
    public void addTask(int x, int z, TaskType type, Runnable task) { task.run(); }

    public enum TaskType {
        PRE_UPDATE,
        POST_UPDATE
    }
}

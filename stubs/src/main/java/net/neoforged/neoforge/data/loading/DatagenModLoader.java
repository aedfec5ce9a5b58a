// Stand-in for the host's DatagenModLoader: whether the game runs in data generation mode.
package net.neoforged.neoforge.data.loading;

public final class DatagenModLoader {
    private static volatile boolean runningDataGen;

    private DatagenModLoader() {
    }

    public static boolean isRunningDataGen() {
        return runningDataGen;
    }

}

package tv.melsatra.xycraft.machines.content.multiblock.tank;

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;

/**
 * Item handler rule for tanks: only odd slots can be extracted from, for example slot 1 but not
 * slot 0 or slot 2.
 */
class MultiTankItemHandlerIOBehavior implements IHandleIOBehaviour {
    static final MultiTankItemHandlerIOBehavior INSTANCE = new MultiTankItemHandlerIOBehavior();

    @Override
    public boolean canExtract(int slot) {
        return slot % 2 == 1;
    }
}

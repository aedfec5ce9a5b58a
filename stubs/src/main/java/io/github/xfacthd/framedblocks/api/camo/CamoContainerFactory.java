// Stand-in for FramedBlocks' CamoContainerFactory: registered factory that creates and handles camo containers.
package io.github.xfacthd.framedblocks.api.camo;

public abstract class CamoContainerFactory<T> {
    public abstract void registerTriggerItems(TriggerRegistrar registrar);
}

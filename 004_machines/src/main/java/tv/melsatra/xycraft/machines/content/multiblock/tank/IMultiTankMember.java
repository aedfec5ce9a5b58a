/*
 * Block capability, requested with no direction context, for blocks that can belong to tank
 * multiblocks; a member reports the multiblocks it is in and is told when it joins or leaves one.
 */
package tv.melsatra.xycraft.machines.content.multiblock.tank;

import net.neoforged.neoforge.capabilities.BlockCapability;

import tv.melsatra.xycraft.api.XyCraftAPI;

public interface IMultiTankMember {
    BlockCapability<IMultiTankMember, Void> BLOCK = BlockCapability.createVoid(XyCraftAPI.resource("multiblock_member"), IMultiTankMember.class);

    Iterable<TankMultiBlock> getMultiBlocks();

    void onJoin(TankMultiBlock multiTank);

    void onLeave(TankMultiBlock multiTank);
}

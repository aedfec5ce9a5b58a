package tv.melsatra.xycraft.api.capabilities;

import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.capabilities.ItemCapability;

import tv.melsatra.xycraft.api.XyCraftAPI;

/**
 * Something with one or more colors that can be read and changed, e.g. by dyeing it. Colors are
 * packed ARGB ints; the index picks the color for holders with several.
 */
public interface IColorable {
    BlockCapability<IColorable, Void> BLOCK = BlockCapability.createVoid(XyCraftAPI.resource("colorable"), IColorable.class);
    ItemCapability<IColorable, Void> ITEM = ItemCapability.createVoid(XyCraftAPI.resource("colorable"), IColorable.class);
    EntityCapability<IColorable, Void> ENTITY = EntityCapability.createVoid(XyCraftAPI.resource("colorable"), IColorable.class);

    /**
     * SUCCESS when the color changed; DENIED when it was refused or already that color.
     */
    enum Result {
        SUCCESS,
        DENIED
    }

    int getColor(int index);

    Result setColor(int index, int color);
}

/*
 * Mod entry point for the world module, which passes its registration sources to the shared
 * XyCraft base class so they are registered through it.
 */
package tv.melsatra.xycraft.world;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.utils.IRegister;
import tv.melsatra.xycraft.world.content.WorldContent;
import tv.melsatra.xycraft.world.content.WorldParticleContent;

@Mod(XycraftWorld.ModId)
public class XycraftWorld extends XyCraft {

    public static final String ModId = "xycraft_world";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The constructor only builds the IRegister array; all registration work is left to the
     * XyCraft superclass.
     */
    public XycraftWorld() {
        super(new IRegister[]{
                WorldParticleContent.Instance,
                WorldContent.Map
        });
    }

}

/*
 * Checks two compatibility hooks once the shared launcher has started the server. FramedBlocks
 * must resolve a RainbowBlockCamoContainerFactory under xycraft:rainbow_block in its camo factory
 * registry. A dme-shaderblacklist message from xycraft_core, carrying the xycraft package prefix,
 * must be queued for Dark Mode Everywhere through InterModComms.
 */
package tv.melsatra.xycraft.core.systems;

import static org.junit.jupiter.api.Assertions.*;

import io.github.xfacthd.framedblocks.api.util.FramedConstants;
import net.minecraft.resources.Identifier;
import net.neoforged.fml.InterModComms;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Started;
import tv.melsatra.xycraft.core.compat.framedblocks.RainbowBlockCamoContainerFactory;

/** The FramedBlocks plugin and the Dark Mode Everywhere message. */
class CompatTest {
    @BeforeAll
    static void start() {
        // Both checks read state left by mod setup, so the server must be running before either
        // test.
        Started.launcher();
    }

    @Test
    void framedBlocksGetsTheRainbowCamoFactory() {
        var factory = FramedConstants.Registries.CAMO_CONTAINER_FACTORY_REGISTRY.getValue(Identifier.fromNamespaceAndPath("xycraft", "rainbow_block"));
        assertInstanceOf(RainbowBlockCamoContainerFactory.class, factory);
    }

    @Test
    void darkModeEverywhereIsAskedToSkipTheXycraftNamespace() {
        // The messages are collected into a list first. A message matches only if its sender,
        // method and supplied payload all agree.
        var messages = InterModComms.getMessages("darkmodeeverywhere").toList();
        assertTrue(messages.stream().anyMatch(m -> m.senderModId().equals("xycraft_core") && m.method().equals("dme-shaderblacklist")
                && "tv.melsatra.xycraft".equals(m.messageSupplier().get())));
    }
}

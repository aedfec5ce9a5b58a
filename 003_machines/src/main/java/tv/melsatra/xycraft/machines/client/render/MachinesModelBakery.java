/*
 * Holds shared client model references, filled by init once model baking completes. Two fields are
 * baked models looked up by resource location in the event's model map; the rest are ModelHandle
 * OBJ models loaded directly. Every field stays null until init runs, and a location missing from
 * the map leaves its baked-model field null.
 */
package tv.melsatra.xycraft.machines.client.render;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ModelEvent;

@SuppressWarnings("NotNullFieldNotInitialized")
public class MachinesModelBakery {

    public static BakedModel NitrogenExtractor;
    public static BakedModel Balloon;

    public static final ResourceLocation NitrogenExtractorResource = new ResourceLocation("xycraft_machines", "block/nitrogen_extractor/nitrogen_extractor_fan");
    public static final ResourceLocation BalloonResource = new ResourceLocation("xycraft_machines", "block/stake/balloon");

    public static ModelHandle TestHead;
    public static ModelHandle TestBody;

    public static ModelHandle TestArmL;
    public static ModelHandle TestArmR;

    public static ModelHandle TestLegL;
    public static ModelHandle TestLegR;

    public static ModelHandle HoverPack;
    public static ModelHandle HoverPackEmissive;

    public static void init(ModelEvent.BakingCompleted event) {
        NitrogenExtractor = event.getModels().get(NitrogenExtractorResource);
        Balloon = event.getModels().get(BalloonResource);

        // The two-argument handles use ModelHandle's default settings, identical to the base hover
        // pack's.
        TestHead = ModelHandle.of("xycraft_machines", "models/common/test_head.obj");
        TestBody = ModelHandle.of("xycraft_machines", "models/common/test_body.obj");
        // Both hover pack handles load this same OBJ file: the base one shades quads and keeps its
        // own materials, the emissive one skips shading and swaps in a separate material file.
        var hoverPackLocation = new ResourceLocation("xycraft_machines", "models/common/test_body.obj");
        HoverPack = ModelHandle.of(hoverPackLocation, false, true, true, true, null);
        HoverPackEmissive = ModelHandle.of(hoverPackLocation, false, false, true, true, "xycraft_machines:models/common/test_body_emissive.mtl");

        TestArmL = ModelHandle.of("xycraft_machines", "models/common/test_arm_left.obj");
        TestArmR = ModelHandle.of("xycraft_machines", "models/common/test_arm_right.obj");

        TestLegL = ModelHandle.of("xycraft_machines", "models/common/test_leg_left.obj");
        TestLegR = ModelHandle.of("xycraft_machines", "models/common/test_leg_right.obj");
    }
}

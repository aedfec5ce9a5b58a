/*
 * Keeps the baked models that this module's client renderers draw, each a BakeryModel built from a
 * model id. init hands a completed baking event to the three BakeryModel constants so each can
 * refresh its baked result. BALLOON is the model BalloonRenderer collects parts from when a
 * player's balloon state is built.
 */
package tv.melsatra.xycraft.machines.client.render;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.AddSectionGeometryEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

import tv.melsatra.xycraft.core.client.BakeryModel;
import tv.melsatra.xycraft.machines.XyMachines;

@EventBusSubscriber(modid = "xycraft_machines", value = Dist.CLIENT)
public class MachinesModelBakery {
    public static final BakeryModel<BlockStateModel> BALLOON = BakeryModel.block(XyMachines.id("block/stake/balloon"));
    /**
     * Built with collection instead of block, so it yields a QuadCollection rather than a
     * BlockStateModel.
     */
    public static final BakeryModel<QuadCollection> FLOAT_SYSTEM = BakeryModel.collection(XyMachines.id("armor/float_system/float_system"));
    public static final BakeryModel<BlockStateModel> NITROGEN_EXTRACTOR = BakeryModel.block(XyMachines.id("block/nitrogen_extractor/nitrogen_extractor_fan"));

    public static ModelHandle HoverPack;
    public static ModelHandle HoverPackEmissive;
    public static ModelHandle Gauntlet;

    public static ModelHandle Icosphere;

    public static ModelHandle TestHead;
    public static ModelHandle TestBody;
    public static ModelHandle TestArmL, TestArmR;
    public static ModelHandle TestLegL, TestLegR;

    private record RenderData(BlockPos sectionOrigin) {
        private RenderData(AddSectionGeometryEvent event) {
            this(event.getSectionOrigin());
        }
    }

    /**
     * Carries no SubscribeEvent annotation, so the event bus does not call it; it runs only when
     * called directly with the baking event.
     */
    public static void init(ModelEvent.BakingCompleted event) {
        BALLOON.update(event);
        FLOAT_SYSTEM.update(event);
        NITROGEN_EXTRACTOR.update(event);
        XyMachines.id("models/armor/hover_pack.obj");
    }
}

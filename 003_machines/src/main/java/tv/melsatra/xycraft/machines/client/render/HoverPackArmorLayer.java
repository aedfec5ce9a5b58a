/*
 * Render layer that draws a hover pack model on humanoid entities wearing the matching chest item.
 * registerOnAll attaches one layer to each skin renderer and entity renderer whose model is
 * humanoid. At render time the layer moves the pose onto one of the model's parts, then draws an
 * emissive pass tinted with the wearer's color and an untinted base pass, each with its own
 * texture. Players are tinted from their color capability; other entities use a fixed red.
 */
package tv.melsatra.xycraft.machines.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.capabilities.player.ColorCapability;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.machines.content.MachinesContent;

public class HoverPackArmorLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    /**
     * The base texture and the emissive overlay texture are separate files, each paired with one
     * of the two hover pack models.
     */
    private static final ResourceLocation _armorLocation = new ResourceLocation("xycraft_machines", "textures/models/armor/test2.png");
    private static final ResourceLocation _emissiveLocation = new ResourceLocation("xycraft_machines", "textures/models/armor/test.png");

    public HoverPackArmorLayer(RenderLayerParent<T, M> renderer){
        super(renderer);
    }

    @Override
    public void m_6494_(@NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int light, @NotNull LivingEntity entity, float yaw, float pitch, float partialTick, float limbSwing, float limbSwingAmount, float ageInTicks) {
        // Exits before any pose stack push, so entities without the pack cost only this
        // comparison.
        if (entity.m_6844_(EquipmentSlot.CHEST).m_41720_() != MachinesContent.HoverPack.item()) return;
        if (m_117386_() instanceof HumanoidModel<?> model){
            var color = CustomColors.Red.getColor();
            // Non-player entities keep the red default.
            if (entity instanceof Player player)
                color = ColorUtils.multiply(ColorCapability.colorOf(player), 1f);

            poseStack.m_85836_();
            // Applies one humanoid part's transform, so the pack follows that part's pose rather
            // than the entity root.
            model.f_102810_.m_104299_(poseStack);

            MachinesModelBakery.HoverPackEmissive.render(poseStack, bufferSource, RenderType.m_110452_(_emissiveLocation), light, color);
            // The base pass passes -1, whose four channel bytes are all 255, i.e. white and fully
            // opaque.
            MachinesModelBakery.HoverPack.render(poseStack, bufferSource, RenderType.m_110452_(_armorLocation), light, -1);

            // Pops the push above, keeping the caller's pose stack balanced.
            poseStack.m_85849_();
        }
    }

    public static <T extends LivingEntity> void registerOnAll(EntityRenderDispatcher renderManager) {
        for (var renderer : renderManager.getSkinMap().values()) {
            registerOn(renderer);
        }
        for (var renderer : renderManager.f_114362_.values())
            registerOn(renderer);
    }

    /**
     * Renderers that are not living-entity renderers, or whose model is not humanoid, get no
     * layer.
     */
    public static void registerOn(EntityRenderer<?> entityRenderer) {
        if (entityRenderer instanceof LivingEntityRenderer<?,?> livingRenderer) {
            if (!(livingRenderer.m_7200_() instanceof HumanoidModel<?>)) return;
            var layer = new HoverPackArmorLayer<>(livingRenderer);
            livingRenderer.m_115326_(layer);
        }
    }
}

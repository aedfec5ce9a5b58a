/*
 * Draws a tinted balloon model on players whose balloon stake attachment is valid. A render state
 * modifier registered for avatar renderers runs during state extraction: it collects the balloon
 * model's parts, pairs them with the player's favored color and stores the result under KEY.
 * BalloonLayer is added to the slim and wide player renderers when they exist. While submitting,
 * it reads KEY back and draws the parts with the solid block sheet, skipping any player without
 * stored data.
 */
package tv.melsatra.xycraft.machines.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.NeoForgeRenderTypes;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

@EventBusSubscriber(modid = "xycraft_machines", value = Dist.CLIENT)
public class BalloonRenderer {
    @SubscribeEvent
    private static void register(EntityRenderersEvent.AddLayers args) {
        var slim = args.getPlayerRenderer(PlayerModelType.SLIM);
        // Each model type's renderer is null-checked on its own, so a missing one only loses its
        // own layer.
        if (slim != null) slim.addLayer(new BalloonLayer(slim));

        var wide = args.getPlayerRenderer(PlayerModelType.WIDE);
        if (wide != null) wide.addLayer(new BalloonLayer(wide));
    }

    @SuppressWarnings("unchecked")
    private static Class<AvatarRenderer<?>> getPlayerRenderClass() {
        // AvatarRenderer.class is a raw Class, so it is widened to Class<?> first; Java rejects a
        // direct cast to the parameterized type the modifier registration takes.
        return (Class<AvatarRenderer<?>>) (Class<?>) AvatarRenderer.class;
    }

    /**
     * The state modifier writes this key and BalloonLayer.submit reads it.
     */
    private static final ContextKey<BalloonState> KEY = new ContextKey<>(XyCraft.id("render_state_key_balloon"));

    private record BalloonState(int color, ArrayList<BlockStateModelPart> parts, EntityRenderState.LeashState balloonString) {}

    @SubscribeEvent
    private static void registerStateModifier(RegisterRenderStateModifiersEvent event) {
        event.registerEntityModifier(getPlayerRenderClass(), (entity, state) -> {
            var attachment = entity.getData(MachinesAttachments.Player.BalloonStakePos);
            // Returns early when the attachment is invalid; otherwise the balloon state is stored.
            if (!attachment.isValid()) return;

            var parts = new ArrayList<BlockStateModelPart>();
            // The model is collected with an empty block getter, the origin and air rather than a
            // placed block. The fixed seed 42 makes any random choice in the model pick the same
            // parts each frame.
            MachinesModelBakery.BALLOON.getModel().collectParts(BlockAndTintGetter.EMPTY, BlockPos.ZERO, Blocks.AIR.defaultBlockState(), RandomSource.create(42L), parts);
            var balloonString = new EntityRenderState.LeashState();
            balloonString.start = Vec3.ZERO;
            balloonString.end = Vec3.ZERO.add(0, 1, 1);
            // The favored color becomes the single tint entry the layer passes along with the
            // parts.
            state.setRenderData(KEY, new BalloonState(FavoredColor.of(entity), parts, balloonString));
        });
    }

    public static class BalloonLayer extends RenderLayer<AvatarRenderState, PlayerModel> {

        public BalloonLayer(RenderLayerParent<AvatarRenderState, PlayerModel> renderer) {
            super(renderer);
        }

        @Override
        public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int packedLight, AvatarRenderState state, float yRotationRandians, float xRotationRadians) {
            var data = state.getRenderData(KEY);
            // A null here means the modifier returned early for this player, so no balloon is
            // drawn.
            if (data == null) return;

            poseStack.pushPose();

            // Mirrors X and Y before the offset, so the translate below is measured in the flipped
            // space; push and pop keep both from reaching later layers.
            poseStack.scale(-1, -1, 1);
            poseStack.translate(-.5f, .25f, .2f);
            submitNodeCollector.submitBlockModel(poseStack, NeoForgeRenderTypes.SOLID_BLOCK_SHEET, data.parts, new int[]{data.color}, packedLight, OverlayTexture.NO_OVERLAY, 0);

            poseStack.popPose();
        }
    }

}

// Stand-in for NeoForge's SubmitCustomGeometryEvent: lets mods submit extra level geometry per frame.
package net.neoforged.neoforge.client.event;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.Event;

public class SubmitCustomGeometryEvent extends Event {
    /** The part of the host's SectionRenderDispatcher.RenderSection the project reads (that type is not in the stubs). */
    public interface RenderSection {
        AABB getBoundingBox();

        BlockPos getRenderOrigin();
    }

    private final LevelRenderState levelRenderState;
    private final SubmitNodeCollector submitNodeCollector;
    private final PoseStack poseStack;
    private final List<RenderSection> renderableSections;

    public SubmitCustomGeometryEvent(LevelRenderState levelRenderState, SubmitNodeCollector submitNodeCollector, PoseStack poseStack, List<RenderSection> renderableSections) {
        this.levelRenderState = levelRenderState;
        this.submitNodeCollector = submitNodeCollector;
        this.poseStack = poseStack;
        this.renderableSections = renderableSections;
    }

    public LevelRenderState getLevelRenderState() {
        return levelRenderState;
    }

    public SubmitNodeCollector getSubmitNodeCollector() {
        return submitNodeCollector;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public List<RenderSection> getRenderableSections() {
        return renderableSections;
    }
}

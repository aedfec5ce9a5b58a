// Stand-in for NeoForge's ExtractBlockOutlineRenderStateEvent: fired when the outline of the looked-at block is extracted.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.client.CustomBlockOutlineRenderer;

public class ExtractBlockOutlineRenderStateEvent extends Event implements ICancellableEvent {
    /** The part of the host's net.minecraft.client.Camera the project reads (that type is not in the stubs). */
    public interface Camera {
        Vec3 position();
    }

    private final ClientLevel level;
    private final BlockPos blockPos;
    private final BlockState blockState;
    private final Camera camera;
    private final LevelRenderState levelRenderState;
    private final List<CustomBlockOutlineRenderer> customRenderers = new ArrayList<>();

    public ExtractBlockOutlineRenderStateEvent(ClientLevel level, BlockPos blockPos, BlockState blockState, Camera camera, LevelRenderState levelRenderState) {
        this.level = level;
        this.blockPos = blockPos;
        this.blockState = blockState;
        this.camera = camera;
        this.levelRenderState = levelRenderState;
    }

    public ClientLevel getLevel() {
        return level;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public Camera getCamera() {
        return camera;
    }

    public LevelRenderState getLevelRenderState() {
        return levelRenderState;
    }

    public void addCustomRenderer(CustomBlockOutlineRenderer renderer) {
        customRenderers.add(renderer);
    }

    public List<CustomBlockOutlineRenderer> getCustomRenderers() {
        return customRenderers;
    }
}

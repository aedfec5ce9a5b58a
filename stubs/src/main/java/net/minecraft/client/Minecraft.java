// Stand-in for the host's Minecraft: the client singleton; world and player are null until set.
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    /**
     * Built when the class loads, whereas the game records its instance as the client is
     * constructed.
     */
    private static final Minecraft INSTANCE = new Minecraft();

    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public @Nullable MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final Options options = new Options();
    public final net.minecraft.client.particle.ParticleEngine particleEngine = new net.minecraft.client.particle.ParticleEngine();

    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final AtlasManager atlasManager = new AtlasManager();
    private final ModelManager modelManager = new ModelManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockColors blockColors = new BlockColors();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    /**
     * Nothing here advances this, so it stays at a zero partial tick, while the game's tracker
     * moves on with every frame.
     */
    private DeltaTracker deltaTracker = DeltaTracker.ZERO;
    /** The host's client always has one; with no packs set here it finds nothing. */
    private ResourceManager resourceManager = ResourceManager.Empty.INSTANCE;
    private @Nullable Entity cameraEntity;
    private boolean shiftDown;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() { return soundManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public AtlasManager getAtlasManager() { return atlasManager; }
    public ModelManager getModelManager() { return modelManager; }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public BlockColors getBlockColors() { return blockColors; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public DeltaTracker getDeltaTracker() { return deltaTracker; }

    public ResourceManager getResourceManager() { return resourceManager; }

    /** The camera entity, falling back to the player. */
    public @Nullable Entity getCameraEntity() { return cameraEntity != null ? cameraEntity : player; }

    /**
     * Always false here, since nothing sets shiftDown; the game checks the keyboard for a held
     * shift key.
     */
    public boolean hasShiftDown() { return shiftDown; }
}

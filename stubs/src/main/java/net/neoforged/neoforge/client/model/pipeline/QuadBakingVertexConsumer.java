// Stand-in for NeoForge's QuadBakingVertexConsumer: collects four vertices into a baked quad (target of a project mixin).
package net.neoforged.neoforge.client.model.pipeline;

public class QuadBakingVertexConsumer {
    private boolean hasAmbientOcclusion;

}

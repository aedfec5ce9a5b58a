// Stand-in for NeoForge's ExtraFaceData: per-face colour, light emission and ambient-occlusion flag.
package net.neoforged.neoforge.client.model;

public record ExtraFaceData(int color, int lightEmission, boolean ambientOcclusion) {
    public static final ExtraFaceData DEFAULT = new ExtraFaceData(0xFFFFFFFF, 0, true);
}

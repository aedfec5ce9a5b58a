// Stand-in for the host's PackMetadataSection: the "pack" section (description and supported formats).
package net.minecraft.server.packs.metadata.pack;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.util.InclusiveRange;

public record PackMetadataSection(Component description, InclusiveRange<PackFormat> supportedFormats) {
    private static final Codec<PackFormat> FORMAT_CODEC = Codec.INT.xmap(PackFormat::of, PackFormat::major);
    private static final Codec<InclusiveRange<PackFormat>> RANGE_CODEC = Codec.pair(FORMAT_CODEC.fieldOf("min_format").codec(), FORMAT_CODEC.fieldOf("max_format").codec())
            .xmap(p -> new InclusiveRange<>(p.getFirst(), p.getSecond()), r -> com.mojang.datafixers.util.Pair.of(r.minInclusive(), r.maxInclusive()));
    /**
     * The description is a plain string here, while Minecraft's codec reads any text component.
     */
    private static final Codec<Component> DESCRIPTION_CODEC = Codec.STRING.xmap(Component::literal, Component::getString);
    public static final Codec<PackMetadataSection> CODEC = RecordCodecBuilder.create(i -> i.group(
            DESCRIPTION_CODEC.fieldOf("description").forGetter(PackMetadataSection::description),
            RANGE_CODEC.fieldOf("supported_formats").forGetter(PackMetadataSection::supportedFormats)
    ).apply(i, PackMetadataSection::new));
    public static final MetadataSectionType<PackMetadataSection> CLIENT_TYPE = new MetadataSectionType<>("pack", CODEC);
    public static final MetadataSectionType<PackMetadataSection> SERVER_TYPE = new MetadataSectionType<>("pack", CODEC);

    public static MetadataSectionType<PackMetadataSection> forPackType(net.minecraft.server.packs.PackType type) {
        return type == net.minecraft.server.packs.PackType.CLIENT_RESOURCES ? CLIENT_TYPE : SERVER_TYPE;
    }
}

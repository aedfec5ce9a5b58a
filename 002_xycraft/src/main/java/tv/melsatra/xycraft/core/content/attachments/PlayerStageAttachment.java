/*
 * Keeps a player's stage flags as a map from stage to boolean, saved with MAP_CODEC and kept
 * across death with copyOnDeath. New attachments start with no entries.
 */
package tv.melsatra.xycraft.core.content.attachments;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Reference2BooleanOpenHashMap;

import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.api.content.stages.IStage;
import tv.melsatra.xycraft.api.utils.CodecUtils;

public record PlayerStageAttachment(Reference2BooleanOpenHashMap<IStage> stages) {
    private static final MapCodec<PlayerStageAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(builder -> builder.group(
            CodecUtils.tupleOf(IStage.CODEC, Codec.BOOL, Reference2BooleanOpenHashMap::new).fieldOf("stages").forGetter(PlayerStageAttachment::stages)
    ).apply(builder, PlayerStageAttachment::new));

    /**
     * Each call makes a new map, so attachments never share the same map instance.
     */
    public static PlayerStageAttachment create() {
        return new PlayerStageAttachment(new Reference2BooleanOpenHashMap<>());
    }

    public static final AttachmentType.Builder<PlayerStageAttachment> Builder = AttachmentType.builder(PlayerStageAttachment::create).serialize(MAP_CODEC).copyOnDeath();
}

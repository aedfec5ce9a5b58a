/*
 * Base for structure processors that report no processor type: getType returns null, so subclasses
 * supply only the StructureProcessor processing hooks.
 */
package tv.melsatra.xycraft.core.utils.structures;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;

/// A [StructureProcessor] that has no registered [StructureProcessorType].
public abstract class TransientStructureProcessor extends StructureProcessor {
    @Override
    protected StructureProcessorType<?> getType() { return null; }
}

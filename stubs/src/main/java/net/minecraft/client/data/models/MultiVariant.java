// Stand-in for the host's MultiVariant: one or more weighted-equal variants for a blockstate entry.
package net.minecraft.client.data.models;

import java.util.List;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;

public record MultiVariant(List<Variant> variants) {
    public MultiVariant {
        if (variants.isEmpty()) throw new IllegalArgumentException("Variant list must contain at least one element");
        variants = List.copyOf(variants);
    }

    public MultiVariant with(VariantMutator mutator) {
        return new MultiVariant(variants.stream().map(mutator).toList());
    }
}

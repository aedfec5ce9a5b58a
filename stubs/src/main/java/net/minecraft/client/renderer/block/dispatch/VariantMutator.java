// Stand-in for the host's VariantMutator: a change applied to a blockstate variant.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Quadrant;
import java.util.function.BiFunction;
import java.util.function.UnaryOperator;
import net.minecraft.resources.Identifier;

@FunctionalInterface
public interface VariantMutator extends UnaryOperator<Variant> {
    VariantProperty<Quadrant> X_ROT = new VariantProperty<>(Variant::withXRot);
    VariantProperty<Quadrant> Y_ROT = new VariantProperty<>(Variant::withYRot);
    VariantProperty<Quadrant> Z_ROT = new VariantProperty<>(Variant::withZRot);
    VariantProperty<Identifier> MODEL = new VariantProperty<>(Variant::withModel);
    VariantProperty<Boolean> UV_LOCK = new VariantProperty<>(Variant::withUvLock);

    default VariantMutator then(VariantMutator other) {
        return variant -> other.apply(this.apply(variant));
    }

    record VariantProperty<T>(BiFunction<Variant, T, Variant> setter) {
        public VariantMutator withValue(T value) {
            return variant -> setter.apply(variant, value);
        }
    }
}

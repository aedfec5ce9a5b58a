// Stand-in for the host's AttributeModifier: only what the project calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;
import net.minecraft.util.StringRepresentable;

/**
 * Unlike the host record, there is no codec, and no lookup of an operation by its id; each
 * operation's id is stored and never read.
 */
public record AttributeModifier(Identifier id, double amount, Operation operation) {
    public enum Operation implements StringRepresentable {
        ADD_VALUE("add_value", 0),
        ADD_MULTIPLIED_BASE("add_multiplied_base", 1),
        ADD_MULTIPLIED_TOTAL("add_multiplied_total", 2);

        private final String name;
        private final int id;

        Operation(String name, int id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}

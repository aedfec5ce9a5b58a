// Stand-in for the host's ModelTemplates: the vanilla templates the project uses.
package net.minecraft.client.data.models.model;

import java.util.Optional;
import net.minecraft.resources.Identifier;

public final class ModelTemplates {
    public static final ModelTemplate CUBE = create("cube", TextureSlot.PARTICLE, TextureSlot.NORTH, TextureSlot.SOUTH,
            TextureSlot.EAST, TextureSlot.WEST, TextureSlot.UP, TextureSlot.DOWN);
    public static final ModelTemplate CUBE_ALL = create("cube_all", TextureSlot.ALL);
    public static final ModelTemplate CUBE_COLUMN = create("cube_column", TextureSlot.END, TextureSlot.SIDE);
    public static final ModelTemplate SLAB_BOTTOM = create("slab", TextureSlot.BOTTOM, TextureSlot.TOP, TextureSlot.SIDE);
    public static final ModelTemplate SLAB_TOP = create("slab_top", "_top", TextureSlot.BOTTOM, TextureSlot.TOP, TextureSlot.SIDE);
    public static final ModelTemplate FLAT_ITEM = createItem("generated", TextureSlot.LAYER0);

    private ModelTemplates() {
    }

    public static ModelTemplate create(String name, TextureSlot... slots) {
        return new ModelTemplate(Optional.of(Identifier.withDefaultNamespace("block/" + name)), Optional.empty(), slots);
    }

    public static ModelTemplate create(String name, String suffix, TextureSlot... slots) {
        return new ModelTemplate(Optional.of(Identifier.withDefaultNamespace("block/" + name)), Optional.of(suffix), slots);
    }

    public static ModelTemplate createItem(String name, TextureSlot... slots) {
        return new ModelTemplate(Optional.of(Identifier.withDefaultNamespace("item/" + name)), Optional.empty(), slots);
    }
}

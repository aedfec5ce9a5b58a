// Stand-in for the host's ModelRenderProperties: lighting, particle and transforms of an item model.
package net.minecraft.client.renderer.item;

import net.minecraft.client.resources.model.cuboid.ItemTransforms;
import net.minecraft.client.resources.model.sprite.Material;

public record ModelRenderProperties(boolean usesBlockLight, Material.Baked particleIcon, ItemTransforms transforms) {
}

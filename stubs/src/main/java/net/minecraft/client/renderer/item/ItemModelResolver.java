// Stand-in for the host's ItemModelResolver: looks up item models for stacks (none are held here).
package net.minecraft.client.renderer.item;

public class ItemModelResolver {
    /** Resolves the stack's model into output for the display context; the stand-in holds no models, so output is only cleared. */
    public void updateForTopItem(ItemStackRenderState output, net.minecraft.world.item.ItemStack stack, net.minecraft.world.item.ItemDisplayContext displayContext,
                                 net.minecraft.world.level.@org.jspecify.annotations.Nullable Level level, net.minecraft.world.entity.@org.jspecify.annotations.Nullable ItemOwner owner, int seed) {
        output.clear();
    }
}

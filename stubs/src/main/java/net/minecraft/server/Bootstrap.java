// Stand-in for the host's Bootstrap: registers the vanilla content before any mod loads.
package net.minecraft.server;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done)
            return;
        done = true;
        // Only forces static initialization of these classes; Minecraft's Bootstrap also does
        // further setup, such as registering dispenser behaviours.
        for (Class<?> content : List.of(DataComponents.class, SoundEvents.class, Fluids.class, Blocks.class, Items.class,
                ParticleTypes.class, PotionContents.class, RecipeType.class, RecipeSerializer.class, Stats.class)) {
            try {
                Class.forName(content.getName(), true, content.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Bootstrap() {
    }
}

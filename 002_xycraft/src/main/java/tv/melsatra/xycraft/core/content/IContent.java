/*
 * Common contract for registrable content: an id, per-locale names, a texture id, an optional
 * creative tab and a condition that gates availability, with setters that return T so
 * implementations chain them. WithItem adds item access built from one item holder.
 */
package tv.melsatra.xycraft.core.content;

import java.util.function.BooleanSupplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.resources.Quantified;

public interface IContent<T> {
    Identifier id();

    /**
     * Shorthand that files the name under the en_us locale.
     */
    default T withName(String localizedName) { return withName("en_us", localizedName); }
    T withName(String locale, String localizedName);
    @Nullable String getLocalizedName(String locale);

    Identifier textureId();

    @Nullable DeferredHolder<CreativeModeTab, CreativeModeTab> tab();
    T inTab(DeferredHolder<CreativeModeTab, CreativeModeTab> tab);
    T requires(BooleanSupplier requirement);
    boolean hasPrerequisites();

    interface WithItem<T> extends IContent<T> {
        default Item item() {return this.itemHolder().value();}
        Holder<Item> itemHolder();
        default ItemStack stack() { return item().getDefaultInstance(); }
        /**
         * The quantity here is an item count, so resource(4) stands for four of the default item.
         */
        default Quantified<ItemResource> resource(int amount) { return Quantified.of(ItemResource.of(item()), amount); }
    }
}

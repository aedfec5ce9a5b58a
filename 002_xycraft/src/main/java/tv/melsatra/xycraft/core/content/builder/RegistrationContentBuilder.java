/*
 * Holds the settings shared by content builders: display names per locale, a load condition and a
 * texture. Setters store a value and return self(), so calls chain in the subclass's own type.
 * build() turns the collected settings into the content object.
 */
package tv.melsatra.xycraft.core.content.builder;

import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.ExternalMod;
import tv.melsatra.xycraft.api.utils.PrimitiveUtils;
import tv.melsatra.xycraft.core.content.BlockContent;

public abstract class RegistrationContentBuilder<TBuilder extends RegistrationContentBuilder<TBuilder, TContent>, TContent> {
    protected final ContentMap map;
    public final String id;
    protected final Reference2ObjectMap<MCLocale, String> localizations = new Reference2ObjectOpenHashMap<>();
    /**
     * Defaults to always true; requires replaces it rather than combining it with an earlier
     * condition.
     */
    protected BooleanSupplier condition = () -> true;
    @Nullable protected Identifier textureId;

    public RegistrationContentBuilder(ContentMap map, String contentId) {
        this.map = map;
        this.id = contentId;
    }

    /**
     * Unchecked cast, correct only when the subclass passes itself as TBuilder.
     */
    @SuppressWarnings("unchecked")
    protected TBuilder self() {
        return (TBuilder)this;
    }

    public TBuilder withName(String englishName) {
        return withName(englishName, MCLocale.ENGLISH);
    }

    /**
     * A later call for the same locale overwrites the earlier name; an empty locale list changes
     * nothing.
     */
    public TBuilder withName(String name, MCLocale... locales) {
        for (MCLocale mcLocale : locales) {
            this.localizations.put(mcLocale, name);
        }
        return self();
    }

    public TBuilder withTextureId(String path) {
        // A path of "stone" becomes modid:block/stone, using the map's mod id.
        return withTextureId(Identifier.fromNamespaceAndPath(map.ModId, "block/" + path));
    }

    public TBuilder withTextureId(Identifier id) {
        this.textureId = Identifier.fromNamespaceAndPath(id.getNamespace(), id.getPath());
        return self();
    }

    public TBuilder withTextureId(BlockContent ref) {
        return withTextureId(ref.textureId());
    }

    // Uses the texture of the first entry in the map
    public TBuilder withTextureId(EnumMap<?, BlockContent> ref) {
        // EnumMap values iterate in the keys' ordinal order, so this takes the lowest-keyed entry;
        // an empty map throws ArrayIndexOutOfBoundsException.
        return withTextureId(ref.values().toArray(BlockContent[]::new)[0]);
    }

    public TBuilder requires(BooleanSupplier condition) {
        this.condition = condition;
        return self();
    }

    public TBuilder requires(ExternalMod... mods) {
        // Each mod's isLoaded is wrapped as a supplier, and the array is merged into one condition
        // by aggregate.
        var suppliers = Arrays.stream(mods).map(externalMod -> (BooleanSupplier) externalMod::isLoaded).toArray(BooleanSupplier[]::new);
        return requires(PrimitiveUtils.Suppliers.Bool.aggregate(suppliers));
    }

    abstract TContent build();
}

// Stand-in for NeoForge's ExtendedModelTemplateBuilder: builds model templates with elements, loaders and transforms.
package net.neoforged.neoforge.client.model.generators.template;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.TextureSlot;
import net.minecraft.resources.Identifier;

public class ExtendedModelTemplateBuilder {
    Optional<Identifier> parent = Optional.empty();
    /**
     * No method of this stub sets the suffix, so it only comes from an existing template through
     * of(); NeoForge's builder also has a suffix setter.
     */
    Optional<String> suffix = Optional.empty();
    final Set<TextureSlot> requiredSlots = new LinkedHashSet<>();
    final List<ElementBuilder> elements = new ArrayList<>();
    CustomLoaderBuilder customLoader;
    RootTransformsBuilder rootTransforms;

    public static ExtendedModelTemplateBuilder builder() {
        return new ExtendedModelTemplateBuilder();
    }

    /** A builder holding a copy of the template's settings. */
    public static ExtendedModelTemplateBuilder of(ModelTemplate template) {
        ExtendedModelTemplateBuilder builder = new ExtendedModelTemplateBuilder();
        builder.parent = template.model();
        builder.suffix = template.suffix();
        builder.requiredSlots.addAll(template.requiredSlots());
        if (template instanceof ExtendedModelTemplate extended) {
            extended.elements().forEach(e -> builder.elements.add(e.copy()));
            builder.customLoader = extended.customLoader() == null ? null : extended.customLoader().copy();
            builder.rootTransforms = extended.rootTransforms() == null ? null : extended.rootTransforms().copy();
        }
        return builder;
    }

    public ExtendedModelTemplateBuilder parent(Identifier parent) {
        this.parent = Optional.of(parent);
        return this;
    }

    public ExtendedModelTemplateBuilder requiredTextureSlot(TextureSlot slot) {
        requiredSlots.add(slot);
        return this;
    }

    /** Adds a new element. */
    public ExtendedModelTemplateBuilder element(Consumer<ElementBuilder> action) {
        ElementBuilder element = new ElementBuilder();
        action.accept(element);
        elements.add(element);
        return this;
    }

    /** Edits the element at this index. */
    public ExtendedModelTemplateBuilder element(int index, Consumer<ElementBuilder> action) {
        if (index < 0 || index >= elements.size()) {
            throw new IndexOutOfBoundsException("Element index " + index + " out of bounds for " + elements.size() + " elements");
        }
        action.accept(elements.get(index));
        return this;
    }

    public <T extends CustomLoaderBuilder> ExtendedModelTemplateBuilder customLoader(Supplier<T> factory, Consumer<T> action) {
        T loader = factory.get();
        action.accept(loader);
        this.customLoader = loader;
        return this;
    }

    public ExtendedModelTemplateBuilder rootTransforms(Consumer<RootTransformsBuilder> action) {
        if (rootTransforms == null) rootTransforms = new RootTransformsBuilder();
        action.accept(rootTransforms);
        return this;
    }

    public ExtendedModelTemplate build() {
        return new ExtendedModelTemplate(this);
    }
}

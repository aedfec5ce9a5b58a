/*
 * Collects the settings of a resource container step by step and hands them to a factory that
 * builds it. Creation starts with ofSize or from, which pick the slot list. The constructor
 * resolves the empty stack for the resource class first, because size() copies that stack. Chained
 * setters then replace the validity rule, capacity rule, change callback and insertion or
 * extraction callbacks, and each later call overwrites the earlier one. build() checks that a slot
 * list exists and passes every setting in a fixed order to the factory, by default the
 * ResourceContainer constructor.
 */
package tv.melsatra.xycraft.core.container.resources.builders;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.transfer.resource.Resource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.resources.ICapacityCondition;
import tv.melsatra.xycraft.core.container.resources.IOCallback;
import tv.melsatra.xycraft.core.container.resources.IValidResourceCondition;
import tv.melsatra.xycraft.core.container.resources.ResourceContainer;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

public class ResourceContainerBuilder<T extends Resource> {
    protected @Nullable Runnable updateCallback;
    /**
     * Slot contents. This stays null until size() or from() runs, and build() throws while it is
     * still null.
     */
    protected @Nullable List<Quantified<T>> stacks;
    protected Quantified<T> emptyStack;
    /**
     * By default any resource is accepted in any slot.
     */
    protected IValidResourceCondition<T> validCondition = (slot, resource) -> true;
    protected ICapacityCondition<T> capacityCondition = ICapacityCondition::defaultCapacity;
    /**
     * These stay null unless onInsertion or onExtraction sets them, and they are passed to the
     * factory as they are, null included.
     */
    protected @Nullable IOCallback<T> onInsertedTo;
    protected @Nullable IOCallback<T> onExtractedFrom;

    public static <T extends Resource> ResourceContainerBuilder<T> ofSize(int size, Class<T> emptyResourceClass) {
        return new ResourceContainerBuilder<>(emptyResourceClass).size(size);
    }

    public static <T extends Resource> ResourceContainerBuilder<T> from(List<Quantified<T>> stacks, Class<T> emptyResourceClass) {
        return new ResourceContainerBuilder<>(emptyResourceClass).from(stacks);
    }

    public static <T extends Resource> ResourceContainerBuilder<T> from(Quantified<T> stack, Class<T> emptyResourceClass) {
        return from(List.of(stack), emptyResourceClass);
    }

    /**
     * Runs before size() in ofSize, so emptyStack is ready to be copied into each slot.
     */
    protected ResourceContainerBuilder(Class<T> emptyResourceClass) {
        emptyStack = Quantified.getEmptyStack(emptyResourceClass);
    }

    public ResourceContainerBuilder<T> size(int size) {
        // Replaces any list set by from(). For example, size(3) gives three slots, each a copy of
        // the empty stack.
        stacks = emptyStack.copyToList(size);
        return this;
    }

    public ResourceContainerBuilder<T> capacity(int capacity) {
        // Sets a fixed limit for every slot and resource. For example, capacity(1000) makes each
        // slot report 1000. It replaces any condition set before, including the fluid or item
        // default.
        capacityCondition = (i, resource) -> capacity;
        return this;
    }

    public ResourceContainerBuilder<T> capacity(ICapacityCondition<T> condition) {
        capacityCondition = condition;
        return this;
    }

    public ResourceContainerBuilder<T> onChange(Runnable updateCallback) {
        this.updateCallback = updateCallback;
        return this;
    }

    public ResourceContainerBuilder<T> from(List<Quantified<T>> stacks) {
        // Copies the caller's list, so later adds or removes on that list do not change the slots
        // here. The stack objects themselves are shared, not copied.
        this.stacks = new ArrayList<>(stacks);
        return this;
    }

    public ResourceContainerBuilder<T> validCondition(IValidResourceCondition<T> checker) {
        validCondition = checker;
        return this;
    }

    public ResourceContainerBuilder<T> onInsertion(@Nullable IOCallback<T> callback) {
        onInsertedTo = callback;
        return this;
    }

    public ResourceContainerBuilder<T> onExtraction(@Nullable IOCallback<T> callback) {
        onExtractedFrom = callback;
        return this;
    }

    public ResourceContainer<T> build() {
        return build(ResourceContainer::new);
    }

    /**
     * Declared final so every build path keeps the null check. The factory lets callers produce
     * subclasses of ResourceContainer. Each call passes the same stacks list reference, so
     * building twice hands one list to both containers.
     */
    public final <TContainer extends ResourceContainer<T>> TContainer build(ContainerFactory<T, TContainer> factory) {
        if (stacks == null)
            throw new IllegalArgumentException("ResourceContainer's stacks must not be null");

        return factory.build(stacks, emptyStack, validCondition, capacityCondition, updateCallback, onInsertedTo, onExtractedFrom);
    }

    @FunctionalInterface
    public interface ContainerFactory<TResource extends Resource, TContainer extends ResourceContainer<TResource>> {
        /**
         * Parameters follow the order in which build() passes them, so a container constructor
         * with this signature fits as a method reference.
         */
        TContainer build(List<Quantified<TResource>> stacks,
                         Quantified<TResource> emptyStack,
                         IValidResourceCondition<TResource> validCondition,
                         ICapacityCondition<TResource> capacityCondition,
                         @Nullable Runnable updateCallback,
                         @Nullable IOCallback<TResource> onInsertedTo,
                         @Nullable IOCallback<TResource> onExtractedFrom

        );
    }
}

// Stand-in for the host's CriterionTrigger: an event advancements can listen to.
package net.minecraft.advancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
}

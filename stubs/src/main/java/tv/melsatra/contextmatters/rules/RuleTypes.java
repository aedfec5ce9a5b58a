// Small replacement for the maker's contextmatters library: the built-in rule kinds.
package tv.melsatra.contextmatters.rules;

final class RuleTypes {
    private RuleTypes() {}

    /** Loads every rule class so its type is registered before a name is looked up. */
    static void bootstrap() {
        BlockRule.TYPE.name();
        BlockTagRule.TYPE.name();
        PropertyRule.TYPE.name();
        FuzzyBlockStateRule.TYPE.name();
        WaterRule.TYPE.name();
        LavaRule.TYPE.name();
    }
}

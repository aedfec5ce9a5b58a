// Small replacement for the maker's contextmatters library: marks rules that test for a fluid.
package tv.melsatra.contextmatters.rules;

public interface FluidRuleGroup {
}

// Stand-in for Mekanism's Chemical: a registered chemical with a tint.
package mekanism.api.chemical;

public class Chemical {
}

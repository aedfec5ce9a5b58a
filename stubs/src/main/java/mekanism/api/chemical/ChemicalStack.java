// Stand-in for Mekanism's ChemicalStack: a chemical and an amount.
package mekanism.api.chemical;

public final class ChemicalStack {
    public static final ChemicalStack EMPTY = new ChemicalStack(null, 0);

    public ChemicalStack(Chemical chemical, long amount) {
    }
}

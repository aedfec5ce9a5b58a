// Stand-in for Mekanism's Chemical: a registered chemical with a tint.
package mekanism.api.chemical;

public class Chemical {
    private final int tint;

    public Chemical() {
        this(0xFFFFFFFF);
    }

    public Chemical(int tint) {
        this.tint = tint;
    }

}

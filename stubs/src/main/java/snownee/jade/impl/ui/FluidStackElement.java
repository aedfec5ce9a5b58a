// Stand-in for Jade's FluidStackElement: a tooltip element showing a fluid.
package snownee.jade.impl.ui;

import snownee.jade.api.fluid.JadeFluidObject;
import snownee.jade.api.ui.Element;

public class FluidStackElement extends Element {
    private final JadeFluidObject fluid;

    public FluidStackElement(JadeFluidObject fluid) {
        this.fluid = fluid;
        this.width = this.height = 16;
    }

    public JadeFluidObject getFluid() {
        return fluid;
    }
}

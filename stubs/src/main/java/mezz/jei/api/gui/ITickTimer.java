// Stand-in for JEI's ITickTimer: a value cycling with game ticks.
package mezz.jei.api.gui;

public interface ITickTimer {
    int getValue();

    int getMaxValue();
}

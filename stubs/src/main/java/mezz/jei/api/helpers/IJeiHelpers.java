// Stand-in for JEI's IJeiHelpers: only what the project calls.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}

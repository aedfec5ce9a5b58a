// Stand-in for JEI's IJeiRuntime: handed to plugins once JEI is running; the project calls nothing on it.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
}

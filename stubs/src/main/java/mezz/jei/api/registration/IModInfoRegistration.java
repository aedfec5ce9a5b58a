// Stand-in for JEI's IModInfoRegistration: only what the project calls.
package mezz.jei.api.registration;

public interface IModInfoRegistration {
    void addModAliases(String modId, String... aliases);
}

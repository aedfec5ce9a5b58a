// Stand-in for Jade's IPluginConfig: plugin option values; the project calls nothing on it.
package snownee.jade.api.config;

public interface IPluginConfig {
}

// Stand-in for FML's IConfigSpec: what a mod config registers.
package net.neoforged.fml.config;

public interface IConfigSpec {
}

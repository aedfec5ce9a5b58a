// Stand-in for Jade's IBlockComponentProvider: a component provider for blocks.
package snownee.jade.api;

public interface IBlockComponentProvider extends IComponentProvider<BlockAccessor> {
}

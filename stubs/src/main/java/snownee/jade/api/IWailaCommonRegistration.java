// Stand-in for Jade's IWailaCommonRegistration: only what the project calls.
package snownee.jade.api;

public interface IWailaCommonRegistration {
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<?> blockOrBlockEntityClass);
}

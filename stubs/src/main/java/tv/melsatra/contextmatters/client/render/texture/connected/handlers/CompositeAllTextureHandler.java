// Small replacement for the maker's contextmatters library: connects only where every given handler does.
package tv.melsatra.contextmatters.client.render.texture.connected.handlers;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;

public final class CompositeAllTextureHandler implements IConnectionHandler {
    private final List<IConnectionHandler> handlers;

    public CompositeAllTextureHandler(IConnectionHandler... handlers) {
        this.handlers = List.of(handlers);
    }

    @Override
    public boolean connects(BlockState self, BlockState other, Direction side) {
        for (var handler : handlers) if (!handler.connects(self, other, side)) return false;
        return true;
    }

    @Override
    public String name() {
        var names = new StringBuilder("all(");
        for (int i = 0; i < handlers.size(); i++) names.append(i == 0 ? "" : ",").append(handlers.get(i).name());
        return names.append(')').toString();
    }
}

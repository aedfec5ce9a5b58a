// Stand-in for the host's RenderType: a named render state (compared by identity).
package net.minecraft.client.renderer.rendertype;

public class RenderType {
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType create(String name) {
        return new RenderType(name);
    }

    @Override
    public String toString() {
        return "RenderType[" + name + "]";
    }
}

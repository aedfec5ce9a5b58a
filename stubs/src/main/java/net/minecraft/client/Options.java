// Stand-in for the host's Options: the client settings the project reads.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Boolean> highContrastBlockOutline = new OptionInstance<>(false);

    public OptionInstance<Boolean> highContrastBlockOutline() {
        return highContrastBlockOutline;
    }
}

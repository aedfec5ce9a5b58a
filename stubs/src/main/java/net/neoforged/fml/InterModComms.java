// Stand-in for FML's InterModComms: messages one mod queues for another, read back by the receiver.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class InterModComms {
    private static final List<IMCMessage> MESSAGES = new ArrayList<>();

    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {
    }

    /**
     * This stub queues the message and returns true even when no mod with that id is loaded, while
     * FML returns false and queues nothing in that case.
     */
    public static boolean sendTo(String modId, String method, Supplier<?> thing) {
        var sender = ModLoadingContext.get().getActiveContainer();
        MESSAGES.add(new IMCMessage(sender == null ? "" : sender.getModId(), modId, method, thing));
        return true;
    }

    public static Stream<IMCMessage> getMessages(String modId, Predicate<String> methodMatcher) {
        var found = MESSAGES.stream().filter(m -> m.modId().equals(modId) && methodMatcher.test(m.method())).toList();
        MESSAGES.removeAll(found);
        return found.stream();
    }

    public static Stream<IMCMessage> getMessages(String modId) {
        return getMessages(modId, method -> true);
    }
}

// Stand-in for the host's AttachmentHolder: map-backed attachment storage for Level/BlockEntity/Entity.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.ValueInput;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.jspecify.annotations.Nullable;

public abstract class AttachmentHolder implements IAttachmentHolder {
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";

    @Nullable
    Map<AttachmentType<?>, Object> attachments = null;

    /** The holder handed to attachment default-value factories. */
    protected IAttachmentHolder getExposedHolder() {
        return this;
    }

    private Map<AttachmentType<?>, Object> getAttachmentMap() {
        if (attachments == null) attachments = new IdentityHashMap<>(4);
        return attachments;
    }

    @Override
    public final boolean hasAttachments() {
        return attachments != null && !attachments.isEmpty();
    }

    @Override
    public final boolean hasData(AttachmentType<?> type) {
        return attachments != null && attachments.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getData(AttachmentType<T> type) {
        Objects.requireNonNull(type);
        T ret = (T) getAttachmentMap().get(type);
        if (ret == null) {
            ret = type.createDefault(getExposedHolder());
            attachments.put(type, ret);
        }
        return ret;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> @Nullable T getExistingDataOrNull(AttachmentType<T> type) {
        return attachments == null ? null : (T) attachments.get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T setData(AttachmentType<T> type, T data) {
        Objects.requireNonNull(type);
        Objects.requireNonNull(data);
        return (T) getAttachmentMap().put(type, data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> @Nullable T removeData(AttachmentType<T> type) {
        if (attachments == null) return null;
        return (T) attachments.remove(type);
    }

    /** Sync needs a network connection; the stand-in has none, so nothing is sent. */
    @Override
    public void syncData(AttachmentType<?> type) {
    }

    private <T> void readAttachment(ValueInput list, AttachmentType<T> type) {
        IAttachmentSerializer<T> serializer = type.serializer;
        if (serializer == null) return;
        Identifier id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
        if (id == null) return;
        list.child(id.toString()).ifPresent(child -> getAttachmentMap().put(type, serializer.read(getExposedHolder(), child)));
    }

    /** Reads the attachments saved under {@value #ATTACHMENTS_NBT_KEY}, each by the serializer of its registered type. */
    protected final void deserializeAttachments(ValueInput input) {
        input.child(ATTACHMENTS_NBT_KEY).ifPresent(list -> NeoForgeRegistries.ATTACHMENT_TYPES.forEach(type -> readAttachment(list, type)));
    }

    /** Copies the attachments of {@code from} (only those marked copyOnDeath when {@code onlyCopyOnDeath}). */
    public static void copyAttachments(AttachmentHolder from, AttachmentHolder to, boolean onlyCopyOnDeath) {
        // Both holders end up with the same value object in this stub, while NeoForge copies each
        // value through its type's copy handler and skips any value that handler turns into null.
        if (from.attachments == null) return;
        for (var entry : from.attachments.entrySet()) {
            AttachmentType<?> type = entry.getKey();
            if (onlyCopyOnDeath && !type.copyOnDeath()) continue;
            to.getAttachmentMap().put(type, entry.getValue());
        }
    }

    /** For objects that cannot extend AttachmentHolder: keep one as a field and delegate to it. */
    public static class AsField extends AttachmentHolder {
        private final IAttachmentHolder exposedHolder;

        public AsField(IAttachmentHolder exposedHolder) {
            this.exposedHolder = exposedHolder;
        }

        @Override
        protected IAttachmentHolder getExposedHolder() {
            return exposedHolder;
        }
    }
}

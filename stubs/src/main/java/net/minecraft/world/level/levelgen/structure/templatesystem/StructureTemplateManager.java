// Stand-in for the host's StructureTemplateManager: templates by id, read from the server's data files.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
    private final Map<Identifier, StructureTemplate> templates = new HashMap<>();

    public Optional<StructureTemplate> get(Identifier id) { return Optional.ofNullable(templates.get(id)); }

    /**
     * Reads a template file of the server's data ({@code data/<ns>/structure/<path>.nbt}, gzipped NBT) and keeps
     * it under its id, as the host does when the id is first asked for; the launcher hands over each file at the
     * world start.
     */
    public void load(Identifier id, InputStream in) throws IOException {
        StructureTemplate template = new StructureTemplate();
        template.load(NbtIo.read(new DataInputStream(new GZIPInputStream(in))));
        templates.put(id, template);
    }
}

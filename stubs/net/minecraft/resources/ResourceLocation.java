// Stand-in for Minecraft's ResourceLocation; the namespace defaults to minecraft.
package net.minecraft.resources;

public record ResourceLocation(String id) {
    public static ResourceLocation parse(String id) {
        // No character check, while Minecraft rejects ids like Stone.
        return new ResourceLocation(id.contains(":") ? id : "minecraft:" + id);
    }

    @Override
    public String toString() {
        return id;
    }
}

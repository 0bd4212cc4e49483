// Stand-in for Minecraft's built-in registries: every id names an item.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final ItemRegistry ITEM = new ItemRegistry();

    public static class ItemRegistry {
        public Item get(ResourceLocation id) {
            return new Item(id);
        }

        public ResourceLocation getKey(Item item) {
            return item.id();
        }
    }
}

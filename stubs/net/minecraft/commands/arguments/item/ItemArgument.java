// Stand-in for Minecraft's ItemArgument.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ItemArgument {
    public static ArgumentType<ItemInput> item(CommandBuildContext context) {
        // No id fails here, whereas Minecraft rejects an unknown item.
        return word -> new ItemInput(BuiltInRegistries.ITEM.get(ResourceLocation.parse(word)));
    }

    public static ItemInput getItem(CommandContext<?> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }
}

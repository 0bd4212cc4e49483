// Stand-in for Minecraft's ServerPlayer, with an offline-mode UUID.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer {
    public final List<ItemStack> inventory = new ArrayList<>();
    private final GameProfile profile;

    public ServerPlayer(String name) {
        profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public String getStringUUID() {
        return profile.id().toString();
    }

    public void addItem(ItemStack stack) {
        inventory.add(stack);
        System.out.println(profile.getName() + " got " + stack.count() + " " + stack.getItem().id());
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[to " + profile.getName() + "] " + message.getString());
    }
}

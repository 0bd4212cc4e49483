// Stand-in for Minecraft's ServerPlayer, with an offline-mode UUID.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer {
    public final List<ItemStack> inventory = new ArrayList<>(), dropped = new ArrayList<>();
    private final GameProfile profile;

    public ServerPlayer(String name) {
        profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public String getStringUUID() {
        return profile.id().toString();
    }

    /**
     * Stacks never merge, and a full list refuses the whole stack; Minecraft merges and inserts
     * partially.
     */
    public boolean addItem(ItemStack stack) {
        if (inventory.size() == 36) return false;
        inventory.add(stack);
        System.out.println(profile.getName() + " got " + stack.count() + " " + stack.item().id());
        return true;
    }

    public void drop(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
        System.out.println(profile.getName() + " dropped " + stack.count() + " " + stack.item().id());
    }

    public void sendSystemMessage(Component message) {
        System.out.println("[to " + profile.getName() + "] " + message.getString());
    }
}

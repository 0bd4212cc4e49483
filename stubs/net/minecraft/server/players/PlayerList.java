// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList extends ArrayList<ServerPlayer> {
    public ServerPlayer getPlayer(UUID id) {
        return stream().filter(p -> p.getGameProfile().id().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        // Names match case-sensitively here; Minecraft ignores case.
        return stream().filter(p -> p.getGameProfile().getName().equals(name)).findFirst().orElse(null);
    }
}

// Stand-in for Minecraft's dedicated server, and the start: loads the mod as NeoForge would.
package net.minecraft.server;

import com.example.examplemod.CivilianInfrastructure;
import com.example.examplemod.InfrastructureCommand;
import com.example.examplemod.RewardScheduler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final IEventBus bus = BusBuilder.builder().build();
    private final PlayerList playerList = new PlayerList();
    private final Path worldPath;

    /**
     * A new mod instance is built for each server here; NeoForge builds it once per launch.
     */
    public MinecraftServer(Path worldPath) throws IOException {
        this.worldPath = Files.createDirectories(worldPath);
        new CivilianInfrastructure();
        bus.register(InfrastructureCommand.class);
        bus.register(RewardScheduler.class);
        bus.post(new RegisterCommandsEvent(commands));
        bus.post(new ServerStartingEvent(this));
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /**
     * Only the Post tick event is posted; NeoForge also posts ServerTickEvent.Pre first.
     */
    public void tick() {
        bus.post(new ServerTickEvent.Post(this));
    }

    public void stop() {
        bus.post(new ServerStoppingEvent(this));
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of("world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (true) {
            while (in.ready()) {
                String line = in.readLine().trim();
                if (line.equals("stop")) {
                    server.stop();
                    return;
                }
                // join NAME adds a player directly, which the real console has no command for.
                if (line.startsWith("join ")) server.playerList.add(new ServerPlayer(line.substring(5)));
                else try {
                    server.commands.execute(line, new CommandSourceStack(server, 4, System.out::println));
                } catch (CommandSyntaxException e) {
                    System.out.println(e.getMessage());
                }
            }
            server.tick();
            Thread.sleep(50);
        }
    }
}

/*
 * Drives the infrastructure command and its reward payouts end to end, with each test on a fresh
 * temporary folder used as the world. Commands run at a chosen permission level, and their
 * messages collect in one output list that the assertions compare in order. Servers are ticked,
 * stopped and rebuilt by hand.
 */
package com.example.examplemod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InfrastructureTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit makes a new instance per test, so this list starts empty in each test.
     */
    private final List<String> output = new ArrayList<>();

    private MinecraftServer start(Path world, String player) throws Exception {
        MinecraftServer server = new MinecraftServer(world);
        server.getPlayerList().add(new ServerPlayer(player));
        return server;
    }

    /**
     * Commands run in order, and the first CommandSyntaxException stops the rest and reaches the
     * caller.
     */
    private void run(MinecraftServer server, int level, String... commands) throws CommandSyntaxException {
        for (String command : commands) server.commands.execute("infrastructure " + command, new CommandSourceStack(server, level, output::add));
    }

    @Test
    public void givesListsAndRemovesRewards() throws Exception {
        // Diamond is given twice but only the second reward is kept; stone was never given, so
        // removing it reports none.
        run(start(folder.getRoot().toPath(), "Gina"), 2, "give Gina diamond 3 1", "give Gina diamond 5 2", "list Gina",
                "remove Gina stone", "remove Gina diamond", "list Gina");
        assertEquals(List.of("§a[Infrastructure] Assigned 3x minecraft:diamond to Gina every 1.0 hours!",
                "§a[Infrastructure] Assigned 5x minecraft:diamond to Gina every 2.0 hours!",
                "§a[Infrastructure] Rewards for Gina:", "§7 - 5x minecraft:diamond every 2.0 hours",
                "§c[Infrastructure] No reward found for minecraft:stone on Gina.",
                "§a[Infrastructure] Removed minecraft:diamond reward from Gina.",
                "§e[Infrastructure] Gina has no rewards."), output);
    }

    @Test
    public void paysPendingIntervalsOnceThePlayerIsOnline() throws Exception {
        ServerPlayer dora = new ServerPlayer("Dora");
        // The reward is saved before the server starts, for Dora's offline UUID, and falls due
        // 46,000,000 ms ago, which is about 76.7 intervals of 600,000 ms.
        Files.writeString(folder.getRoot().toPath().resolve("civilianinfrastructure_rewards.json"), "[{playerUUID:'" + dora.getStringUUID()
                + "',playerName:Dora,itemId:bread,amount:30,intervalMs:600000,nextRunMs:" + (System.currentTimeMillis() - 46000000) + "}]");
        MinecraftServer server = new MinecraftServer(folder.getRoot().toPath());
        // These ticks run while Dora is offline; the payout after she joins shows that the rewards
        // waited for her.
        for (int i = 0; i < 20; i++) server.tick();
        server.getPlayerList().add(dora);
        for (int i = 0; i < 20; i++) server.tick();
        // ServerPlayer refuses stacks once it holds 36, so the payout fills all 36 and the first
        // overflow stack, 6 bread, is dropped.
        assertEquals(List.of(36, 6), List.of(dora.inventory.size(), dora.dropped.get(0).count()));
    }

    @Test
    public void rewardsAreSavedWithTheWorld() throws Exception {
        // world is a subfolder of other, so the two servers keep separate saves.
        Path world = folder.newFolder().toPath(), other = folder.getRoot().toPath();
        MinecraftServer server = start(world, "Sam");
        run(server, 2, "give Sam emerald 2 1");
        server.stop();
        run(start(other, "Sam"), 2, "list Sam");
        run(start(world, "Sam"), 2, "list Sam");
        // output holds the assignment at 0, the other world's empty list at 1, the Rewards for
        // Sam: header at 2 and the saved entry at 3.
        assertEquals(List.of("§e[Infrastructure] Sam has no rewards.", "§7 - 2x minecraft:emerald every 1.0 hours"), List.of(output.get(1), output.get(3)));
    }

    @Test
    public void refusesNonOperatorsAndArgumentsOutOfRange() throws Exception {
        MinecraftServer server = start(folder.getRoot().toPath(), "Rita");
        assertThrows(CommandSyntaxException.class, () -> run(server, 1, "list Rita"));
        // Each value sits just past a bound, and Nobody is not online.
        for (String command : List.of("Rita diamond 0 1", "Rita diamond 65 1", "Rita diamond 1 0.05", "Rita diamond 1 721", "Nobody diamond 1 1")) {
            assertThrows(CommandSyntaxException.class, () -> run(server, 2, "give " + command));
        }
        // The refused commands stored and printed nothing, so this is the only output.
        run(server, 2, "list Rita");
        assertEquals(List.of("§e[Infrastructure] Rita has no rewards."), output);
    }
}

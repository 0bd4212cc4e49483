/*
 * Holds all scheduled item rewards in one static list, persisted as pretty-printed JSON in the
 * world's root folder. The list is loaded when the server starts, written when it stops, and
 * rewritten after every change. Once every 20 server ticks, entries whose due time has passed are
 * paid to online players, multiplied by the number of intervals elapsed, and then rescheduled.
 * Entries for offline players stay due until they are online at a check. savePath is set only on
 * server start, so the public API and saving depend on that event having run first.
 */
package com.example.examplemod;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "civilianinfrastructure")
public class RewardScheduler {

    /**
     * Pretty printing keeps the rewards file readable for manual editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final List<RewardEntry> rewards = new ArrayList<>();
    /**
     * Null until onServerStarting runs; both loadRewards and saveRewards use it.
     */
    private static Path savePath;
    private static int tickCounter = 0;

    /**
     * A plain public-field record so Gson can map JSON keys directly to these field names. Both
     * time fields are wall-clock epoch milliseconds from System.currentTimeMillis.
     */
    public static class RewardEntry {
        public String playerUUID;
        public String playerName;
        public String itemId;
        public int amount;
        public long intervalMs;
        public long nextRunMs;
    }

    
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // The path resolves against the world's root directory, so each world keeps its own
        // rewards file.
        savePath = event.getServer().getWorldPath(LevelResource.ROOT)
                        .resolve("civilianinfrastructure_rewards.json");
        loadRewards();
        CivilianInfrastructure.LOGGER.info("[Infrastructure] Loaded {} reward(s) from disk.", rewards.size());
    }

    
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        saveRewards();
        CivilianInfrastructure.LOGGER.info("[Infrastructure] Saved {} reward(s) to disk.", rewards.size());
    }

    
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // The counter increments on every post-tick, and the modulo test below lets only every
        // twentieth tick through.
        tickCounter++;

        // Check every second instead of every tick to save server performance
        if (tickCounter % 20 != 0) return;

        long now = System.currentTimeMillis();
        MinecraftServer server = event.getServer();
        boolean changed = false;

        for (RewardEntry entry : rewards) {
            // Example: with an interval of 3,600,000 ms and an entry overdue by 7,500,000 ms,
            // 7,500,000 / 3,600,000 = 2, plus 1 for the due run itself, gives 3 intervals.
            if (now >= entry.nextRunMs) {
                // Calculate exactly how many intervals have passed to avoid losing offline-sleep rewards
                long missedIntervals = ((now - entry.nextRunMs) / entry.intervalMs) + 1;

                // The lookup goes through the server player list by UUID, so only players
                // currently connected are found.
                ServerPlayer player = server.getPlayerList().getPlayer(UUID.fromString(entry.playerUUID));
                if (player != null) {
                    // Multiply the amount for compressed rewards
                    int totalAmount = (int) (entry.amount * missedIntervals);

                    // Deliver the heavy stack in chunks of 64 items (Minecraft's Vanilla Limit)
                    var item = net.minecraft.core.registries.BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse(entry.itemId));
                    // Example: an amount of 50 over 3 intervals is 150 items, delivered as stacks
                    // of 64, 64 and 22.
                    while (totalAmount > 0) {
                        int stackSize = Math.min(totalAmount, 64);
                        ItemStack stack = new ItemStack(item, stackSize);
                        // Whatever the inventory does not accept is dropped at the player instead
                        // of being discarded.
                        if (!player.addItem(stack)) player.drop(stack, false);
                        totalAmount -= stackSize;
                    }
                    
                    player.sendSystemMessage(Component.literal(
                        "§a[Infrastructure] You received " 
                        + (entry.amount * missedIntervals) + "x " + entry.itemId 
                        + " (" + missedIntervals + " interval(s))!" 
                    ));

                    // The next due time counts from now, not from the old due time, so the missed
                    // intervals just paid are not paid again.
                    entry.nextRunMs = now + entry.intervalMs; // Reset the timer to the current time
                } else {
                    // Player is offline — do not deliver. We maintain the time debt 
                    // (now > nextRunMs), and it will pay it off when they log in.
                    CivilianInfrastructure.LOGGER.info(
                            "[Infrastructure] {} is offline, {} interval(s) pending.",
                            entry.playerName, missedIntervals
                    );
                }
                // This is set in both branches, so any due entry, including one for an offline
                // player, leads to a save after the loop.
                changed = true;
            }
        }

        // Saving once after the loop writes the file at most once per check, however many entries
        // were paid.
        if (changed) saveRewards();
    }

    // Programmatic API

    
    public static void addReward(String playerUUID, String playerName, String itemId, int amount, double hours) {
        // This keeps at most one reward per player and item pair, since adding replaces rather
        // than stacks.
        rewards.removeIf(r -> r.playerUUID.equals(playerUUID) && r.itemId.equals(itemId));

        RewardEntry entry = new RewardEntry();
        entry.playerUUID = playerUUID;
        entry.playerName = playerName;
        entry.itemId = itemId;
        entry.amount = amount;
        // Example: 1.5 hours gives 1.5 × 3,600,000 = 5,400,000 ms.
        entry.intervalMs = (long) (hours * 3600.0 * 1000.0);
        // The first delivery comes one full interval after adding, not immediately.
        entry.nextRunMs  = System.currentTimeMillis() + entry.intervalMs;

        rewards.add(entry);
        saveRewards();
    }

    
    public static boolean removeReward(String playerUUID, String itemId) {
        // removeIf reports whether anything matched, so the file is rewritten only when the list
        // actually changed.
        boolean removed = rewards.removeIf(r -> r.playerUUID.equals(playerUUID) && r.itemId.equals(itemId));
        if (removed) saveRewards();
        return removed;
    }

    
    public static List<RewardEntry> getRewardsForPlayer(String playerUUID) {
        // The stream collects into a new list, so callers can iterate it without touching the
        // shared list. The entries themselves are the same objects.
        return rewards.stream()
                      .filter(r -> r.playerUUID.equals(playerUUID))
                      .collect(Collectors.toList());
    }

    private static void loadRewards() {
        // Clearing first means entries from an earlier server start in the same process are not
        // carried over. A missing file leaves an empty list.
        rewards.clear();
        if (!Files.exists(savePath)) return;
        try (Reader reader = Files.newBufferedReader(savePath)) {
            RewardEntry[] loaded = GSON.fromJson(reader, RewardEntry[].class);
            // Gson yields null for an empty file, which is treated the same as having no rewards.
            if (loaded != null) {
                Collections.addAll(rewards, loaded);
            }
        } catch (IOException e) {
            CivilianInfrastructure.LOGGER.error("[Infrastructure] Failed to load rewards file.", e);
        }
    }

    private static void saveRewards() {
        // The writer replaces the file's contents each time, so the whole list is written on every
        // save.
        try (Writer writer = Files.newBufferedWriter(savePath)) {
            GSON.toJson(rewards, writer);
        } catch (IOException e) {
            CivilianInfrastructure.LOGGER.error("[Infrastructure] Failed to save rewards file.", e);
        }
    }
}

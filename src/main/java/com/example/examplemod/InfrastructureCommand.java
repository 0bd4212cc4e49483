/*
 * Registers the operator-only /infrastructure command with give, list and remove subcommands, each
 * ending in an executor method. Each executor reads its parsed arguments and reduces the chosen
 * item to its registry id string. It then hands the player's UUID and that id to RewardScheduler,
 * which owns the reward list. Finally it replies to the command source. The player name is passed
 * along too but serves only for messages and logging.
 */
package com.example.examplemod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "civilianinfrastructure")
public class InfrastructureCommand {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The permission check sits on the root literal, so every subcommand beneath it needs
        // level 2 as well.
        dispatcher.register(Commands.literal("infrastructure")
                .requires(source -> source.hasPermission(2))

                // GIVE
                .then(Commands.literal("give")
                        .then(Commands.argument("target_player", EntityArgument.player())
                                .then(Commands.argument("reward_item", ItemArgument.item(event.getBuildContext()))
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 64))
                                                .then(Commands.argument("hours", DoubleArgumentType.doubleArg(0.1, 720.0)) // 6 minutes to 30 days
                                                        .executes(InfrastructureCommand::runGiveCommand)))))
                )

                // LIST
                .then(Commands.literal("list")
                        .then(Commands.argument("target_player", EntityArgument.player())
                                .executes(InfrastructureCommand::runListCommand))
                )

                // REMOVE
                .then(Commands.literal("remove")
                        .then(Commands.argument("target_player", EntityArgument.player())
                                .then(Commands.argument("reward_item", ItemArgument.item(event.getBuildContext()))
                                        .executes(InfrastructureCommand::runRemoveCommand)))
                )
        );
    }

    /**
     * Schedules a repeating reward through RewardScheduler.addReward. That call first drops any
     * existing reward for the same player and item, so running give again replaces the amount, the
     * interval and the timer rather than adding a second entry.
     */
    private static int runGiveCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "target_player");
        ItemInput itemInput = ItemArgument.getItem(context, "reward_item");
        int amount = IntegerArgumentType.getInteger(context, "amount");
        double hours = DoubleArgumentType.getDouble(context, "hours");

        // A one-item stack is only used to resolve the chosen item. Only its registry key is kept,
        // so any extra item data typed into the argument is not stored with the reward.
        ItemStack stackToVerify = itemInput.createItemStack(1, false);
        String itemId = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stackToVerify.getItem()).toString();

        RewardScheduler.addReward(
                targetPlayer.getStringUUID(),
                targetPlayer.getGameProfile().getName(),
                itemId,
                amount,
                hours
        );

        // Passing true lets this feedback also go to other operators and the server log. The list
        // replies pass false, so they reach only the sender.
        context.getSource().sendSuccess(() -> Component.literal("§a[Infrastructure] Assigned " + amount + "x " + itemId + " to " + targetPlayer.getGameProfile().getName() + " every " + hours + " hours!"), true);
        return 1;
    }

    /**
     * Prints one line per reward the player has. It returns 0 rather than 1 when there are none,
     * so the command's result value reflects whether anything was listed.
     */
    private static int runListCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "target_player");
        List<RewardScheduler.RewardEntry> playerRewards = RewardScheduler.getRewardsForPlayer(targetPlayer.getStringUUID());
        if (playerRewards.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("§e[Infrastructure] " + targetPlayer.getGameProfile().getName() + " has no rewards."), false);
            return 0;
        }
        context.getSource().sendSuccess(() -> Component.literal("§a[Infrastructure] Rewards for " + targetPlayer.getGameProfile().getName() + ":"), false);
        for (RewardScheduler.RewardEntry entry : playerRewards) {
            // Converts the stored millisecond interval back to hours: for example, 5,400,000 /
            // 3,600,000 = 1.5.
            double hours = entry.intervalMs / (3600.0 * 1000.0);
            context.getSource().sendSuccess(() -> Component.literal("§7 - " + entry.amount + "x " + entry.itemId + " every " + hours + " hours"), false);
        }
        return 1;
    }

    /**
     * Removes a reward by the same player-UUID and item-id pair that give used as its key.
     */
    private static int runRemoveCommand(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "target_player");
        ItemInput itemInput = ItemArgument.getItem(context, "reward_item");

        ItemStack stackToVerify = itemInput.createItemStack(1, false);
        String itemId = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stackToVerify.getItem()).toString();

        // Every entry matching both the player and the item is removed. The method reports false
        // when none matched, which selects the red message and a result of 0.
        boolean removed = RewardScheduler.removeReward(targetPlayer.getStringUUID(), itemId);
        if (removed) {
            context.getSource().sendSuccess(() -> Component.literal("§a[Infrastructure] Removed " + itemId + " reward from " + targetPlayer.getGameProfile().getName() + "."), true);
            return 1;
        } else {
            context.getSource().sendSuccess(() -> Component.literal("§c[Infrastructure] No reward found for " + itemId + " on " + targetPlayer.getGameProfile().getName() + "."), false);
            return 0;
        }
    }
}

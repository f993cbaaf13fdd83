// The host's part, played here as Forge would: loads the mod, then sends it each case as events.
package com.dalbevia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Example {
    public static void main(String[] args) {
        // The mod gets its own loading context, whose mod bus is a separate EventBus from
        // MinecraftForge.EVENT_BUS.
        new TearsofNether(new FMLJavaModLoadingContext());
        // Registering the class rather than an instance makes the stub bus pick only its static
        // @SubscribeEvent methods, and it throws if there are none.
        MinecraftForge.EVENT_BUS.register(PortalHandler.class);
        // The stub ItemStack matches items by identity, so only stacks of this Items entry count
        // as flint and steel; the new Item() stacks below never do.
        ItemStack flint = new ItemStack(Items.f_42409_);
        // Lowest interior cell of the frame's first column, directly above the clicked block (0,
        // 0, 0).
        BlockPos inside = new BlockPos(0, 1, 0);

        System.out.println("1. Frame along X with crying obsidian, lit with flint and steel");
        ServerLevel level = new ServerLevel();
        // Keeps the frame's top far corner, (2, 4, 0) along EAST, which frame turned into crying
        // obsidian.
        BlockPos crying = frame(level, Direction.EAST, true);
        light(level, flint);
        int tick = 0;
        // Stops once the corner is no longer crying obsidian, or after 100 ticks so the loop
        // cannot run forever if the block never changes; PortalHandlerTest expects the change on
        // tick 40.
        while (level.m_8055_(crying).m_60713_(Blocks.f_50723_) && tick < 100) {
            tick++;
            // Only END phase ticks of this level are posted; PortalHandlerTest shows that START
            // ticks and ticks of another level do not advance the timer.
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        // The sound and particle totals come from what the stub ServerLevel recorded, since it
        // plays and draws nothing.
        System.out.println("   obsidian on tick " + tick + ", portal " + level.m_8055_(inside).m_60713_(Blocks.f_50142_)
                + " along " + level.m_8055_(inside).getValue(NetherPortalBlock.f_54904_)
                + ", " + level.sounds.size() + " sounds, " + level.particles + " particles");

        System.out.println("2. Frame along Z without crying obsidian, lit with flint and steel");
        // A new level, so no blocks, sounds or explosions from case 1 carry over.
        level = new ServerLevel();
        frame(level, Direction.SOUTH, false);
        light(level, flint);
        // Along SOUTH the expected axis is Z, read straight from the portal state without waiting
        // for any tick.
        System.out.println("   portal at once along " + level.m_8055_(inside).getValue(NetherPortalBlock.f_54904_));
        // tick counts the posted events: if the explosion is recorded by the 30th post, as
        // PortalHandlerTest expects, the loop exits with tick 30; 100 is again only a cap.
        for (tick = 0; level.explosions.isEmpty() && tick < 100; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        System.out.println("   explosion on tick " + tick + ": " + level.explosions);

        // post returns whether any listener cancelled the event; here the level already holds case
        // 2's portal, while the test posts the same event on an empty level and also expects it
        // cancelled.
        System.out.println("3. Vanilla portal spawn cancelled: "
                + MinecraftForge.EVENT_BUS.post(new BlockEvent.PortalSpawnEvent(level, inside)));

        System.out.println("4. Breaking crying obsidian");
        // crying still holds case 1's corner (2, 4, 0); on this level the SOUTH frame does not
        // reach that spot, so the crying obsidian stands alone.
        level.m_7731_(crying, Blocks.f_50723_.m_49966_(), 3);
        // The held item has no enchantments, so the stub EnchantmentHelper reports a Silk Touch
        // level of 0.
        boolean canceled = MinecraftForge.EVENT_BUS.post(
                new BlockEvent.BreakEvent(level, crying, new Player(new ItemStack(new Item()))));
        // The stub level never removes a block when a BreakEvent is posted, so air here means a
        // listener set it.
        System.out.println("   plain tool: cancelled " + canceled + ", block is air " + level.m_8055_(crying).m_60795_());
        // Put back because the plain-tool break left air.
        level.m_7731_(crying, Blocks.f_50723_.m_49966_(), 3);
        ItemStack silk = new ItemStack(new Item());
        // Level 1 Silk Touch, read back through the stub EnchantmentHelper's lookup of this map.
        silk.enchantments.put(Enchantments.f_44985_, 1);
        System.out.println("   Silk Touch: cancelled "
                + MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, crying, new Player(silk))));

        System.out.println("5. Frame right-clicked with another item");
        level = new ServerLevel();
        frame(level, Direction.EAST, false);
        // A fresh Item is a different item from flint and steel, so the result shows whether the
        // mod still cancels the click.
        canceled = light(level, new ItemStack(new Item()));
        System.out.println("   cancelled " + canceled + ", portal " + level.m_8055_(inside).m_60713_(Blocks.f_50142_));
    }

    /** Builds an obsidian frame around a 2 x 3 interior from (0, 1, 0); returns its top corner. */
    static BlockPos frame(Level level, Direction along, boolean withCrying) {
        // Overwritten on every frame cell, so it ends as the last one visited, x = 2 and y = 4:
        // the top corner on the far side.
        BlockPos corner = null;
        for (int x = -1; x <= 2; x++) {
            for (int y = 0; y <= 4; y++) {
                if (x == -1 || x == 2 || y == 0 || y == 4) {
                    // m_5484_ steps x blocks along the direction: EAST gives (x, y, 0) and SOUTH
                    // gives (0, y, x).
                    corner = new BlockPos(0, y, 0).m_5484_(along, x);
                    level.m_7731_(corner, Blocks.f_50080_.m_49966_(), 3);
                }
            }
        }
        // Swaps only that one top corner for crying obsidian, so the rest of the frame stays plain
        // obsidian.
        if (withCrying) level.m_7731_(corner, Blocks.f_50723_.m_49966_(), 3);
        return corner;
    }

    /** Right-clicks the top of the frame's bottom block under the interior; returns whether it was cancelled. */
    static boolean light(Level level, ItemStack item) {
        // Clicks the UP face of (0, 0, 0), the bottom frame block under the interior's first
        // column; the boolean is the bus's cancelled flag.
        return MinecraftForge.EVENT_BUS.post(
                new PlayerInteractEvent.RightClickBlock(level, new BlockPos(0, 0, 0), Direction.UP, item));
    }
}

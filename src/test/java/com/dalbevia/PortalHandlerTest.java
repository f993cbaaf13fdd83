/*
 * Checks the mod's portal rules end to end through the stub event bus: each test builds a frame
 * with Example.frame, right-clicks it with Example.light, then posts level tick or block events
 * and reads blocks, axes and explosions back from a fresh stub level. Registration happens once
 * for the whole class, so every test shares the same static bus and the same listeners. The
 * timings asserted here are the contract: with crying obsidian in the frame the portal fills on
 * the 40th END tick, and without it the portal fills at once and an explosion follows on the 30th.
 */
package com.dalbevia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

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
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PortalHandlerTest {
    /**
     * The interior cell above the clicked block (0, 0, 0), where a lit portal must appear.
     */
    private static final BlockPos INSIDE = new BlockPos(0, 1, 0);
    /**
     * Shared by all tests; only stacks of this exact Item count as flint and steel in the stub
     * ItemStack.
     */
    private static final ItemStack FLINT = new ItemStack(Items.f_42409_);

    /**
     * Runs once before all tests; the stub bus keeps every registration, so registering again
     * would deliver each event to the handler twice.
     */
    @BeforeAll
    static void loadMod() {
        new TearsofNether(new FMLJavaModLoadingContext());
        MinecraftForge.EVENT_BUS.register(PortalHandler.class);
    }

    /**
     * Posts one LevelTickEvent of the given phase per pass to the one level; a times of 0 posts
     * nothing.
     */
    private static void tick(Level level, TickEvent.Phase phase, int times) {
        for (int i = 0; i < times; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(phase, level));
        }
    }

    /**
     * Walks all six interior cells, 2 along the direction and 3 up from y = 1; a cell with no axis
     * property gives null in the stub BlockState and fails the comparison.
     */
    private static void assertPortal(Level level, Direction along, Direction.Axis axis) {
        for (int x = 0; x < 2; x++) {
            for (int y = 1; y <= 3; y++) {
                assertEquals(axis, level.m_8055_(new BlockPos(0, y, 0).m_5484_(along, x))
                        .getValue(NetherPortalBlock.f_54904_));
            }
        }
    }

    /**
     * With crying obsidian in the frame, 39 END ticks leave the corner crying and the interior
     * air; the 40th turns it to plain obsidian and fills the portal along X.
     */
    @Test
    void cryingObsidianCracksForFortyTicksThenThePortalFills() {
        ServerLevel level = new ServerLevel();
        BlockPos crying = Example.frame(level, Direction.EAST, true);
        // True means a listener cancelled the click; the test expects an accepted frame's click to
        // be cancelled.
        assertTrue(Example.light(level, FLINT));
        tick(level, TickEvent.Phase.END, 39);
        assertTrue(level.m_8055_(crying).m_60713_(Blocks.f_50723_));
        assertTrue(level.m_8055_(INSIDE).m_60795_());
        tick(level, TickEvent.Phase.END, 1);
        assertTrue(level.m_8055_(crying).m_60713_(Blocks.f_50080_));
        assertPortal(level, Direction.EAST, Direction.Axis.X);
    }

    /**
     * Without crying obsidian the SOUTH frame fills along Z as soon as it is lit, and the
     * explosion comes on the 30th END tick, not the 29th.
     */
    @Test
    void frameWithoutCryingObsidianFillsAtOnceThenExplodes() {
        ServerLevel level = new ServerLevel();
        Example.frame(level, Direction.SOUTH, false);
        assertTrue(Example.light(level, FLINT));
        assertPortal(level, Direction.SOUTH, Direction.Axis.Z);
        tick(level, TickEvent.Phase.END, 29);
        assertEquals(List.of(), level.explosions);
        tick(level, TickEvent.Phase.END, 1);
        // Explosion is a record, so this matches by position and power; List equality ignores that
        // one side is an ArrayList.
        assertEquals(List.of(new ServerLevel.Explosion(0.5, 2.5, 1.5, 3.0f)), level.explosions);
    }

    /**
     * A fresh empty level is enough: the vanilla spawn event is cancelled without any frame around
     * INSIDE.
     */
    @Test
    void vanillaPortalSpawnIsCancelled() {
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.PortalSpawnEvent(new ServerLevel(), INSIDE)));
    }

    /**
     * Breaking crying obsidian with an unenchanted tool is cancelled and the block becomes air;
     * with Silk Touch the break is left uncancelled.
     */
    @Test
    void cryingObsidianDropsOnlyWithSilkTouch() {
        ServerLevel level = new ServerLevel();
        level.m_7731_(INSIDE, Blocks.f_50723_.m_49966_(), 3);
        assertTrue(MinecraftForge.EVENT_BUS.post(
                new BlockEvent.BreakEvent(level, INSIDE, new Player(new ItemStack(new Item())))));
        // The stub level removes nothing on a BreakEvent, so this air was set by the listener.
        assertTrue(level.m_8055_(INSIDE).m_60795_());

        // Restored because the first break left air.
        level.m_7731_(INSIDE, Blocks.f_50723_.m_49966_(), 3);
        ItemStack silk = new ItemStack(new Item());
        silk.enchantments.put(Enchantments.f_44985_, 1);
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, INSIDE, new Player(silk))));
    }

    /**
     * Each case builds a fresh level and must neither cancel the click nor put a portal at INSIDE:
     * a wrong item, a client-side level, a frame missing a corner, an interior one block wide, and
     * fire inside or in front.
     */
    @Test
    void lightingThatDoesNothing() {
        ServerLevel notFlint = new ServerLevel();
        Example.frame(notFlint, Direction.EAST, false);
        assertNothingLit(notFlint, Example.light(notFlint, new ItemStack(new Item())));

        // A plain Level built with true reports itself as client side through m_5776_ and is not a
        // ServerLevel.
        Level client = new Level(true);
        Example.frame(client, Direction.EAST, false);
        assertNothingLit(client, Example.light(client, FLINT));

        ServerLevel missingCorner = new ServerLevel();
        Example.frame(missingCorner, Direction.EAST, false);
        // Air replaces the bottom corner on the near side, leaving a gap in the frame.
        missingCorner.m_7731_(new BlockPos(-1, 0, 0), Blocks.f_50016_.m_49966_(), 3);
        assertNothingLit(missingCorner, Example.light(missingCorner, FLINT));

        ServerLevel oneWide = new ServerLevel();
        Example.frame(oneWide, Direction.EAST, false);
        // Obsidian fills the second interior column at x = 1, leaving a space only one block wide.
        for (int y = 1; y <= 3; y++) oneWide.m_7731_(new BlockPos(1, y, 0), Blocks.f_50080_.m_49966_(), 3);
        assertNothingLit(oneWide, Example.light(oneWide, FLINT));

        ServerLevel fireInside = new ServerLevel();
        Example.frame(fireInside, Direction.EAST, false);
        // Fire goes in the far column's top interior cell, while INSIDE itself stays air.
        fireInside.m_7731_(new BlockPos(1, 3, 0), Blocks.f_50083_.m_49966_(), 3);
        assertNothingLit(fireInside, Example.light(fireInside, FLINT));

        ServerLevel fireInFront = new ServerLevel();
        Example.frame(fireInFront, Direction.EAST, false);
        // Fire sits right in the cell where the portal would start.
        fireInFront.m_7731_(INSIDE, Blocks.f_50083_.m_49966_(), 3);
        assertNothingLit(fireInFront, Example.light(fireInFront, FLINT));
    }

    /**
     * Checks both results: the click went uncancelled and INSIDE holds no portal.
     */
    private static void assertNothingLit(Level level, boolean canceled) {
        assertFalse(canceled);
        assertFalse(level.m_8055_(INSIDE).m_60713_(Blocks.f_50142_));
    }

    /**
     * The crying obsidian is removed after 20 ticks, and the interior must still be air after 60
     * END ticks in total, well past the usual 40.
     */
    @Test
    void removingTheCryingObsidianBeforeTickFortyStopsThePortal() {
        ServerLevel level = new ServerLevel();
        BlockPos crying = Example.frame(level, Direction.EAST, true);
        Example.light(level, FLINT);
        tick(level, TickEvent.Phase.END, 20);
        level.m_7731_(crying, Blocks.f_50016_.m_49966_(), 3);
        tick(level, TickEvent.Phase.END, 40);
        assertTrue(level.m_8055_(INSIDE).m_60795_());
    }

    @Test
    void onlyEndTicksOfItsOwnLevelMoveTheTimer() {
        ServerLevel level = new ServerLevel();
        BlockPos crying = Example.frame(level, Direction.EAST, true);
        Example.light(level, FLINT);
        tick(level, TickEvent.Phase.START, 40);
        tick(new ServerLevel(), TickEvent.Phase.END, 40);
        tick(level, TickEvent.Phase.END, 39);
        assertTrue(level.m_8055_(crying).m_60713_(Blocks.f_50723_));
        tick(level, TickEvent.Phase.END, 1);
        assertPortal(level, Direction.EAST, Direction.Axis.X);
    }
}

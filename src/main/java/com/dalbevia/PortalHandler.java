package com.dalbevia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Every handler here is static, and TearsofNether.MODID ties these subscriptions to that mod.
 */
@Mod.EventBusSubscriber(modid = TearsofNether.MODID)
public class PortalHandler {

    // Ticks the crying obsidian cracks before it turns into obsidian and the portal appears.
    // 40 ticks ≈ 2 seconds.
    private static final int CONVERSION_TICKS = 40;

    // Ticks between lighting a frame without crying obsidian and its explosion.
    // 30 ticks ≈ 1.5 seconds.
    private static final int EXPLOSION_DELAY_TICKS = 30;

    // ── Pending explosions ──

    private static class PendingExplosion {
        final ServerLevel level;
        final BlockPos center;
        final FrameData frame;
        int ticksRemaining;

        PendingExplosion(ServerLevel level, BlockPos center, FrameData frame) {
            this.level = level;
            this.center = center;
            this.frame = frame;
            this.ticksRemaining = EXPLOSION_DELAY_TICKS;
        }
    }

    /**
     * Shared by all levels. Each entry carries its level, so a level's tick counts down only its
     * own entries.
     */
    private static final List<PendingExplosion> PENDING_EXPLOSIONS = new ArrayList<>();

    // ── Pending conversions ──

    private static class PendingConversion {
        final ServerLevel level;
        final BlockPos cryingPos;
        final FrameData frame;
        int ticksRemaining;

        PendingConversion(ServerLevel level, BlockPos cryingPos, FrameData frame) {
            this.level = level;
            this.cryingPos = cryingPos;
            this.frame = frame;
            this.ticksRemaining = CONVERSION_TICKS;
        }
    }

    /**
     * Shared by all levels like PENDING_EXPLOSIONS. A second click during a countdown can queue a
     * second entry for the same block. It is dropped once the first entry turns that block into
     * obsidian, because its per-tick check then fails.
     */
    private static final List<PendingConversion> PENDING_CONVERSIONS = new ArrayList<>();

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Counting only in END keeps the countdown at one step per level tick, not two.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;

        // ── Tick pending delayed explosions ──
        Iterator<PendingExplosion> expIter = PENDING_EXPLOSIONS.iterator();
        while (expIter.hasNext()) {
            PendingExplosion pending = expIter.next();
            // Entries from other levels wait untouched, so the delay is measured in ticks of the
            // level the frame is in.
            if (pending.level != serverLevel) continue;
            pending.ticksRemaining--;
            if (pending.ticksRemaining <= 0) {
                // The +0.5 offsets place the blast at the middle of the centre block, not at its
                // corner.
                serverLevel.m_254849_(null,
                        pending.center.m_123341_() + 0.5,
                        pending.center.m_123342_() + 0.5,
                        pending.center.m_123343_() + 0.5,
                        3.0f, Level.ExplosionInteraction.BLOCK);
                // Removing through the iterator keeps the loop valid while the list shrinks.
                expIter.remove();
            }
        }

        // ── Tick pending conversions ──
        Iterator<PendingConversion> iter = PENDING_CONVERSIONS.iterator();
        while (iter.hasNext()) {
            PendingConversion pending = iter.next();
            if (pending.level != serverLevel) continue;

            // If the crying obsidian was destroyed or replaced before the timer ran out,
            // cancel the conversion — no nether portal appears.
            if (!serverLevel.m_8055_(pending.cryingPos).m_60713_(Blocks.f_50723_)) {
                iter.remove();
                continue;
            }

            // The count drops before the checks below, so the first tick sees 39. Particles then
            // fire at 39, 36, … 3 and 0, which is 14 times in all.
            pending.ticksRemaining--;

            // ── Cracking particles while it waits ──
            if (pending.ticksRemaining % 3 == 0) {
                spawnCrackingParticles(serverLevel, pending.cryingPos);
            }

            // ── Escalating sounds at ~0.25s, ~1s, ~1.6s ──
            if (pending.ticksRemaining == 35) {                          // phase 1 — early stress
                serverLevel.m_5594_(null, pending.cryingPos,
                        SoundEvents.f_144242_, SoundSource.BLOCKS, 0.7f, 1.3f);
            }
            if (pending.ticksRemaining == 20) {                          // phase 2 — escalation
                serverLevel.m_5594_(null, pending.cryingPos,
                        SoundEvents.f_144242_, SoundSource.BLOCKS, 0.9f, 0.9f);
            }
            if (pending.ticksRemaining == 8) {                           // phase 3 — last second
                serverLevel.m_5594_(null, pending.cryingPos,
                        SoundEvents.f_144242_, SoundSource.BLOCKS, 1.0f, 0.5f);
            }

            // ── Timer expired — morph into a vanilla obsidian block ──
            if (pending.ticksRemaining <= 0) {
                // Only the crying block is replaced. The rest of the frame still counts as frame
                // blocks, and fillPortal then fills only the interior.
                serverLevel.m_7731_(pending.cryingPos, Blocks.f_50080_.m_49966_(), 3);

                // ── Collapse/morph burst ──
                spawnConversionBurst(serverLevel, pending.cryingPos);
                serverLevel.m_5594_(null, pending.cryingPos,
                        SoundEvents.f_12288_, SoundSource.BLOCKS, 0.5f, 1.0f);

                // Place the nether portal
                fillPortal(serverLevel, pending.frame);
                iter.remove();
            }
        }
    }

    /**
     * Spawns particles around the crying obsidian block while it is cracking.
     */
    private static void spawnCrackingParticles(ServerLevel level, BlockPos pos) {
        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 0.5;
        double cz = pos.m_123343_() + 0.5;

        level.m_8767_(ParticleTypes.f_123786_,
                cx, cy + 0.4, cz,
                3,
                0.3, 0.3, 0.3, 0.0);

        level.m_8767_(ParticleTypes.f_123787_,
                cx, cy + 0.2, cz,
                2,
                0.25, 0.2, 0.25, 0.0);

        level.m_8767_(ParticleTypes.f_123746_,
                cx, cy, cz,
                1,
                0.4, 0.4, 0.4, 0.03);
    }

    /**
     * Spawns a particle burst when the crying obsidian turns into vanilla obsidian.
     */
    private static void spawnConversionBurst(ServerLevel level, BlockPos pos) {
        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 0.5;
        double cz = pos.m_123343_() + 0.5;

        level.m_8767_(ParticleTypes.f_123788_, cx, cy, cz,
                20, 0.5, 0.5, 0.5, 0.0);

        level.m_8767_(ParticleTypes.f_123745_, cx, cy, cz,
                12, 0.4, 0.4, 0.4, 0.06);

        level.m_8767_(ParticleTypes.f_123746_, cx, cy, cz,
                8, 0.5, 0.5, 0.5, 0.08);
    }

    /**
     * Cancel all vanilla/modded portal creation attempts.
     */
    @SubscribeEvent
    public static void onPortalSpawn(BlockEvent.PortalSpawnEvent event) {
        // Because every portal spawn event is cancelled, portals come only from fillPortal in this
        // class.
        event.setCanceled(true);
    }

    /**
     * On flint & steel right-click next to an empty spot in an obsidian frame:
     * - Crying obsidian on the frame → schedule a delayed conversion, then the portal
     * - No crying obsidian → light the portal now and schedule a delayed explosion
     * - No valid frame → do nothing
     */
    @SubscribeEvent
    public static void onFlintUse(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        ItemStack item = event.getItemStack();

        // Only server-side
        if (level.m_5776_()) return;

        // Must be flint & steel
        if (!item.m_150930_(Items.f_42409_)) return;

        // The position next to the clicked face must be empty, where fire would be placed
        BlockPos firePos = pos.m_121945_(event.getFace());
        // This cell is part of the interior, so the frame search starts from it.
        if (!level.m_8055_(firePos).m_60795_()) return;

        // Must be adjacent to at least one obsidian block
        if (!isNearObsidian(level, firePos)) return;

        // Search for a valid portal frame around the fire position
        FrameData frame = findFrame(level, firePos);
        if (frame == null) return;

        // The interior must already be empty
        if (!isInteriorClear(level, frame)) return;

        // ── Check for Crying Obsidian on the frame ──
        BlockPos cryingPos = findCryingObsidianOnFrame(level, frame);

        // Example: with width 4 and height 5, the centre is 2 blocks along horizontal and 2 up
        // from bottomLeftInterior.
        if (cryingPos == null) {
            // ── FAILED ACTIVATION — no crying obsidian ──
            BlockPos frameCenter = frame.bottomLeftInterior
                    .m_5484_(frame.horizontal, frame.width / 2)
                    .m_6630_(frame.height / 2);

            // 1. Fill the portal right away
            fillPortal(level, frame);

            // 2. Queue an explosion at the frame center after EXPLOSION_DELAY_TICKS
            PENDING_EXPLOSIONS.add(new PendingExplosion((ServerLevel) level, frameCenter, frame));

            // Cancelling keeps flint and steel from adding its own effect on top of the portal.
            event.setCanceled(true);
            return;
        }

        // ── FULL CONVERSION FLOW — cancel the vanilla flint & steel action ──
        event.setCanceled(true);

        // ── Queue a DELAYED conversion — the portal waits until the crack fully resolves ──
        PENDING_CONVERSIONS.add(new PendingConversion((ServerLevel) level, cryingPos, frame));
    }

    /**
     * If somebody breaks crying obsidian without Silk Touch,
     * it is removed without dropping anything.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        LevelAccessor level = event.getLevel();
        BlockPos pos = event.getPos();
        Player player = event.getPlayer();

        // Only the crying block is handled. All other breaks go ahead unchanged.
        if (!level.m_8055_(pos).m_60713_(Blocks.f_50723_)) return;

        ItemStack tool = player.m_21205_();
        int silkTouchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool);

        // A level of 0 means no Silk Touch. The break is cancelled and the block is replaced
        // directly, so nothing drops. With Silk Touch the normal break runs.
        if (silkTouchLevel <= 0) {
            event.setCanceled(true);
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    // ── Portal frame discovery ──

    private static FrameData findFrame(LevelAccessor level, BlockPos origin) {
        // EAST is tried first, so a spot that fits both orientations becomes an EAST-facing frame.
        // Only EAST or SOUTH ever reaches FrameData.
        FrameData xFrame = tryFindFrame(level, origin, Direction.EAST);
        if (xFrame != null) return xFrame;
        return tryFindFrame(level, origin, Direction.SOUTH);
    }

    /**
     * All six neighbours are checked, including above and below, and both frame block types count.
     */
    private static boolean isNearObsidian(LevelAccessor level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockState state = level.m_8055_(pos.m_121945_(dir));
            if (state.m_60713_(Blocks.f_50080_) || state.m_60713_(Blocks.f_50723_)) {
                return true;
            }
        }
        return false;
    }

    private static FrameData tryFindFrame(LevelAccessor level, BlockPos origin, Direction horizontal) {
        BlockPos interior = origin;

        // The walk down and the walk left each move at most 21 blocks, which limits the search on
        // open ground.
        int downLimit = 0;
        while (isInteriorBlock(level, interior.m_7495_()) && downLimit++ < 21) {
            interior = interior.m_7495_();
        }

        Direction left = horizontal.m_122424_();
        int sideLimit = 0;
        while (isInteriorBlock(level, interior.m_121945_(left)) && sideLimit++ < 21) {
            interior = interior.m_121945_(left);
        }

        BlockPos bottomLeftInterior = interior;

        int width = 0;
        // The count stops at 22 at most. Reaching 22 means no side wall was found, and the range
        // check below rejects it.
        while (width <= 21 && isInteriorBlock(level, bottomLeftInterior.m_5484_(horizontal, width))) {
            width++;
        }

        int height = 0;
        // Height is measured only in the leftmost interior column. isValidFrame then checks the
        // full border.
        while (height <= 21 && isInteriorBlock(level, bottomLeftInterior.m_6630_(height))) {
            height++;
        }

        // Accepted sizes are widths 2–21 and heights 3–21, measured inside the frame.
        if (width < 2 || width > 21) return null;
        if (height < 3 || height > 21) return null;

        if (!isValidFrame(level, bottomLeftInterior, horizontal, width, height)) {
            return null;
        }

        return new FrameData(bottomLeftInterior, horizontal, width, height);
    }

    private static boolean isValidFrame(LevelAccessor level, BlockPos bottomLeftInterior,
                                        Direction horizontal, int width, int height) {
        Direction left = horizontal.m_122424_();

        // Running from -1 to width/height includes the corners, so corners must be frame blocks
        // too. Example: with width 2 and height 3, 18 cells are checked, 14 of them distinct.
        for (int x = -1; x <= width; x++) {
            if (!isFrameBlock(level, bottomLeftInterior.m_5484_(horizontal, x).m_7495_())) return false;
            if (!isFrameBlock(level, bottomLeftInterior.m_5484_(horizontal, x).m_6630_(height))) return false;
        }

        for (int y = -1; y <= height; y++) {
            if (!isFrameBlock(level, bottomLeftInterior.m_121945_(left).m_6630_(y))) return false;
            if (!isFrameBlock(level, bottomLeftInterior.m_5484_(horizontal, width).m_6630_(y))) return false;
        }

        return true;
    }

    private static boolean isInteriorClear(LevelAccessor level, FrameData frame) {
        // This check is stricter than isInteriorBlock. Cells that let the search pass can still
        // make the frame fail here unless they are empty.
        for (int x = 0; x < frame.width; x++) {
            for (int y = 0; y < frame.height; y++) {
                BlockPos check = frame.bottomLeftInterior.m_5484_(frame.horizontal, x).m_6630_(y);
                if (!level.m_8055_(check).m_60795_()) return false;
            }
        }
        return true;
    }

    /** Returns the position of the first Crying Obsidian on the frame border, or null if absent. */
    private static BlockPos findCryingObsidianOnFrame(LevelAccessor level, FrameData frame) {
        Direction left = frame.horizontal.m_122424_();

        // Bottom and top edges
        for (int x = -1; x <= frame.width; x++) {
            BlockPos bottom = frame.bottomLeftInterior.m_5484_(frame.horizontal, x).m_7495_();
            BlockPos top = frame.bottomLeftInterior.m_5484_(frame.horizontal, x).m_6630_(frame.height);
            if (level.m_8055_(bottom).m_60713_(Blocks.f_50723_)) return bottom;
            if (level.m_8055_(top).m_60713_(Blocks.f_50723_)) return top;
        }

        // Left and right edges
        for (int y = -1; y <= frame.height; y++) {
            BlockPos leftPos = frame.bottomLeftInterior.m_121945_(left).m_6630_(y);
            BlockPos rightPos = frame.bottomLeftInterior.m_5484_(frame.horizontal, frame.width).m_6630_(y);
            if (level.m_8055_(leftPos).m_60713_(Blocks.f_50723_)) return leftPos;
            if (level.m_8055_(rightPos).m_60713_(Blocks.f_50723_)) return rightPos;
        }

        return null;
    }

    private static void fillPortal(LevelAccessor level, FrameData frame) {
        // findFrame yields only EAST or SOUTH, so in practice EAST maps to X and SOUTH maps to Z.
        Direction.Axis axis = (frame.horizontal == Direction.EAST || frame.horizontal == Direction.WEST)
                ? Direction.Axis.X : Direction.Axis.Z;

        for (int x = 0; x < frame.width; x++) {
            for (int y = 0; y < frame.height; y++) {
                BlockPos placePos = frame.bottomLeftInterior.m_5484_(frame.horizontal, x).m_6630_(y);
                level.m_7731_(placePos,
                        Blocks.f_50142_.m_49966_()
                                .m_61124_(NetherPortalBlock.f_54904_, axis),
                        18);
            }
        }
    }

    // ── Block type helpers ──

    private static boolean isFrameBlock(LevelAccessor level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(Blocks.f_50080_) || state.m_60713_(Blocks.f_50723_);
    }

    /**
     * The search may pass through empty cells and one other block type. Only isInteriorClear
     * requires the interior to be fully empty.
     */
    private static boolean isInteriorBlock(LevelAccessor level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60795_() || state.m_60713_(Blocks.f_50083_);
    }

    // ── Data class ──

    private static class FrameData {
        /**
         * This is the lowest interior cell on the side opposite horizontal. Width runs along
         * horizontal and height runs upward, both excluding the border.
         */
        private final BlockPos bottomLeftInterior;
        private final Direction horizontal;
        private final int width;
        private final int height;

        private FrameData(BlockPos bottomLeftInterior, Direction horizontal, int width, int height) {
            this.bottomLeftInterior = bottomLeftInterior;
            this.horizontal = horizontal;
            this.width = width;
            this.height = height;
        }
    }
}

// Stand-in for Minecraft's Blocks: the ones the mod reads and places.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block(); // air
    public static final Block f_50080_ = new Block(); // obsidian
    public static final Block f_50723_ = new Block(); // crying obsidian
    public static final Block f_50083_ = new Block(); // fire
    public static final Block f_50142_ = new NetherPortalBlock();
}

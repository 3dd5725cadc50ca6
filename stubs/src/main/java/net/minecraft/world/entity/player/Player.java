// Stand-in for Minecraft's Player: what a payload context hands the handler.
package net.minecraft.world.entity.player;

public abstract class Player {
}

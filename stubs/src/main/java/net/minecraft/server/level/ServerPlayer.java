// Stand-in for Minecraft's ServerPlayer: a name, a UUID made from it, game-master rights or not, and the
// system messages received, printed and kept.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	private final ServerLevel level;
	private final String name;
	private final boolean gameMaster;
	private final List<String> receivedMessages = new ArrayList<>();

	public ServerPlayer(ServerLevel level, String name, boolean gameMaster) {
		this.level = level;
		this.name = name;
		this.gameMaster = gameMaster;
	}

	/**
	 * Derived from the name alone, so equal names give the same UUID; Minecraft takes the UUID
	 * from the player's profile.
	 */
	public UUID getUUID() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public Component getName() {
		return Component.literal(name);
	}

	public boolean canUseGameMasterBlocks() {
		return gameMaster;
	}

	public ServerLevel level() {
		return level;
	}

	public ServerLevel serverLevel() {
		return level;
	}

	public void sendSystemMessage(Component message) {
		System.out.println("[to " + name + "] " + message.getString());
		receivedMessages.add(message.getString());
	}

	public List<String> getReceivedMessages() {
		return receivedMessages;
	}
}

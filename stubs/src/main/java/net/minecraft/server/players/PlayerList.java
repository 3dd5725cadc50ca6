// Stand-in for Minecraft's PlayerList: the players on the server, by UUID.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

	public void placeNewPlayer(ServerPlayer player) {
		players.put(player.getUUID(), player);
	}

	public ServerPlayer getPlayer(UUID id) {
		return players.get(id);
	}
}

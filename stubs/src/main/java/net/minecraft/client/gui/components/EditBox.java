// Stand-in for Minecraft's EditBox: a labelled text field a user types into.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class EditBox {
	private final Component message;
	private String value;

	public EditBox(Component message, String value) {
		this.message = message;
		this.value = value;
	}

	public Component getMessage() {
		return message;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

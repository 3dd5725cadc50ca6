/*
 * Split save limits: an area with any axis above 64 is cut into regions of at most 64 blocks per
 * axis.
 */
package obrivia.structureblockexpansion.save;

public final class StructureSaveSettings {
	public static final int SPLIT_THRESHOLD = 64;
	public static final int REGION_SIZE = 64;

	private StructureSaveSettings() {
	}
}

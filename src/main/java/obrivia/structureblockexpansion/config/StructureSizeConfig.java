/*
 * Defines the server config spec for the structure block limits, under the "structure_block"
 * section. Two integer settings are defined, each capped at 400 with a default of 400. The static
 * accessors return their current values.
 */
package obrivia.structureblockexpansion.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class StructureSizeConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.IntValue MAX_STRUCTURE_SIZE;
    public static final ModConfigSpec.IntValue MAX_STRUCTURE_OFFSET;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("structure_block");

        // The lower bound of 1 rules out a zero-size axis.
        MAX_STRUCTURE_SIZE = builder
                .comment("Maximum structure size per axis.")
                .defineInRange("max_structure_size", 400, 1, 400);

        // Unlike size, an offset may be 0.
        MAX_STRUCTURE_OFFSET = builder
                .comment("Maximum structure offset per axis.")
                .defineInRange("max_structure_offset", 400, 0, 400);

        builder.pop();

        // SPEC is built only after both values are defined and the section is popped, so it
        // contains both keys.
        SPEC = builder.build();
    }

    public static int maxStructureSize() {
        return MAX_STRUCTURE_SIZE.get();
    }

    public static int maxStructureOffset() {
        return MAX_STRUCTURE_OFFSET.get();
    }
}

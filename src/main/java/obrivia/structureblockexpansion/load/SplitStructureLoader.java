/*
 * Loads a split structure for a structure block, using that block's settings. First it resizes the
 * block to the full size recorded in the index. Then it places each part template on a grid of
 * regionSize steps from the block's structure origin. Mirror, rotation, entity handling, integrity
 * and seed all come from the block entity. Each step logs to standard output, and any failure
 * returns false so that the caller can fall back.
 */
package obrivia.structureblockexpansion.load;

import obrivia.structureblockexpansion.save.SplitStructureIndex;
import obrivia.structureblockexpansion.save.SplitStructureIndexIO;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockRotProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public final class SplitStructureLoader {
    private SplitStructureLoader() {
    }

    /**
     * The result is printed on every call, including the call made inside loadSplitStructure.
     */
    public static boolean hasSplitIndex(ServerLevel level, ResourceLocation baseName) {
        boolean exists = SplitStructureIndexIO.indexExists(level, baseName);
        System.out.println("[StructureBlockExpansion] Split index exists for " + baseName + ": " + exists);
        return exists;
    }

    /**
     * Returns true only after every part is placed. It returns false for a blank name, a missing
     * or unreadable index, or a missing part.
     */
    public static boolean loadSplitStructure(ServerLevel level, StructureBlockEntity structureBlock) {
        String rawName = structureBlock.getStructureName();
        System.out.println("[StructureBlockExpansion] Requested split load for raw name: " + rawName);
        if (rawName == null || rawName.isBlank()) {
            System.out.println("[StructureBlockExpansion] Aborting split load: blank structure name");
            return false;
        }

        ResourceLocation baseName = ResourceLocation.parse(rawName);
        System.out.println("[StructureBlockExpansion] Parsed base name: " + baseName);

        if (!hasSplitIndex(level, baseName)) {
            System.out.println("[StructureBlockExpansion] No split index found for " + baseName);
            return false;
        }

        SplitStructureIndex index;
        try {
            index = SplitStructureIndexIO.loadIndex(level, baseName);
            System.out.println("[StructureBlockExpansion] Loaded split index for " + baseName +
                    " totalSize=" + index.totalSizeX() + "," + index.totalSizeY() + "," + index.totalSizeZ() +
                    " regionSize=" + index.regionSize() +
                    " regions=" + index.regionsX() + "x" + index.regionsY() + "x" + index.regionsZ());
        } catch (Exception ex) {
            System.out.println("[StructureBlockExpansion] Failed to load split index for " + baseName);
            ex.printStackTrace();
            return false;
        }

        // The new size is set before any part is placed, so it stays even if a later part is
        // missing. setChanged marks the block entity so the size is saved.
        structureBlock.setStructureSize(new Vec3i(index.totalSizeX(), index.totalSizeY(), index.totalSizeZ()));
        structureBlock.setChanged();

        // The structure position is relative to the block: a block at (100, 64, 100) with offset
        // (0, 1, 0) gives (100, 65, 100).
        BlockPos basePlacementPos = structureBlock.getBlockPos().offset(structureBlock.getStructurePos());

        System.out.println("[StructureBlockExpansion] Base placement pos: " + basePlacementPos);

        StructureTemplateManager templateManager = level.getStructureManager();

        // If any region count is 0, the loops place nothing and the method still returns true.
        for (int rx = 0; rx < index.regionsX(); rx++) {
            for (int ry = 0; ry < index.regionsY(); ry++) {
                for (int rz = 0; rz < index.regionsZ(); rz++) {
                    ResourceLocation partName = ResourceLocation.fromNamespaceAndPath(
                            baseName.getNamespace(),
                            baseName.getPath() + "__" + rx + "_" + ry + "_" + rz
                    );
                    System.out.println("[StructureBlockExpansion] Looking for split part: " + partName);

                    Optional<StructureTemplate> optionalTemplate = templateManager.get(partName);
                    // Parts placed before the missing one remain in the world.
                    if (optionalTemplate.isEmpty()) {
                        System.out.println("[StructureBlockExpansion] Missing split structure part: " + partName);
                        return false;
                    }

                    StructureTemplate template = optionalTemplate.get();

                    // With regionSize 32, part __2_1_0 lands at basePlacementPos + (64, 32, 0)
                    // before mirror and rotation, which turn this offset as they turn the blocks.
                    BlockPos relativeOffset = new BlockPos(
                            rx * index.regionSize(),
                            ry * index.regionSize(),
                            rz * index.regionSize()
                    );
                    // The turn uses the block entity's mirror and rotation, the same ones passed
                    // to the placement settings below.
                    relativeOffset = StructureTemplate.transform(relativeOffset, structureBlock.getMirror(), structureBlock.getRotation(), BlockPos.ZERO);
                    BlockPos placementPos = basePlacementPos.offset(relativeOffset);

                    System.out.println("[StructureBlockExpansion] Placing part " + partName +
                            " at " + placementPos +
                            " relativeOffset=" + relativeOffset +
                            " templateSize=" + template.getSize());

                    StructurePlaceSettings settings = new StructurePlaceSettings()
                            .setMirror(structureBlock.getMirror())
                            .setRotation(structureBlock.getRotation())
                            .setIgnoreEntities(structureBlock.isIgnoreEntities());

                    // At integrity 1.0 or above, no processor is added. Each part gets a fresh
                    // random from the block's seed, so the removal pattern repeats per part.
                    if (structureBlock.getIntegrity() < 1.0F) {
                        settings.clearProcessors()
                                .addProcessor(new BlockRotProcessor(Mth.clamp(structureBlock.getIntegrity(), 0.0F, 1.0F)))
                                .setRandom(StructureBlockEntity.createRandom(structureBlock.getSeed()));
                    }

                    // UPDATE_CLIENTS sends changes to clients without neighbour updates. Each part
                    // rotates around its own placementPos, where its turned offset put it.
                    template.placeInWorld(level, placementPos, placementPos, settings, StructureBlockEntity.createRandom(structureBlock.getSeed()), Block.UPDATE_CLIENTS);
                }
            }
        }

        System.out.println("[StructureBlockExpansion] Split load complete for " + baseName);
        return true;
    }
}

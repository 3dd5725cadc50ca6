/*
 * Places a saved structure into a server level, either as one template or as a grid of split part
 * templates. The split path is chosen whenever SplitStructureIndexIO reports an index for the
 * name. The convenience overloads only pack their arguments into a StructurePlacementRequest and
 * hand it to placeStructure(level, request). That method then routes to the split or vanilla
 * placer. Both placers build the same placement settings from the request, and both report failure
 * through a false return rather than an exception.
 */
package obrivia.structureblockexpansion.api;

import obrivia.structureblockexpansion.save.SplitStructureIndex;
import obrivia.structureblockexpansion.save.SplitStructureIndexIO;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockRotProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Public API for other mods to load structures in a saved world.
 *
 * <p>This API operates on structure template names and uses this mod's
 * normal + split structure loading.</p>
 */
public final class StructureBlockExpansionLoaderAPI {
    private StructureBlockExpansionLoaderAPI() {
    }

    /**
     * Only the presence of the index is checked here, so true does not mean that every part
     * template can be found.
     */
    public static boolean hasSplitStructure(ServerLevel level, ResourceLocation structureName) {
        return SplitStructureIndexIO.indexExists(level, structureName);
    }

    /**
     * The split path wins when an index exists, and a failed split placement returns false without
     * trying the single template.
     */
    public static boolean placeStructure(ServerLevel level, StructurePlacementRequest request) {
        if (hasSplitStructure(level, request.structureName())) {
            return placeSplitStructure(level, request);
        }

        return placeVanillaStructure(level, request);
    }

    /**
     * Returns false only when the template manager has no template of that name; otherwise it
     * places the template and returns true.
     */
    public static boolean placeVanillaStructure(ServerLevel level, StructurePlacementRequest request) {
        StructureTemplateManager templateManager = level.getStructureManager();
        Optional<StructureTemplate> optionalTemplate = templateManager.get(request.structureName());
        if (optionalTemplate.isEmpty()) {
            return false;
        }

        StructureTemplate template = optionalTemplate.get();

        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setMirror(request.mirror())
                .setRotation(request.rotation())
                .setIgnoreEntities(request.ignoreEntities());

        // At integrity 1.0 or above, no processor is added. Below it, the clamp keeps the value in
        // 0..1, so a request with -0.5 becomes 0.
        if (request.integrity() < 1.0F) {
            settings.clearProcessors()
                    .addProcessor(new BlockRotProcessor(Mth.clamp(request.integrity(), 0.0F, 1.0F)))
                    .setRandom(StructureBlockEntity.createRandom(request.seed()));
        }

        // UPDATE_CLIENTS sends changes to clients without neighbour updates. The same position is
        // passed as origin and pivot, so rotation and mirror turn around placementPos.
        template.placeInWorld(level, request.placementPos(), request.placementPos(), settings, StructureBlockEntity.createRandom(request.seed()), Block.UPDATE_CLIENTS);
        return true;
    }

    /**
     * Any exception while reading the index is printed and gives false before anything is placed.
     */
    public static boolean placeSplitStructure(ServerLevel level, StructurePlacementRequest request) {
        SplitStructureIndex index;
        try {
            index = SplitStructureIndexIO.loadIndex(level, request.structureName());
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        StructureTemplateManager templateManager = level.getStructureManager();

        // Parts are visited x-major, then y, then z. If any region count is 0, nothing is placed
        // and true is still returned.
        for (int rx = 0; rx < index.regionsX(); rx++) {
            for (int ry = 0; ry < index.regionsY(); ry++) {
                for (int rz = 0; rz < index.regionsZ(); rz++) {
                    // Parts keep the base namespace, so part (1,0,2) of mymod:castle is looked up
                    // as mymod:castle__1_0_2.
                    ResourceLocation partName = ResourceLocation.fromNamespaceAndPath(
                            request.structureName().getNamespace(),
                            request.structureName().getPath() + "__" + rx + "_" + ry + "_" + rz
                    );

                    Optional<StructureTemplate> optionalTemplate = templateManager.get(partName);
                    // Parts placed in earlier iterations stay in the world when a later part is
                    // missing.
                    if (optionalTemplate.isEmpty()) {
                        return false;
                    }

                    StructureTemplate template = optionalTemplate.get();

                    // Parts sit on a regular grid in unrotated coordinates. With regionSize 48,
                    // part __1_0_2 goes at placementPos + (48, 0, 96) before the request's mirror
                    // and rotation, which turn this offset as they turn the blocks.
                    BlockPos relativeOffset = new BlockPos(
                            rx * index.regionSize(),
                            ry * index.regionSize(),
                            rz * index.regionSize()
                    );
                    // With pivot ZERO, CLOCKWISE_90 turns (48, 0, 96) into (-96, 0, 48), so the
                    // grid turns with the blocks.
                    relativeOffset = StructureTemplate.transform(relativeOffset, request.mirror(), request.rotation(), BlockPos.ZERO);

                    BlockPos placementPos = request.placementPos().offset(relativeOffset);

                    StructurePlaceSettings settings = new StructurePlaceSettings()
                            .setMirror(request.mirror())
                            .setRotation(request.rotation())
                            .setIgnoreEntities(request.ignoreEntities());

                    // Each part gets a fresh random from the same seed, so the integrity pattern
                    // starts over in every part.
                    if (request.integrity() < 1.0F) {
                        settings.clearProcessors()
                                .addProcessor(new BlockRotProcessor(Mth.clamp(request.integrity(), 0.0F, 1.0F)))
                                .setRandom(StructureBlockEntity.createRandom(request.seed()));
                    }

                    // Rotation and mirror apply to each part around its own placementPos, where
                    // its turned offset put it, so the parts meet as in the whole structure.
                    template.placeInWorld(level, placementPos, placementPos, settings, StructureBlockEntity.createRandom(request.seed()), Block.UPDATE_CLIENTS);
                }
            }
        }

        return true;
    }

    /**
     * Convenience overload using default placement settings and no random integrity processing.
     */
    public static boolean placeStructure(ServerLevel level, ResourceLocation structureName, BlockPos placementPos) {
        // No mirror or rotation, entities ignored, integrity 1.0 and seed 0.
        return placeStructure(level, StructurePlacementRequest.simple(structureName, placementPos));
    }

    public static boolean placeStructure(
            ServerLevel level,
            ResourceLocation structureName,
            BlockPos placementPos,
            Mirror mirror,
            Rotation rotation,
            boolean ignoreEntities,
            float integrity,
            long seed
    ) {
        // The arguments go into the request unchanged.
        return placeStructure(level, new StructurePlacementRequest(structureName, placementPos, mirror, rotation, ignoreEntities, integrity, seed));
    }
}

package com.melverio.game.cityjumper.stars;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.sprites.DartStar;
import com.melverio.game.cityjumper.character.Waterman;
import com.melverio.game.cityjumper.scene.GameScene;

public class DartstarController extends BaseStarController {

    private Waterman actor;
    private GameScene world;


    public DartstarController(GameScene world, SpriteSheetList spriteSheets) {
        this.world = world;
        // The actor is given the same climber that supplies spawn data in start().
        this.actor = new Waterman(world, spriteSheets, world.getClimber());
    }


    @Override
    public void start() {
        // Facing and spawn position are read before the frame skip, so the actor starts from
        // the current values.
        actor.start(world.getClimber().isFacingLeft(), world.getClimber().getX(), world.getClimber().getY());

        world.getClimber().skipNextFrame();
    }


    @Override
    public Class getSpriteClass() {
        return DartStar.class;
    }

    @Override
    public StarType getType() {
        return StarType.Dartstar;
    }

    @Override
    public void tick() {
        // Forwards the per-frame tick to the actor.
        actor.update();
    }
}

package com.melverio.game.cityjumper.stars;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.sprites.MammalStar;
import com.melverio.game.cityjumper.character.Fireman;
import com.melverio.game.cityjumper.scene.GameScene;

public class MammalstarController extends BaseStarController {

    private Fireman actor;
    private GameScene world;

    public MammalstarController(GameScene world, SpriteSheetList spriteSheet) {
        this.world = world;
        // The actor is given the same climber that supplies spawn data in start().
        this.actor = new Fireman(world, spriteSheet, world.getClimber());
    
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
        return MammalStar.class;
    }

    @Override
    public StarType getType() {
        return StarType.Mammalstar;
    }

    @Override
    public void tick() {
        // Forwards the per-frame tick to the actor.
        actor.update();
    }
}

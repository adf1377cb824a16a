package com.melverio.game.cityjumper.stars;

import com.melverio.game.cityjumper.SpriteSheetList;
import com.melverio.game.cityjumper.actor.StarType;
import com.melverio.game.cityjumper.sprites.BirdStar2;
import com.melverio.game.cityjumper.character.Stoneman;
import com.melverio.game.cityjumper.scene.GameScene;

public class BirdstarController extends BaseStarController {
    
    private Stoneman actor;
    private GameScene world;

    public BirdstarController(GameScene world, SpriteSheetList spriteSheets) {
        this.world = world;
        // The actor is given the same climber that supplies spawn data in start().
        this.actor = new Stoneman(world, spriteSheets, world.getClimber());
    }

    @Override
    public void start() {
        // Unlike the other controllers, this one does not skip the climber's next frame.
        actor.start(world.getClimber().isFacingLeft(), world.getClimber().getX(), world.getClimber().getY());
    }

    @Override
    public Class getSpriteClass() {
        return BirdStar2.class;
    }

    @Override
    public StarType getType() {
        return StarType.Birdstar;
    }

    @Override
    public void tick() {
        // Forwards the per-frame tick to the actor.
        actor.update();
    }
    /**
     * Calls markHit() on the actor; no other state in this controller changes.
     */
    public void markHit() {
        actor.markHit();
    }


}

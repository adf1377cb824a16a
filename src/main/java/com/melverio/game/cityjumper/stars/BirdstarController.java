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
        // The actor is given the same gameOver() object that supplies spawn data in update().
        this.actor = new Stoneman(world, spriteSheets, world.gameOver());
    }

    @Override
    public void update() {
        // Unlike the other controllers, this one does not call advance() after starting the actor.
        actor.start(world.gameOver().isFacingLeft(), world.gameOver().getSpawnX(), world.gameOver().getSpawnY());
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
    public void resetActor() {
        actor.markHit();
    }


}

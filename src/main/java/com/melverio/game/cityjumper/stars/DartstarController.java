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
        // The actor is given the same gameOver() object that supplies spawn data in update().
        this.actor = new Waterman(world, spriteSheets, world.gameOver());
    }


    @Override
    public void update() {
        // Facing and spawn position are read before advance() is called, so the actor starts from
        // the current values.
        actor.start(world.gameOver().isFacingLeft(), world.gameOver().getSpawnX(), world.gameOver().getSpawnY());

        world.gameOver().advance();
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

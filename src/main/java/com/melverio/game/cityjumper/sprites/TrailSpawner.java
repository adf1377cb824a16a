/*
 * Emits scrolling stars from points on an arc around a centre, each moving outward along its own
 * angle. configure must run first because it sets the arc and the speed of 0.35, and until then
 * speed and radius are 0.
 */
package com.melverio.game.cityjumper.sprites;

import com.melverio.game.cityjumper.scene.GameScene;

public class TrailSpawner {

	private float centerX;
	private float centerY;
	private float startAngle;
	private float endAngle;
	private float radius;
	private GameScene world;
	private float speed;

	public TrailSpawner(GameScene world) {
		this.world = world;
	}

	public void spawnAll() {
		// nextInt(3) gives 0 to 2 and the loop is inclusive, so one to three stars are spawned,
		// each delayed 200 to 399 units after the previous one.
		int points = world.getRandom().nextInt(3);
		float delay = 0;
		for (int i = 0; i <= points; i++) {
			spawnAt(delay);
			delay += world.getRandom().nextInt(200) + 200;
		}
	}

	public void spawnAt(float startDelay) {
		// random angle between startAngle and endAngle
		float angle = startAngle + world.getRandom().nextFloat()
				* (endAngle - startAngle);
		// The angle goes to Math.sin and Math.cos, so it is in radians, and the velocity points
		// the same way as the start offset from the centre.
		float vy = (float) (Math.sin(angle) * speed);
		float vx = (float) (Math.cos(angle) * speed);
		float y = (float) (Math.sin(angle) * radius + centerY);
		float x = (float) (Math.cos(angle) * radius + centerX);
		world.addObject(world.getSpritePool().obtainScrollingStar(x, y, vx, vy, startDelay));
	}

	public void configure(float centerX, float centerY, float startAngle,
			float endAngle, float radius) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.radius = radius;
		speed = 0.35F;
	}

}

/*
 * Lists the movement and transformation states of the climbing actor.
 */
package com.melverio.game.cityjumper.actor;

public enum ActorState{
	Climb, Jump, TransStoneman, TransWaterman, TransFireman, Falldown, Dispear
}

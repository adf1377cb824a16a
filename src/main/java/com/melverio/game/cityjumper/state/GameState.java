/*
 * Lists the screens the game can be in, each with a fixed index and a lowercase label equal to its
 * name.
 */
package com.melverio.game.cityjumper.state;

public enum GameState {

    cover(0, "cover"),

    game(1, "game"),

    help(2, "help"),

    loading(3, "loading"),

    gameover(4, "gameover"),

    gamestop(5, "gamestop");

    public String label;

    public int index;

    GameState(int index, String label) {
        this.index = index;
        this.label = label;
    }

}

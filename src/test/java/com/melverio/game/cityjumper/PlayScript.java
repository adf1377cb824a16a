/*
 * Plays a text script against the launched game through GameDriver and its controller, one call
 * per line, so a session can be followed as printed output rather than assertions. After each step
 * it prints the state, then reports and clears any toast, open dialog or started activity, so the
 * next step starts with none pending.
 */
package com.melverio.game.cityjumper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start example: launches the game and plays the script named by -Dscript (default
 * examples/start.txt), one step a line: "frames N", "tap X Y" (window pixels), "type NAME" (into
 * the username box), "back", "pause", "resume". After each step it prints the activity's state,
 * the score during a run, and the texture files the last frame drew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PlayScript {

    @Test
    public void play() throws Exception {
        GameDriver game = new GameDriver();
        print("start", game);
        // A relative path resolves against the working directory of the test run.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "examples/start.txt")))) {
            // A blank line splits to a single empty string, which the check below skips along with
            // lines starting with "#".
            String[] step = line.trim().split("\\s+");
            if (step[0].isEmpty() || step[0].startsWith("#")) {
                continue;
            }
            switch (step[0]) {
            case "frames":
                // A missing or non-numeric count throws and ends the test.
                game.frames(Integer.parseInt(step[1]));
                break;
            case "tap":
                game.tap(Float.parseFloat(step[1]), Float.parseFloat(step[2]));
                break;
            case "type":
                // Drops "type " and keeps the rest of the trimmed line, inner spaces included; a
                // bare "type" line throws, since the line is shorter than five characters.
                game.activity.getUsernameEdit().setText(line.trim().substring(5));
                break;
            case "back":
                game.back();
                break;
            case "pause":
                game.controller.pause();
                break;
            case "resume":
                game.controller.resume();
                break;
            default:
                // An unknown word stops the whole script, not only the step.
                throw new IllegalArgumentException("unknown step: " + line);
            }
            print(line.trim(), game);
        }
    }

    private static void print(String step, GameDriver game) {
        // The score is printed only while a game scene exists.
        String score = game.activity.game != null ? " score=" + game.activity.game.getScore() : "";
        String finishing = game.activity.isFinishing() ? " finishing" : "";
        System.out.println(step + " -> state=" + game.state() + finishing + score + " drew=" + game.drawn());
        // What the step showed besides the GL view: a toast, a dialog, or an activity such as the
        // share chooser.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            // Reset so the same toast is not printed again after the next step.
            ShadowToast.reset();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + GameDriver.text(dialog.getWindow().getDecorView()));
            // Dismissed so the same dialog is not printed again after the next step.
            dialog.dismiss();
        }
        Intent started = shadowOf(game.activity).getNextStartedActivity();
        if (started != null) {
            // Only a chooser carries a wrapped intent; any other start prints just its action.
            Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("  started: " + started.getAction() + (shared == null ? ""
                    : " " + shared.getAction() + " " + shared.getType() + " text=" + shared.getStringExtra(Intent.EXTRA_TEXT)
                    + " stream=" + shared.getParcelableExtra(Intent.EXTRA_STREAM)));
        }
    }
}

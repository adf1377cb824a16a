package com.melverio.game.cityjumper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melverio.game.cityjumper.state.GameState;

class MainHandler extends Handler{
	
	final MainActivity activity;
	
	MainHandler(MainActivity mainActivity){
	
		this.activity = mainActivity;
	
	}

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:break;

        case R.id.msg_game_over:
            // A game-over message arriving while already paused is dropped, so the score is saved
            // and the panel shown once.
            if(activity.game.isResultShown())
                break;
            activity.saveBestScore();
            activity.game.showResult();
            activity.usernameEdit.setVisibility(View.VISIBLE);
            activity.setState(GameState.gameover);
            break;

        case R.id.msg_setContent:
            // Also reached from other threads via this handler, so overlay layout runs on the
            // handler's thread.
            activity.layoutOverlays();
            break;
        }
    }
}

/*
 * A door trigger sized by its constructor. When the hero touches it holding every ship piece of
 * the level, it freezes the hero and asks the shared LevelChanger for the next or secret level, or
 * fades to the post-boss cutscene. Otherwise it may show a reminder. The changer and play state
 * are static, so every door uses the latest constructor's.
 */
package com.tallevio.evilbones.mmm.objects;

import com.tallevio.evilbones.mmm.PostFinalBossCutsceneState;
import com.tallevio.evilbones.mmm.RmbsPlayState;
import com.tallevio.evilbones.mmm.utils.Constants;
import com.tallevio.evilbones.mmm.utils.MessagesProvider;

import org.flixel.FlxG;
import org.flixel.FlxObject;
import org.flixel.FlxSprite;
import org.flixel.event.IFlxCamera;

public class LevelDoor extends FlxSprite implements TouchActionSprite{
	private static LevelChanger lvlChanger;
	private static RmbsPlayState playState;
	private MessagesProvider mp = MessagesProvider.getInstance();
	public int direction;// 1: next level, 2: secret level, 3: final boss door
	public String secret = "";
	
	public LevelDoor(float x, float y, int h, int w, LevelChanger lc, int dir, String sec, RmbsPlayState r ){
		super(x,y);
		this.x = x;
		this.y = y;
		this.height = h;
		this.width = w;
		lvlChanger = lc;
		direction = dir;
		playState = r;
		secret = sec;
	}

	@Override
	public void execAction(FlxObject player, FlxObject actionObj) {
		// An exact match is required: with 3 pieces in the level, the hero needs exactly 3.
		// paralise stays set until LevelChanger's overview timer clears it.
		if (((Hero)player).shipPieces == lvlChanger.shipPiecesInLevel){
			((Hero)player).paralise = true;
			playState.cleanTopMessage();
			if(direction == Constants.NEXT_LEVEL_DOOR) lvlChanger.changeLevel(true);
			else if(direction == Constants.SECRET_LEVEL_DOOR)
				lvlChanger.goToSecret(secret);
			else if(direction == Constants.END_LEVEL_DOOR){//FINAL_BOSS door
				// The hero is neither updated nor drawn during the 1 s fade.
				player.exists = false;
				FlxG.fade(FlxG.BLACK, 1.0f, new IFlxCamera() {
					@Override
					public void callback() {
						FlxG.switchState(new PostFinalBossCutsceneState());
					}
				});
			}
		} else if (playState.topMessageFlag){
			playState.writeTopMessage(mp.findShipPieces, 5.0f, false);
		}
	}

}

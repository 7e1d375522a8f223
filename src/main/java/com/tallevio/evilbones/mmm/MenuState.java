/*
 * Builds the main menu screen: create adds the background, starts the menu music and stacks five
 * buttons, each set up by armaStaticBtn and resized by scaleBtn. The continue target is chosen
 * once, at creation, from a level stored in the "mmm.pref" save, falling back to the intro. The
 * language button toggles the language, saves it and relabels every button through reloadLang.
 * update restarts the menu music when the current track is no longer active.
 */
package com.tallevio.evilbones.mmm;

import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsMenuButton;

import org.flixel.FlxButton;
import org.flixel.FlxG;
import org.flixel.FlxPoint;
import org.flixel.FlxSave;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxButton;
import org.flixel.event.IFlxTimer;

public class MenuState extends FlxState {
	



	private final FlxButton continueBtn = new RmbsMenuButton(0,0, "ll");
	private final FlxButton startBtn = new RmbsMenuButton(0,0, "ll");
	private final FlxButton languageBtn = new RmbsMenuButton(0,0, "ll");
	private final FlxButton achievementsBtn = new RmbsMenuButton(0,0, "ll");
	private final FlxButton rateBtn = new RmbsMenuButton(0,0, "ll");
	private FlxTimer timer = new FlxTimer();
	MessagesProvider mp = MessagesProvider.getInstance();
	
	
	
	
	
	
	/**
	 * Scaling runs last because scaleBtn multiplies the width and height that loadGraphic has just
	 * set from the 110 by 15 frame.
	 */
	private void armaStaticBtn(FlxButton btn, int xPos, int yPos, String label, IFlxButton callback, float scale)
	{
		btn.x=xPos; btn.y=yPos;
		btn.label.setText(label);
		
		btn.onDown = callback;
		
		// white
		btn.label.setColor(FlxG.WHITE);
		
		
		btn.label.setFormat("fonts/alterebro-pixel-font.ttf", 28);
		
		
		
		btn.loadGraphic("atlas/fudge.atlas:btnFrame", false, false, 110, 15);
		btn.labelOffset=new FlxPoint(-1,3);
		scaleBtn(btn, scale);
	}
	
	@Override
	public void update()
	{
		super.update();
		
		
		// Any exception from playMusic is ignored, so the menu keeps running without music.
		if (FlxG.music != null && !FlxG.music.active)
		{
			try {
				FlxG.playMusic("sounds/menu.ogg");
			}
			catch (Exception e)
			{
				
			}
			
		}
	}
	
	
	@Override
	public void create()
	{
		int xPos=FlxG.width/2-30;
		int yPos=30;
		float btnScale = 0.65F;
		FlxG.playMusic("sounds/menu.ogg");
		armaStaticBtn(startBtn, xPos, yPos, mp.startGame, new IFlxButton() {
			@Override
			public void callback() {
				FlxG.switchState(new IntroCinematicState());
			}
		},btnScale);
		FlxSprite bkg = new FlxSprite(0,0,"atlas/fudge.atlas:menu");
		add(bkg);
		// This overrides the xPos and yPos passed above, and every other button is placed relative
		// to these coordinates.
		startBtn.x = FlxG.width/2-36;
		startBtn.y=23;
		
		// Gap between buttons: button n sits at startBtn.y + (height + 10) * n, e.g. height 15 *
		// 0.65 = 9.75 puts continue at 23 + 19.75, cast to 42.
		int changui = 10;
		final FlxSave prefs = new FlxSave();
		prefs.bind("mmm.pref");
		FlxState levelState;
		try {
			// Unboxing the Integer throws NullPointerException when key "a" is missing, which the
			// catch turns into starting from the intro.
			int lvlSaved = prefs.data.get("a", Integer.class);
			levelState = new PlayStatePlatformer();
			((PlayStatePlatformer) levelState).lvl = lvlSaved;
			((RmbsPlayState) levelState).continuar=true;
			
		}
		catch (NullPointerException e)
		{
			// no saved level: continue starts from the intro
			levelState = new IntroCinematicState();
		}
		
		// The callback needs a final reference, and every press switches to this same state
		// object.
		final FlxState lvlState = levelState;
		armaStaticBtn(continueBtn, (int)startBtn.x, (int)(startBtn.y+(startBtn.height+changui)*1), mp.continueGame, new IFlxButton() {
			@Override
			public void callback() {
				FlxG.switchState(lvlState);
			}
		},btnScale);
		
		
		String lang = prefs.data.get("f", String.class);
		if (lang == null) lang = "English";
		armaStaticBtn(languageBtn, (int)startBtn.x, (int)(startBtn.y+(startBtn.height+changui)*2), lang, new IFlxButton() {
			@Override
			public void callback() {
				// translate must run before reloadLang so the labels read the new strings; flush
				// writes the choice to the save.
				if (mp.lang.equals("English")) mp.lang = "Español"; else mp.lang = "English";
				prefs.data.put("f", mp.lang);
				prefs.flush();
				mp.translate();
				reloadLang();
			}
		}, btnScale);
		
		
		armaStaticBtn(achievementsBtn, (int)startBtn.x, (int)(startBtn.y+(startBtn.height+changui)*3), mp.achievements, new IFlxButton() {
			@Override
			public void callback() {
				// When not signed in, a toast is shown and sign-in is started instead of opening
				// achievements.
				if (TheGame.mainActivity.isSignedIn())
				{
					TheGame.mainActivity.loadAchievements();
				}
				else
				{
					TheGame.mainActivity.toastMsg("Not logged to google play!");
					TheGame.mainActivity.signIn();
				}
			}
		}, btnScale);

		
		armaStaticBtn(rateBtn, (int)startBtn.x, (int)(startBtn.y+(startBtn.height+changui)*4), mp.rate, new IFlxButton() {
			@Override
			public void callback() {
				TheGame.mainActivity.rateGame();
			}
		}, btnScale);
		
		// The background was added first, so the buttons draw over it.
		add(continueBtn);
		add(languageBtn);
		add(achievementsBtn);
		add(rateBtn);
		add(startBtn);
	}
	
	private void reloadLang()
	{
		startBtn.label.setText(mp.startGame);
		languageBtn.label.setText(mp.lang);	
		achievementsBtn.label.setText(mp.achievements);
		rateBtn.label.setText(mp.rate);
		continueBtn.label.setText(mp.continueGame);
	}
	
	/**
	 * The button fades the music out over 0.5 s and switches state after a 0.3 s tick of the
	 * shared timer; a lvl of -1 keeps the state's level, any other value requires a
	 * PlayStatePlatformer.
	 */
	private FlxButton lvlChangerBtn(float xPos, float yPos, String text, float scale, final FlxState state, final int lvl)
	{
		FlxButton b = new FlxButton(xPos,yPos,text,new IFlxButton() {
			@Override
			public void callback() {
				FlxG.music.fadeOut(0.5f);
				
				timer.start(0.3f, 1, new IFlxTimer() {
					
					@Override
					public void callback(FlxTimer Timer) {
						if (lvl!=-1) {
							((PlayStatePlatformer)state).lvl=lvl;
						}
						FlxG.switchState(state);
					}
				});
			}}
			);
			scaleBtn(b,scale);
			return b;
	}
	
	private void scaleBtn(FlxButton b, float scale)
	{
		// Corner origins make scaling shrink toward the top-left, so x and y stay put while the
		// hit box shrinks to match.
		b.setOriginToCorner();
		b.scale.y = b.scale.x = scale;
		b.width*=scale;b.height*=scale;
		
		b.label.setOriginToCorner();
		b.label.scale.y = b.label.scale.x = scale;
		b.label.width*=scale;
		b.label.height*=scale;
		b.label.offset.y=2;
		
	}
}

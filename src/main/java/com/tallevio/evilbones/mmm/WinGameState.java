/*
 * Shows the closing credits over a background at half opacity, then starts writing a menu prompt
 * after 3 s. Each mouse press is passed to that prompt, and its callback shows an ad and switches
 * to MenuState. The music restarts whenever the music object exists but is inactive, and errors
 * are ignored.
 */
package com.tallevio.evilbones.mmm;

import com.tallevio.evilbones.mmm.utils.MessagesProvider;
import com.tallevio.evilbones.mmm.utils.RmbsText;

import org.flixel.FlxG;
import org.flixel.FlxSprite;
import org.flixel.FlxState;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class WinGameState extends FlxState {
    
    private FlxSprite bkg;
    private RmbsText skip;
    /**
     * The timer and the message provider are created with the object, so both exist before create
     * uses them.
     */
    private FlxTimer t = new FlxTimer();
    private FlxText text;
    private FlxText thanksForPlay;
    private MessagesProvider mp = MessagesProvider.getInstance();
    
    public void create() {
        bkg = new FlxSprite(0,0,"atlas/fudge.atlas:cutsceneFinal");
        bkg.setAlpha(0.5f);
        thanksForPlay = new FlxText(0, FlxG.height/2-60, FlxG.width, mp.thanksForPlaying);
        thanksForPlay.setFormat("fonts/alterebro-pixel-font.ttf",16);
        thanksForPlay.setAlignment("center");
        thanksForPlay.scale.x = thanksForPlay.scale.y = 1.8f;
        text = new FlxText(0, FlxG.height/2-28, FlxG.width, mp.creditsPerSe);
        text.setAlignment("left");
        text.setFormat("fonts/alterebro-pixel-font.ttf",16);
        text.scale.x = text.scale.y = 1.1f;
        // The prompt is placed 32 px in from the right edge and 13 px above the bottom.
        skip = new RmbsText(FlxG.width-32, FlxG.height-13, FlxG.width, 0.03f);
        skip.setText(mp.menu);
        skip.visible = true;
        skip.setAlignment("left");
        skip.setFormat("fonts/alterebro-pixel-font.ttf",16);
        skip.scale.x = skip.scale.y = 0.9f;
        skip.setColor(FlxG.WHITE);
        skip.setCallback(new RmbsText.RmbsTextCallback() {
            public void callback() {
                TheGame.mainActivity.showAd();
                FlxG.switchState(new MenuState());
            }
        });
        // The prompt starts writing 3 s after create, so the credits show alone first.
        t.start(3, 1, new IFlxTimer() {
            public void callback(FlxTimer timercb) {
                skip.startWriting();
            }
        });
        add(bkg);
        add(text);
        add(thanksForPlay);
        add(skip);
    }
    
    public void update() {
        super.update();
        if (FlxG.music != null && !FlxG.music.active)
            try { FlxG.playMusic("sounds/mystic_comp.ogg"); } catch(Exception e) {}
        // Forwards every press to the prompt, even before it has started writing.
        if (FlxG.mouse.justPressed()) {
            skip.screenPressed();
        }
    }
    
}

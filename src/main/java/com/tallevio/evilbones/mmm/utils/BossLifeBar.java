/*
 * Builds a boss health bar from a frame sprite, a green fill sprite and a name text. All three are
 * added to the given UI group and killed, so they stay hidden until show(). updateLifeBar turns a
 * health value into a percentage of the constructor's maximum, caps it at 100 and scales the fill
 * from its left edge. At zero or below it kills all three parts.
 */
package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxGroup;
import org.flixel.FlxSprite;
import org.flixel.FlxText;

public class BossLifeBar {
	public FlxSprite life;
	public FlxSprite frame;
	public int fullWidth;
	private FlxText bossName;
	private float max;
	private int width;
	private float textX = 82, textY = 2;
	private float textSize = (float) 0.75;
	
	public BossLifeBar(float maxLife, String enemyName, FlxGroup uiGrp) {
		super();
		init(83, 4, 76, 9, maxLife, enemyName, uiGrp);
		bossName.kill();
		life.kill();
		frame.kill();
	}
	
	public void resetLifeBar() {
		life.scale.x = (float) 1.001;
	}
	
	private void init(float x, float y, int width, int height, float maxLife, String enemyName, FlxGroup uiGrp) {
		this.max = maxLife;
		this.width = width;
		this.fullWidth = width;
		bossName = new FlxText(textX, textY, width);
		bossName.setFormat("fonts/04B_03__.TTF", 14);
		bossName.scale.x = bossName.scale.y = textSize;
		
		life = new FlxSprite(x, y);
		frame = new FlxSprite(0, 0, "atlas/fudge.atlas:enemyLifeBar");
		life.makeGraphic(width, height, 0xff20a220);
		
		uiGrp.add(frame);
		uiGrp.add(life);
		uiGrp.add(bossName);
		
		setBossName(enemyName);
	}
	
	public void setBossName(String name) {
		bossName.setText(name);
	}
	
	public void show() {
		life.revive();
		frame.revive();
		bossName.revive();
	}
	
	public void hide(){
		life.kill();
		frame.kill();
		bossName.kill();
	}
	
	public void updateLifeBar(float meterValue) {
		float r = (meterValue * 100) / max;
		if(r > 100){
			r = 100;
		} else if(r <= 0){
			life.kill();
			bossName.kill();
			frame.kill();
		}
		// With width 76 and max 950, a value of 475 gives r = 50, a 38-pixel width and scale.x
		// 0.5.
		float lifeMeterWidth = (width / 100f) * r;
		life.width = lifeMeterWidth;
		life.scale.x = (float) (r *.01);
		life.origin.x = 0;
	}
}

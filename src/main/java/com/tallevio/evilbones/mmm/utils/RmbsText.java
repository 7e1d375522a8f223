/*
 * Types a message into a FlxText one character per tick of its own one-shot timer, playing a
 * shared letter sound for characters other than spaces and newlines. Each writeLetters call
 * appends the next character and restarts the timer, so startWriting begins a chain that keeps
 * ticking until dismissal. A screenPressed call after more than three letters shows the rest at
 * once. Once writing has ended, a further screenPressed sets dismissDialog, and the next tick runs
 * the callback and ends the chain.
 */
package com.tallevio.evilbones.mmm.utils;

import org.flixel.FlxSound;
import org.flixel.FlxText;
import org.flixel.FlxTimer;
import org.flixel.event.IFlxTimer;

public class RmbsText extends FlxText{
	
	/**
	 * At 0.03 seconds per letter, a 100-character message takes about 3 seconds to type.
	 */
	private static float DEFAULT_TIMING = 0.03f;
	private static final FlxSound writeSound = new FlxSound().loadEmbedded(Constants.LETTER_SOUND, false, false, FlxSound.SFX);
	/**
	 * Each RmbsText has its own timer, so texts written at the same time do not stop each other.
	 */
	private FlxTimer t = new FlxTimer();
	private RmbsTextCallback callback;
	
	/**
	 * Null after the first two constructors, so startWriting() needs setText or
	 * startWriting(String) first.
	 */
	private char[] text;
	private int i = 0;
	private float timing;
	private boolean writing = false;
	private boolean completed = false;
	
	public boolean screenPressed = false;
	public boolean dismissDialog = false;

	private IFlxTimer updateCallback = new IFlxTimer() {
		@Override
		public void callback(FlxTimer timer) {
			writeLetters();
		}
	};

	public RmbsText(float X, float Y, int Width){
		super(X, Y, Width);
		screenPressed = false;
		dismissDialog = false;
		timing = DEFAULT_TIMING;
	}
	
	public RmbsText(float X, float Y, int Width, float timingFactor){
		super(X, Y, Width);
		screenPressed = false;
		dismissDialog = false;
		timing = timingFactor;
	}
	
	public RmbsText(float X, float Y, int Width, float timingFactor, String message){
		super(X, Y, Width);
		screenPressed = false;
		dismissDialog = false;
		text = message.toCharArray();
		timing = timingFactor;
	}
	
	public void setSound(String string) {
	}

	public void setSound(FlxSound sound) {
	}
	
	public void setCallback(RmbsTextCallback c){
		this.callback = c;
	}
	
	@Override
	public void setText(String texto) {
		// Only stores the characters: the shown text and the position i are left unchanged, unlike
		// startWriting(String), which resets both.
		text = texto.toString().toCharArray();
		completed = false;
	}
	
	public void startWriting(){
		writing = true;
		this.completed = false;
		writeLetters();
	}
	
	public void startWriting(String texto){
		text = texto.toCharArray();
		i = 0;
		super.setText("");
		startWriting();
	}
	
	public void writeAll(){
		super.setText(new String(text));
		writing = false;
		i = 0;
		this.completed = true;
	}
	
	public void stopWriting(){
		writing = false;
	}
	
	public boolean isWriting(){
		return this.writing;
	}
	
	public boolean completed(){
		return this.completed;
	}
	
	public void screenPressed(){
		if(!this.screenPressed){
			this.screenPressed = true;
		}else{
			this.dismissDialog = true;
		}
	}
	
	public void writeLetters(){
		if(writing){
			//soltar el text
			if(this.screenPressed && i > 3){
				//escribir todo
				writeAll();
			}else{
				try{
					// remover y volver a agregar el text
					super.setText(getText() + text[i++]);
				}catch(ArrayIndexOutOfBoundsException e){
					// termine de escribir
					writing = false;
					i = 0;
					completed = true;
					// Setting screenPressed here means one more screenPressed call is enough to
					// set dismissDialog.
					screenPressed = true;
				}
				
				// Hacer sonido de letras
				try {
					if((text[i-1] != ' ') && (text[i-1] != '\n')){
						writeSound.play(true);
					}
				} catch (Exception e2) {
				}
			}
		}else{
			if(completed && dismissDialog){
				try{
					callback.callback();
				}catch(NullPointerException c){
					
				}
				return;
			}
		}
		
		t.start(timing, 1, updateCallback);
	}
	
	public interface RmbsTextCallback{
		public abstract void callback();
	}
}

/*
 * Shows a static instructions page and handles its two buttons, play and back, by polling input
 * once per frame in render. A touch highlights the button under the finger. The frame on which no
 * touch is seen counts as the release, and the button still highlighted then acts: play opens the
 * level screen and back returns to the menu. Releasing the hardware back or delete key also
 * returns to the menu. Each frame then redraws the background, the page sprites and a centred
 * black line of hint text.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.FakeButton;
import com.cydavio.data.FakeButtonWithSound;
import com.cydavio.data.GlobalData;
import com.cydavio.data.MyButton;
import com.cydavio.data.OverlapTester;

public class InstructionScreen extends GlobalData implements Screen {
	public MyButton instructionButton;
	public FakeButton instruction;
	private FakeButtonWithSound play;
	private MyButton backButton;
	final String text="Touch Anywhere. Drag/Aim. Shoot!!!";
	BitmapFont font;
	public InstructionScreen(){
		font=AssetsHelper.QuestionFont;
		instructionButton=new MyButton(allTexture.findRegion("instructionpage"));
		// Centres horizontally: with Width 480 and a button 200 wide, x is 240 - 100 = 140.
		instructionButton.setPosition((Width/2.0f)-(instructionButton.getWidth()/2.0f), 0.55f*Height);
		instruction=new FakeButton(allTexture.findRegion("instruction"));
		instruction.setPosition((Width/2.0f)-(instruction.getRegionWidth()/2.0f), 0.78f*Height);
		play=new FakeButtonWithSound(allTexture.findRegion("play button"),allTexture.findRegion("play buttonover"));
		play.setPosition((Width/2.0f)-(play.getRegionWidth()/2.0f), 0.25f*Height);
		backButton=new MyButton(allTexture.findRegion("backButton"));
		backButton.setPosition(0.1f*Width,0.08f*Height);
		// Keeps the back key from being passed to the operating system, so render can handle it.
		Gdx.input.setCatchBackKey(true);
		hideAd();
	}
	private void hideAd(){
		handler.showAds(false);
	}
	@Override
	public void render(float deltaTime) {
		// The flag is set while the key is held and acted on the first frame it is up, so one
		// press switches screens once.
		if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.DEL)){
			backPressed=true;
		}else if(backPressed){
			backPressed=false;
			game.setScreen(menuScreen);
		}
		//check touch down for button press/.switch
		if(Gdx.input.isTouched()){
			// Converts screen pixel coordinates into guiCam coordinates so they can be compared
			// with the button bounds.
			guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// A highlighted button the finger has slid off is un-highlighted, so that only the button
			// under the finger acts on release.
			if (play.touched && !OverlapTester.pointInRectangle(play.getBounds(), touchpoint.x, touchpoint.y))
				play.switchTexture();
			if (backButton.touched && !OverlapTester.pointInRectangle(backButton.getBounds(), touchpoint.x, touchpoint.y))
				backButton.switchTexture();
			// Play is tested first, so if the two bounds ever overlapped, play would take the
			// touch.
			if(OverlapTester.pointInRectangle(play.getBounds(), touchpoint.x, touchpoint.y)){
				if(!play.touched){
					play.switchTexture();
				}
			}else if(OverlapTester.pointInRectangle(backButton.getBounds(), touchpoint.x, touchpoint.y)){
				if(!backButton.touched){
					backButton.switchTexture();
				}
			}else {
				if(play.touched){
					play.switchTexture();
				}else if(backButton.touched){
					AssetsHelper.button.play();
					backButton.switchTexture();
				}
				
			}
		}else{
			// No touch this frame means the finger has lifted, so the button still highlighted
			// acts. Its highlight is cleared first so the page is in its idle state when it is
			// shown again.
			if(play.touched){
				play.switchTexture();
				levelScreen.setPageToUnlockedPage();
				game.setScreen(levelScreen);
				
			}else if(backButton.touched){
				backButton.switchTexture();
				AssetsHelper.button.play();
				game.setScreen(menuScreen);
			}
		}
		
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
		// The background is drawn opaque with blending off, then blending is turned back on for
		// the sprites and the text.
		batch.disableBlending();
		batch.draw(levelBG, 0, 0);
		batch.enableBlending();
		instructionButton.draw(batch);
		instruction.draw(batch);
		backButton.draw(batch);
		play.draw(batch);
		font.setColor(Color.BLACK);
		// Wraps the hint across the full screen width with its top at half the screen height.
		font.drawWrapped(batch, text, 0, 0.5f*Height, Width, BitmapFont.HAlignment.CENTER);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
	}

}

/*
 * Runs the store page, which has a level pack purchase button, review and contact buttons, and a
 * back button. The constructor checks connectivity through handler and starts purchase setup if no
 * level pack is loaded. In render, a single Timer drives two polls of handler. Once a second,
 * until the pack can be bought, it checks whether the purchase service is ready. Every two seconds
 * after the pack button is released, it checks how that purchase went. While a purchase is pending
 * (item1Clicked), the other buttons and the back key are locked. A completed purchase goes through
 * unlockLevelPack.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.GlobalData;
import com.cydavio.data.MyButton;
import com.cydavio.data.OverlapTester;
import com.cydavio.phone.LoadLevelsBasedOnSettings;
import com.cydavio.phone.Settings;

public class StoreScreen extends GlobalData implements Screen {
	private boolean pack1isAvailable=false;
	private boolean item1Clicked=false;
	private boolean hasInternetConnection=false;
	/**
	 * Draw alpha of the pack button: 0.5 while the pack cannot be bought, 1.0 once it can.
	 */
	private float alpha=0.5f;
	private myButtonExtended item1;
	private MyButton item2;
	private MyButton item3;
	private MyButton backButton;
	/**
	 * Shared by both polls in render. Either poll resets it to 0 when it fires.
	 */
	private float Timer;
	private int purchaseStatus;
	private int purchaseActivityStatus=0;
	/** Level pack button that also draws its price, enlarged while touched. */
	private class myButtonExtended extends MyButton{
		private float htl,hts;
		private float x, y;
		private final String price="0.99 $";
		private BitmapFont font,fontL;
		public myButtonExtended(TextureRegion region) {
			super(region);
			font=AssetsHelper.fontSmall;
			fontL=AssetsHelper.TimerFont;
		}
		public void setFontPos(float posX,float posY){
			this.x=posX;
			this.y=posY;
			// The price is raised 1.5 times the large font's text height above y when idle, and
			// 0.61 of that when touched. For a height of 20, hts is 30 and htl is 18.3.
			hts=1.5f*fontL.getBounds(price).height;
			htl=0.61f*hts;
		}
		@Override
		public void switchTexture(){
			if(touched){
				touched=false;
				// This button shows touch by growing by BUTTONSCALERATIO rather than by swapping
				// its texture.
				this.setScale(scaleX,scaleY);
			}else{
				touched=true;
				this.setScale(BUTTONSCALERATIO*scaleX,BUTTONSCALERATIO*scaleY);
			}
		}
		@Override
		public void draw(SpriteBatch batch) {
			super.draw(batch);
			if(touched){	
				fontL.setColor(1, 1, 0, StoreScreen.this.alpha);
				fontL.draw(batch, price, x, htl+y);
			}else{
				font.setColor(1, 1, 0, StoreScreen.this.alpha);
				font.draw(batch, price, x, hts+y);
				
			}
		}
	}
	private void setPack1Availability(){
		pack1isAvailable=true;
		alpha=1.0f;
	}
	private void resetPack1Avail(){
		pack1isAvailable=false;
		alpha=0.5f;
	}
	/**
	 * Stores unlocklevelnum in the first of the three pack slots still below 1. If none is free,
	 * slot 3 is overwritten. For example, with slot 1 already 1 and slot 2 at 0, slot 2 gets the
	 * value. The settings are then saved and the levels, level boxes and LevelScreen are rebuilt.
	 */
	public static void unlockLevelPack(int unlocklevelnum){
		levelScreen.dispose();
		if(Settings.levelPackLoaded_1<1){
			Settings.levelPackLoaded_1=unlocklevelnum;
		}else if(Settings.levelPackLoaded_2<1){
			Settings.levelPackLoaded_2=unlocklevelnum;
		}else{
			Settings.levelPackLoaded_3=unlocklevelnum;
		}
		Settings.initilized=false;
		Settings.saveGameWithCurrentSettings();
		LoadLevelsBasedOnSettings.loadSequentialLoading();
		InitialiseLevelBoxesBasedOnLevelsLoaded();
		new LevelScreen();
	}
	public StoreScreen(){
		if(!handler.hasInternetConnection()){
			handler.internetStatus();
			this.hasInternetConnection=false;
			print("Server Connection Disabled, because no internet.");
		}else{
			this.hasInternetConnection=true;
		}
		// Purchase setup starts only when the first pack slot is still empty and a connection
		// exists.
		if((Settings.levelPackLoaded_1<1)&&hasInternetConnection){
			handler.initiatePurchase();
		}
		this.resetPack1Avail();
		Gdx.input.setCatchBackKey(true);

		String art1="LevelPack";
		String art2="ReviewGames";
		String art3="ContactDeveloper";
		
		item1=new myButtonExtended(allTexture.findRegion(art1));
		item2=new MyButton(allTexture.findRegion(art2));
		item3=new MyButton(allTexture.findRegion(art3));
		float heightofline=0.35f*Height;
		// Splits the spare width into four equal gaps. With Width 800 and a region 200 wide, the
		// gap is 50 and the buttons start at x 50, 300 and 550. All three use item1's width.
		float deltaWidth=(Width-3*item1.getRegionWidth())/4.0f;
		item1.setPosition(deltaWidth,heightofline);
		item1.setFontPos(deltaWidth+item1.getRegionWidth()*0.65f,heightofline);
		item2.setPosition(item1.getRegionWidth()+2*deltaWidth, heightofline);
		item3.setPosition(item1.getRegionWidth()*2+3*deltaWidth, heightofline);
		
		backButton=new MyButton(allTexture.findRegion("backButton"));
		backButton.setPosition(0.1f*Width,0.08f*Height);
		Timer=0;
	}
	
	@Override
	public void render(float deltaTime) {
		Timer+=deltaTime;
		
		// Polling stops once the pack is available. A status above 0 enables the button, and above
		// 1 unlocks the pack at once and dims the button again.
		if(!pack1isAvailable&&hasInternetConnection&&(Timer>=1.0f)){
			Timer=0;
			purchaseActivityStatus=handler.getPurchaseActivityStatus();
			if(purchaseActivityStatus>0){
				this.setPack1Availability();
				if(purchaseActivityStatus>1){
					unlockLevelPack(1);this.resetPack1Avail();
				}
			}
		}
		if(item1Clicked&&(Timer>=2.0f)&&hasInternetConnection){
			Timer=0;
			purchaseStatus=handler.getItemPurchaseStatus();
			// A result above 0 means the purchase succeeded and below 0 means it failed. A result
			// of 0 keeps polling every two seconds.
			if(purchaseStatus>0){
				unlockLevelPack(1);this.resetPack1Avail();item1Clicked=false;
				game.setScreen(new congrantScreen());
				
			}else if(purchaseStatus<0){
				print("Sorry Connection Failed.");
				item1Clicked=false;

			}else{
				print("Processing");
			}
		}
		
		if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.DEL)){
			backPressed=true;
		}else if(backPressed){
			backPressed=false;
			// The back key is ignored while a purchase is pending, but the flag is still cleared,
			// so another press is needed.
			if(!item1Clicked){
				handler.onPurchaseScreenExit();
				game.setScreen(menuScreen);
			}
		}
		//check touch down for button press/.switch
		if(Gdx.input.isTouched()){
			guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if(OverlapTester.pointInRectangle(item1.getBounds(), touchpoint.x, touchpoint.y)){
				// The pack button highlights only when the pack is available and a connection
				// exists.
				if(!item1.touched&&pack1isAvailable&&hasInternetConnection){
					item1.switchTexture();
				}
			}else if(OverlapTester.pointInRectangle(item2.getBounds(), touchpoint.x, touchpoint.y)){
				if(!item2.touched&&!item1Clicked){
					item2.switchTexture();
				}
			}else if(OverlapTester.pointInRectangle(item3.getBounds(), touchpoint.x, touchpoint.y)){
				if(!item3.touched&&!item1Clicked){
					item3.switchTexture();
				}
			}else if(OverlapTester.pointInRectangle(backButton.getBounds(), touchpoint.x, touchpoint.y)){
				if(!backButton.touched&&!item1Clicked){
					backButton.switchTexture();
				}
			}else {
				if(item1.touched&&pack1isAvailable&&hasInternetConnection){
					if(!item1Clicked)
						item1.switchTexture();
				}else if(item2.touched&&!item1Clicked){
					item2.switchTexture();
				}else if(item3.touched&&!item1Clicked){
					item3.switchTexture();
				}else if(backButton.touched&&!item1Clicked){
					AssetsHelper.button.play();
					backButton.switchTexture();
				}
			}
		}else{
			// Releasing the pack button hands the purchase to handler and sets item1Clicked. That
			// starts the two-second status poll and locks the other controls.
			if(item1.touched&&pack1isAvailable&&hasInternetConnection&&!item1Clicked){
				item1.switchTexture();
				item1Clicked=true;
				//LAUNCH THE PURCHASE WINDOW HERE.
				handler.onLevelPack1Clicked();
			}else if(item2.touched&&!item1Clicked){
				item2.switchTexture();
				handler.linkToReviewPage();
			}else if(item3.touched&&!item1Clicked){
				item3.switchTexture();
				handler.sendEmailToDeveloper();
			}else if(backButton.touched&&!item1Clicked){
				backButton.switchTexture();
				AssetsHelper.button.play();
				if(!item1Clicked)
					game.setScreen(menuScreen);
			}
		}
		
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
		batch.disableBlending();
		batch.draw(levelBG, 0, 0);
		batch.enableBlending();

		// Drawn with the current alpha, so the pack button appears dimmed until it can be bought.
		item1.draw(batch,alpha);
		item2.draw(batch);
		item3.draw(batch);
		backButton.draw(batch);
		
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

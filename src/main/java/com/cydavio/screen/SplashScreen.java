/*
 * Shows a full-screen splash image while the game's assets load one phase per frame, then opens
 * the menu. The constructor builds the splash texture from a dpi-specific image; render draws it
 * each frame, calls stepLoad until phase 5 marks loading done, and once WAITTIME has passed starts
 * the sound and switches to menuScreen. Phases run in order: handler setup, then fonts, sounds,
 * levels and settings, then the texture atlas and Init, then the background atlas, then
 * LevelScreen and MenuScreen. hide frees the splash texture.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.GlobalData;
import com.cydavio.data.GlobalSettings;
import com.cydavio.phone.LoadLevelsBasedOnSettings;
import com.cydavio.phone.Settings;

public class SplashScreen extends GlobalData implements Screen {

    /**
     * Least time on the splash, counted from the first render and including loading; if loading
     * takes longer, the menu opens on the first frame after it ends.
     */
    private final float WAITTIME = 5.0f;
    private boolean initializationFinished = false;
    private float TOTALTIME;
    private int PHASE;
    private boolean allPhasesLoaded;

    // resize the image to its nearest dpi size
    private final Pixmap sourcePixmap;
    private final Pixmap pixmap;
    private final Texture texture;
    private TextureRegion region ;
    public SplashScreen() {
        super();



        GlobalSettings.InitSettings();
        TOTALTIME = 0;
        PHASE = 0;
        allPhasesLoaded = false;
        sourcePixmap = new Pixmap(Gdx.files.internal(AssetsHelper.nearestDpi + ".jpg")) ;
        // The image is scaled into a power-of-two canvas, e.g. 480 by 800 into 512 by 1024, as
        // OpenGL ES 1.x textures need; region then crops back to the assumed size.
        pixmap = new Pixmap(MathUtils.nextPowerOfTwo(AssetsHelper.assumedWidth), MathUtils.nextPowerOfTwo(AssetsHelper.assumedHeight), Pixmap.Format.RGB888);
        pixmap.drawPixmap(sourcePixmap, 0, 0, sourcePixmap.getWidth(), sourcePixmap.getHeight(), 0, 0, AssetsHelper.assumedWidth, AssetsHelper.assumedHeight);
        texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        region = new TextureRegion(texture, 0, 0, AssetsHelper.assumedWidth, AssetsHelper.assumedHeight);
    }

    @Override
    public void render(float delta) {

        TOTALTIME += delta;
        if (allPhasesLoaded) {
            if (TOTALTIME > WAITTIME) {
                AssetsHelper.startSound();
                game.setScreen(menuScreen);
                // setScreen has already called hide, which freed the texture, so nothing is drawn.
                return;
            }

        }
        // Loading runs before drawing, so each phase adds to one frame's time while the splash
        // stays up.
        if (!allPhasesLoaded)
            stepLoad();

        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.update();
        batch.setProjectionMatrix(guiCam.combined);
        batch.begin();
        batch.disableBlending();
        batch.draw(region, 0, 0);
        batch.enableBlending();
        batch.end();
    }

    /**
     * PHASE starts at 0, which matches no case, so the first frame only draws the splash; each
     * later frame runs one phase. Phase 1 frees both pixmaps, whose pixels the texture already
     * holds.
     */
    private void stepLoad() {
        switch (PHASE) {
            case 1:
                if (!initializationFinished) {
                    initializationFinished = true;
                    pixmap.dispose();
                    sourcePixmap.dispose() ;
                }
                handler.startOtherActivities();
                isAndroid = handler.isAndroid();
                isTablet = handler.isTablet();
                break;
            case 2:
                AssetsHelper.loadFonts() ;
                AssetsHelper.loadSound();
                LoadLevelsBasedOnSettings.loadSequentialLoading();
                Settings.load_settings_1();
                break;
            case 3:
                // AssetsHelper.usesDpi picks both the folder and the pack file.
                allTexture = new TextureAtlas(Gdx.files.internal("Images/all/"
                        + AssetsHelper.usesDpi + "/" + AssetsHelper.usesDpi + ".pack"));
                Init();
                break;
            case 4:
                createBGAtlas();
                menuBG = BGAtlas.findRegion("MenuBg");
                levelBG = BGAtlas.findRegion("stageselection");
                break;
            case 5:
                // Both screens are created here without being kept by this class.
                new LevelScreen();
                new MenuScreen();
                allPhasesLoaded = true;
                break;
        }
        PHASE++;
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        // Runs when the menu replaces this screen; any exception is ignored.
        try {
            texture.dispose();
        } catch (Exception e) {
        }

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

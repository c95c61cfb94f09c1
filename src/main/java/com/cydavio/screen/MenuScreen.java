/*
 * Runs the main menu. It draws the background, the logo and five sound-playing buttons, and turns
 * a release on a highlighted button into navigation. Play opens the shared level screen at the
 * newest unlocked page, and instructions and options open new screens. Scores and badges open the
 * platform leaderboard and achievements views through handler. While the achievements view is
 * open, loadAcheivement makes the back key close it and restore ads instead of moving to the exit
 * screen.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector2;
import com.cydavio.data.FakeButton;
import com.cydavio.data.FakeButtonWithSound;
import com.cydavio.data.GlobalData;
import com.cydavio.data.OverlapTester;

public class MenuScreen extends GlobalData implements Screen {

    public static FakeButtonWithSound badges, instructions, play, options, scores;
    /**
     * Holds the five layout slots: indices 0 to 2 on the upper row and 3 to 4 on the lower one.
     */
    public static Vector2[] pos;
    private final FakeButton CydavioLogo;
    public boolean loadAcheivement;

    public MenuScreen() {
        // Registers this instance as the shared menuScreen that the other screens switch back to.
        menuScreen = this;
        badges = new FakeButtonWithSound(allTexture.findRegion("achievements"),
                allTexture.findRegion("achievementsover"));
        play = new FakeButtonWithSound(allTexture.findRegion("playbutton"), allTexture.findRegion("playbuttonover"));
        scores = new FakeButtonWithSound(allTexture.findRegion("highscores"), allTexture.findRegion("highScoresOver"));
        instructions = new FakeButtonWithSound(allTexture.findRegion("instruction"),
                allTexture.findRegion("instructionover"));
        options = new FakeButtonWithSound(allTexture.findRegion("Options"), allTexture.findRegion("Optionsover"));
        CydavioLogo = new FakeButton(allTexture.findRegion("cydavio"));
        CydavioLogo.setPosition(0.008333334f * Width, 0.690625f * Height);
        Gdx.input.setCatchBackKey(true);
        // Play is sized to match badges, so all buttons share the width that the layout below is
        // computed from.
        play.setSize(badges.getWidth(), badges.getHeight());
        
        pos = new Vector2[5];
        float length = badges.getWidth();
        // The upper row has three buttons with equal gaps at both edges and between them. With
        // Width 480 and button width 100, the gap is 45 and x is 45, 190 and 335.
        float deltaLen = (Width - 3 * length) / 4;
        for (i = 0; i < 3; i++) {
            pos[i] = new Vector2((i + 1) * deltaLen + i * length, 0.22f * Height);
        }
        // The lower row fits two buttons into three equal gaps. With Width 480 and width 100, the
        // gap is about 93.3 and x is about 93.3 and 286.7. The row's bottom is 1.1 button heights
        // below Height/5.
        deltaLen = (Width - 2 * length) / 3;
        for (i = 3; i < 5; i++) {
            pos[i] = new Vector2((i - 2) * deltaLen + (i - 3) * length, (Height / 5) - (1.1f * badges.getHeight()));
        }
        // arrangement is options-play-instructions-scores-badges
        play.setSize(badges.getWidth(), badges.getHeight());

        play.setPosition(pos[1].x, pos[1].y);
        instructions.setPosition(pos[2].x, pos[2].y);
        scores.setPosition(pos[3].x, pos[3].y);
        options.setPosition(pos[0].x, pos[0].y);
        badges.setPosition(pos[4].x, pos[4].y);
    }

    @Override
    public void render(float delta) {
        // The back key acts on release. It first closes the achievements view if it is open;
        // otherwise it moves to a new ExitScreen.
        if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.BACKSPACE)) {
            backPressed = true;
        } else if (backPressed) {
            backPressed = false;
            if (loadAcheivement) {
                loadAcheivement = false;
                handler.showAds(true);
                handler.removeAchievementView();
            } else {
                game.setScreen(new ExitScreen());
            }
        }
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.update();

        // Highlight only on press; sliding off un-highlights.
        if (Gdx.input.isTouched()) {
            if (!isTouched) {
                isTouched = true;
            }
            guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            // A highlighted button the finger has slid off is un-highlighted, so that only the button
            // under the finger acts on release.
            if (play.touched && !OverlapTester.pointInRectangle(play.getBounds(), touchpoint.x, touchpoint.y))
                play.switchTexture();
            if (instructions.touched && !OverlapTester.pointInRectangle(instructions.getBounds(), touchpoint.x, touchpoint.y))
                instructions.switchTexture();
            if (scores.touched && !OverlapTester.pointInRectangle(scores.getBounds(), touchpoint.x, touchpoint.y))
                scores.switchTexture();
            if (badges.touched && !OverlapTester.pointInRectangle(badges.getBounds(), touchpoint.x, touchpoint.y))
                badges.switchTexture();
            if (options.touched && !OverlapTester.pointInRectangle(options.getBounds(), touchpoint.x, touchpoint.y))
                options.switchTexture();
            if (CydavioLogo.touched && !CydavioLogo.getBounds().contains(touchpoint.x, touchpoint.y))
                CydavioLogo.switchTexture();
            // Buttons are checked in the order play, instructions, scores, badges, options, logo,
            // so where bounds overlap the earliest one takes the highlight.
            if (OverlapTester.pointInRectangle(play.getBounds(), touchpoint.x, touchpoint.y)) {
                if (!play.touched) {
                    play.switchTexture();
                }
            } else if (OverlapTester.pointInRectangle(instructions.getBounds(), touchpoint.x, touchpoint.y)) {
                if (!instructions.touched) {
                    instructions.switchTexture();
                }
            } else if (OverlapTester.pointInRectangle(scores.getBounds(), touchpoint.x, touchpoint.y)) {
                if (!scores.touched) {
                    scores.switchTexture();
                }
            } else if (OverlapTester.pointInRectangle(badges.getBounds(), touchpoint.x, touchpoint.y)) {
                if (!badges.touched) {
                    badges.switchTexture();
                }
            } else if (OverlapTester.pointInRectangle(options.getBounds(), touchpoint.x, touchpoint.y)) {
                if (!options.touched) {
                    options.switchTexture();
                }
            } else if (CydavioLogo.getBounds().contains(touchpoint.x, touchpoint.y)) {
                if (!CydavioLogo.touched) {
                    CydavioLogo.switchTexture();
                }
            } else {
                if (play.touched) {
                    play.switchTexture();
                } else if (instructions.touched) {
                    instructions.switchTexture();
                } else if (scores.touched) {
                    scores.switchTexture();
                } else if (options.touched) {
                    options.switchTexture();
                } else if (badges.touched) {
                    badges.switchTexture();
                } else if (CydavioLogo.touched) {
                    CydavioLogo.switchTexture();
                }
            }
        } else {
            // On release, only the first highlighted button in this order acts and has its
            // highlight cleared; the logo only highlights and triggers nothing.
            if (play.touched) {
                play.switchTexture();
                // The level page is chosen before the switch, so the level screen opens on the
                // page of the newest unlocked level.
                levelScreen.setPageToUnlockedPage();
                game.setScreen(levelScreen);
            } else if (instructions.touched) {
                instructions.switchTexture();
                game.setScreen(new TutorialScreen());
            } else if (scores.touched) {
                scores.switchTexture();
                handler.openLeaderboard();
            } else if (options.touched) {
                options.switchTexture();
                game.setScreen(new OptionScreen());
            } else if (badges.touched) {
                badges.switchTexture();
                // Ads are hidden while the achievements view is open; the back key, or show on a
                // later return, turns them on again.
                handler.showAds(false);
                handler.openAchievements();
                loadAcheivement = true;
            } else if (CydavioLogo.touched) {
                CydavioLogo.switchTexture();
            }
        }
        batch.setProjectionMatrix(guiCam.combined);
        batch.begin();
        {
            // The menu background fills the screen, so it is drawn without blending, which is
            // restored for the buttons and logo.
            batch.disableBlending();
            batch.draw(menuBG, 0, 0);
            batch.enableBlending();
            play.draw(batch);
            instructions.draw(batch);
            scores.draw(batch);
            options.draw(batch);
            badges.draw(batch);
            CydavioLogo.draw(batch);
        }
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // Each time the menu appears, ads are shown and the achievements flag is cleared, so the
        // back key exits again.
        handler.showAds(true);
        loadAcheivement = false;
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

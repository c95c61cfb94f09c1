/*
 * Runs the level select screen, with levels grouped six to a page in a shared LevelPage array. The
 * player drags the pages sideways or taps a level box. Horizontal finger motion moves every page
 * by the same amount, and on release a tween snaps the pages so the chosen page sits at x 0. A tap
 * on an unlocked box starts a short settle delay, after which the game loading screen opens for
 * that zero-based level. MenuScreen calls setPageToUnlockedPage before showing this screen.
 */
package com.cydavio.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector2;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.GlobalData;
import com.cydavio.data.GlobalSettings;
import com.cydavio.data.LevelPage;
import com.cydavio.data.LevelPageAccessor;
import com.cydavio.data.MyButton;
import com.cydavio.data.OverlapTester;
import com.cydavio.phone.Settings;

public class LevelScreen extends GlobalData implements Screen {

    /**
     * Tweens last ANIMATETIME*1000 = 200 units, and render advances the tween clock by 200 units
     * per second, so a snap takes one second. SETTLETIME is the wait in seconds between choosing a
     * level and leaving.
     */
    private static final float ANIMATETIME = 0.2f, SETTLETIME = 0.5f;
    private static float DRAGLIMIT = 5f;
    /**
     * Static, so it survives the instance. It is cleared when a level is chosen, so the next
     * render here after coming back runs Reset once.
     */
    private static boolean isReset = false;
    private int currentPage, totalPages, registerTheLevel_withZero, levelTouched;
    private float distance, point, totalDistance, timer;
    private boolean drag, set, hasSelectedALevel;
    private Vector2 previousPoint;
    private MyButton backButton;

    public LevelScreen() {
        levelScreen = this;
        // Six levels per page, rounded up; for example, 20 levels give 4 pages.
        totalPages = (int) Math.ceil(totalLevels / 6f);
        // The page array is shared and built only when absent; dispose sets it to null so that a
        // later instance rebuilds it.
        if (page == null) {
            page = new LevelPage[totalPages];
            for (i = 0; i < totalPages; i++) {
                page[i] = new LevelPage(i + 1);
            }
        }
        previousPoint = new Vector2();
        Reset();
        backButton = new MyButton(allTexture.findRegion("backButton"));
        backButton.setPosition(0.1f * Width, 0.08f * Height);
        Gdx.input.setCatchBackKey(true);
    }

    private void Reset() {
        hasSelectedALevel = false;
        drag = false;
        set = false;
        levelTouched = registerTheLevel_withZero = -1;
        totalDistance = distance = point = timer = 0;
        clearAll();
    }

    public void setPageToUnlockedPage() {
        // Integer division gives the page holding the newest unlocked level, so level index 13 is
        // on page 2. Once the last level is unlocked, the screen opens at page 0 instead.
        currentPage = Settings.levelUnLocked_withZero / 6;
        if (Settings.levelUnLocked_withZero >= Settings.totalLevels - 1) {
            currentPage = 0;
        }
        checkToTween();
    }

    @Override
    public void dispose() {
        levelScreen = null;
        box = null;
        page = null;
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.BACKSPACE)) {
            backPressed = true;
        } else if (backPressed) {
            backPressed = false;
            game.setScreen(menuScreen);
        }
        manager.update(ANIMATETIME * delta * 1000);
        timer += delta;
        if (!isReset) {
            Reset();
            isReset = true;
        }
        if (!hasSelectedALevel) {
            if (Gdx.input.isTouched()) {
                guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
                if (OverlapTester.pointInRectangle(GlobalSettings.LevelSettings.bounds, touchpoint.x, touchpoint.y)) {
                    // A touch in the level area stops any snap in progress so the pages follow the
                    // finger. Until the gesture becomes a drag, the box under the finger is kept
                    // as the tap candidate.
                    manager.killAll();
                    if (drag) {
                        clear();
                    } else {
                        levelTouched = page[currentPage].checkIfLevelBoxTouched(touchpoint);
                    }
                    if (!set) {
                        // The first touch frame only records the start point. Later frames move
                        // every page by the x change since the previous frame and add it to
                        // totalDistance.
                        point = previousPoint.x = touchpoint.x;
                        previousPoint.y = touchpoint.y;
                        set = true;
                        totalDistance = 0;
                    } else {
                        distance = touchpoint.x - point;
                        totalDistance += distance;
                        point = touchpoint.x;
                        // Once net motion passes DRAGLIMIT in either direction, the gesture counts
                        // as a drag and box highlights are cleared, so releasing selects no level.
                        if (!drag && (totalDistance > DRAGLIMIT || -1f * totalDistance > DRAGLIMIT)) {
                            drag = true;
                            clear();
                        }
                        for (i = 0; i < totalPages; i++) {
                            page[i].increment(distance);
                        }
                    }
                } else {
                    // Leaving the level area mid-gesture ends it as a release would: highlights
                    // are cleared and the pages snap.
                    if (set) {
                        set = false;
                        clearAll();
                        checkToTween();
                    }
                }

                if (OverlapTester.pointInRectangle(backButton.getBounds(), touchpoint.x, touchpoint.y)) {
                    if (!backButton.touched) {
                        backButton.switchTexture();
                    }
                } else if (backButton.touched) {
                    AssetsHelper.button.play();
                    backButton.switchTexture();
                }
            } else {
                if (set) {
                    // On release after a tap, an unlocked box (or an index above 99) is selected.
                    // A locked one is just cleared. Either way the pages then snap back to the
                    // current page.
                    if (!drag && levelTouched > -1) {
                        totalDistance = 0;
                        if (levelTouched > 99 || !box[levelTouched].isLocked) {
                            hasSelectedALevel = true;
                            timer = 0;
                            registerTheLevel_withZero = levelTouched;
                        }
                        timer = 0;
                        clear();
                    }
                }
                drag = false;
                if (set) {
                    set = false;
                    checkToTween();
                }
                if (backButton.touched) {
                    backButton.switchTexture();
                    AssetsHelper.button.play();
                    game.setScreen(menuScreen);
                }
            }
        } else {
            // After a choice, input is ignored until SETTLETIME seconds have passed since the tap.
            // The zero-based index is then handed to the loading screen.
            if (timer > SETTLETIME) {
                print("Level Selected is: " + (registerTheLevel_withZero + 1));
                isReset = false;
                game.setScreen(new GameLoadingScreen(registerTheLevel_withZero));
            }
        }

        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.update();
        batch.setProjectionMatrix(guiCam.combined);
        batch.begin();
        batch.disableBlending();
        batch.draw(levelBG, 0, 0);
        batch.enableBlending();
        drawPage();
        backButton.draw(batch);
        batch.end();
    }

    /**
     * Only the current page and its neighbours are drawn, since the others lie off screen at rest.
     */
    private void drawPage() {
        page[currentPage].draw(batch);
        if (currentPage > 0)
            page[currentPage - 1].draw(batch);
        if (currentPage < totalPages - 1) {
            page[currentPage + 1].draw(batch);
        }
    }

    private void clearAll() {
        for (int i = 0; i < totalPages; i++) {
            page[i].clearThisPage();
        }
        levelTouched = -1;
    }

    private void clear() {
        levelTouched = -1;
        page[currentPage].clearThisPage();
        if (currentPage > 0)
            page[currentPage - 1].clearThisPage();
        if (currentPage < totalPages - 1) {
            page[currentPage + 1].clearThisPage();
        }
    }

    public void checkToTween() {
        // A net move right of more than 2.5 goes back one page, and one left past -2.5 goes
        // forward, clamped to the first and last page. Every page is then tweened by minus the
        // current page's x, so that page ends at x 0; if it sits at -40, all pages move 40 right.
        // Zeroing totalDistance makes a repeat call only realign.
        if (totalDistance > 2.5f) {
            currentPage--;
            if (currentPage < 0) {
                currentPage = 0;
            }
        } else if (totalDistance < -2.5f) {
            currentPage++;
            if (currentPage > totalPages - 1) {
                currentPage = totalPages - 1;
            }
        }
        distance = page[currentPage].getX();
        for (i = 0; i < totalPages; i++) {
            Tween.to(page[i], LevelPageAccessor.POSITION_X, ANIMATETIME * 1000).target(page[i].getX() - distance).ease(Quart.OUT).start(manager);
        }
        totalDistance = 0;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
    }

}

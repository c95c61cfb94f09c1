/*
 * Shows a paged help screen. The first time it renders while the platform loading dialog is up, it
 * loads six help images, scales each to the screen size and packs them into one texture atlas. The
 * player then pages through them with left and right arrows. Page index bg_id runs from 0 to 6:
 * page 0 shows the shared level background with the instruction button, title and help text, and
 * pages 1 to 6 show atlas regions. Arrows and the back button highlight while pressed and act on
 * release, and the back key or a release on the back button returns to the menu screen.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.FakeButton;
import com.cydavio.data.GlobalData;
import com.cydavio.data.MyButton;
import com.cydavio.data.OverlapTester;

import java.util.ArrayList;

public class HelpScreen extends GlobalData implements Screen {


    public MyButton instructionButton = new MyButton(allTexture.findRegion("instructionpage"));
    public final MyButton left, right;
    public FakeButton instruction;
    private final PixmapPacker packer;
    private final ArrayList<Sprite> tutorials = new ArrayList<>();
    private final Sprite textImage;
    /**
     * Set once the atlas has been built; until then only the background is drawn and no buttons
     * are shown.
     */
    private boolean HelpPageFormed = false;
    /**
     * id counts frames of the loading sequence, starting at -1; bg_id is the page on show, from 0
     * to 6.
     */
    private int id = -1, bg_id = 0;
    private MyButton backButton;
    private TextureRegion currentRegion;
    private TextureAtlas localAtlas;

    public HelpScreen() {
        instructionButton.setPosition(Width / 2f - instructionButton.getWidth() / 2, 0.55f * Height);
        left = new MyButton(allTexture.findRegion("nexticon"));
        // The left arrow uses the same image as the right one, mirrored by a -1 x scale so it
        // points the other way.
        left.setScaleFactor(-1, 1);
        left.setPosition(0.035416666f * Width, 0.24062498f * Height);
        right = new MyButton(allTexture.findRegion("nexticon"));
        right.setPosition(0.83333325f * Width, left.getY());

        textImage = new Sprite(allTexture.findRegion("helpText"));
        textImage.setPosition(Width / 2f - textImage.getRegionWidth() / 2f, 0.41249996f * Height);

        instruction = new FakeButton(allTexture.findRegion("instruction"));
        instruction.setPosition(Width / 2f - instruction.getRegionWidth() / 2f, 0.78f * Height);

        backButton = new MyButton(allTexture.findRegion("backButton"));
        backButton.setPosition(0.1f * Width, 0.08f * Height);

        Gdx.input.setCatchBackKey(true);
        // Collects the scaled help pages as opaque RGB images with no padding; render turns them
        // into an atlas once all six are packed.
        packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGB888, 0, false);
        currentRegion = levelBG;
    }

    @Override
    public void render(float delta) {
        // The back key acts on release: holding it only sets backPressed, and the first frame
        // after it is let go switches to the menu screen.
        if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.BACKSPACE)) {
            backPressed = true;
        } else if (backPressed) {
            backPressed = false;
            game.setScreen(menuScreen);
        }
        if (Gdx.input.isTouched()) {
            guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            // A highlighted button the finger has slid off is un-highlighted, so that only the button
            // under the finger acts on release.
            if (backButton.touched && !OverlapTester.pointInRectangle(backButton.getBounds(), touchpoint.x, touchpoint.y))
                backButton.switchTexture();
            if (left.touched && !left.getBounds().contains(touchpoint.x, touchpoint.y))
                left.switchTexture();
            if (right.touched && !right.getBounds().contains(touchpoint.x, touchpoint.y))
                right.switchTexture();
            if (OverlapTester.pointInRectangle(backButton.getBounds(), touchpoint.x, touchpoint.y)) {
                if (!backButton.touched) {
                    backButton.switchTexture();
                }
            } else if (left.getBounds().contains(touchpoint.x, touchpoint.y)) {
                if (!left.touched) {
                    left.switchTexture();
                }
            } else if (right.getBounds().contains(touchpoint.x, touchpoint.y)) {
                if (!right.touched) {
                    right.switchTexture();
                }
            } else {
                if (backButton.touched) {
                    backButton.switchTexture();
                } else if (left.touched) {
                    left.switchTexture();
                } else if (right.touched) {
                    right.switchTexture();
                }
            }
        } else {
            // On release, only the first highlighted button in the order back, left, right acts,
            // and its highlight is cleared.
            if (backButton.touched) {
                backButton.switchTexture();
                game.setScreen(menuScreen);
            } else if (left.touched) {
                left.switchTexture();
                // Stepping back from page 1 lands on page 0, which shows the shared level
                // background rather than an atlas region.
                bg_id--;
                if (bg_id < 0) {
                    bg_id = 0;
                }
                if (bg_id <= 0) {
                    currentRegion = levelBG;
                } else {
                    currentRegion = localAtlas.findRegion("HelpPage000" + bg_id);
                }
            } else if (right.touched) {
                right.switchTexture();
                // Clamped at 6, so pressing right on page 6 reloads the same region; from page 3
                // it moves to region "HelpPage0004".
                bg_id++;
                if (bg_id > 6) {
                    bg_id = 6;
                }
                currentRegion = localAtlas.findRegion("HelpPage000" + bg_id);
            }
        }

        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        guiCam.update();
        batch.setProjectionMatrix(guiCam.combined);
        batch.begin();
        {
            // The background covers the whole screen, so it is drawn without blending, which is
            // turned back on for the buttons and text.
            batch.disableBlending();
            if (!HelpPageFormed) {
                batch.draw(levelBG, 0, 0);
            } else {
                batch.draw(currentRegion, 0, 0);
            }
            batch.enableBlending();

            if (HelpPageFormed) {
                if (bg_id == 0) {
                    instructionButton.draw(batch);
                    instruction.draw(batch);
                    textImage.draw(batch);
                }
                backButton.draw(batch);
                // At either end, the arrow that can no longer move is drawn at half alpha.
                if (bg_id <= 0) {
                    left.draw(batch, .5f);
                } else {
                    left.draw(batch);
                }
                if (bg_id >= 6) {
                    right.draw(batch, .5f);
                } else {
                    right.draw(batch);
                }
            }
        }
        batch.end();
        // Loading spans three frames while the dialog shows. On the first, id goes from -1 to 0,
        // so one frame is drawn with the dialog before the slow work. At id 1, all six images are
        // packed and id jumps to 6. At id 7, the atlas is built, the screen is marked ready and
        // the dialog is dismissed.
        if (!HelpPageFormed && handler.isGameLoadingProgressDialogShowing()) {
            id++;
            if (id > 0 && id < 7) {
                for (int i = 1; i < 7; i++) {
                    packThis("HelpPage000" + i);
                }
                id = 6;
                return;
            } else if (id > 6) {
                HelpPageFormed = true;
                localAtlas = packer.generateTextureAtlas(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear,
                        false);
                handler.stopGameLoadingProgressDialog();
            }
        }
    }

    private void packThis(String path) {
        // Loads the JPEG from the nearest density folder, such as bg/<dpi>/HelpPage0003.jpg. It
        // stretches the image to exactly Width by Height and packs it under its page name, so
        // render can find it with findRegion. Both temporary pixmaps are then disposed.
        Pixmap source = new Pixmap(Gdx.files.internal("bg/" + AssetsHelper.nearestDpi + "/" + path + ".jpg"));
        Pixmap scaled = new Pixmap(Width, Height, Pixmap.Format.RGB888);
        scaled.drawPixmap(source, 0, 0, source.getWidth(), source.getHeight(), 0, 0, Width, Height);
        packer.pack(path, scaled);
        scaled.dispose();
        source.dispose();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // Render only starts building the atlas while this dialog is showing.
        handler.showGameLoadingProgressDialog("Creating Help Images...");
    }

    @Override
    public void hide() {
        // Frees the atlas on leaving the screen; any exception, such as when the atlas was never
        // built, is ignored.
        try {
            localAtlas.dispose();
            localAtlas = null;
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

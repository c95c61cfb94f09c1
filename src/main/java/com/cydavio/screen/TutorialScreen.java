/*
 * Shows a swipeable help screen: a background followed by six help pages, laid side by side one
 * screen width apart, with back, previous and next buttons and text overlays that slide with them.
 * The pages are built at runtime over a few render frames while a progress dialog is showing, by
 * scaling each JPEG to screen size and packing it into a PixmapPacker atlas. During a drag, render
 * moves every sprite by the finger's step. On release it picks the next, previous or current
 * scene, and moveStatic tweens everything so that scene's sprite lands at x = 0. Pages are built
 * only while the handler reports the dialog that show requests.
 */
package com.cydavio.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.GlobalData;
import com.cydavio.data.MyButton;
import com.cydavio.data.OverlapTester;
import com.cydavio.data.SpriteAccessor;

import java.util.ArrayList;

/**
 * Extends GlobalData for the shared camera, batch, tween manager, screen size, touch point and
 * loop counter i used throughout.
 */
public class TutorialScreen extends GlobalData implements Screen {

    // instance variables
    private final ArrayList<Sprite> tutorials = new ArrayList<>();
    /**
     * Holds the scaled help pages until render turns them into localAtlas; each page is one Width
     * by Height image placed on 1024 by 1024 pages.
     */
    private final PixmapPacker packer;
    /**
     * scene runs from 0 (background) to fianlnum + 1 = 6 (last help page), and page names run
     * HelpPage0001 to HelpPage0006.
     */
    private final int fianlnum = 5;
    /**
     * Set once the atlas and page sprites exist; until then only the background is drawn, with no
     * overlays or buttons.
     */
    private boolean HelpPageFormed = false;
    private TextureAtlas localAtlas;
    /**
     * Frame counter for the staged build in render, starting at -1.
     */
    private int id = -1;

    /**
     * For one drag: the x where it began, the x on the last frame, this frame's step and the total
     * so far.
     */
    private float firstTouchpointX, previousTouchX, distance, swipeDistance;
    /**
     * Minimum total drag to change page; with Width 480 it is 96, so releasing after a 120 drag to
     * the left goes to the next page while an 80 drag snaps back.
     */
    private float gap = 0.2f * Width;
    private boolean touched;
    /**
     * Index into tutorials of the page that is, or is being moved to, x = 0.
     */
    private int scene = 0;
    Sprite sp;

    // buttons
    private MyButton backButton;
    public final MyButton left;
    public final MyButton right;
    public Sprite instruction, instructionButton;

    // text image
    private final Sprite textImage;

    public TutorialScreen() {
        instructionButton = new Sprite(allTexture.findRegion("instructionpage"));
        instructionButton.setPosition(Width / 2.0f - instructionButton.getWidth() / 2.0f, 0.55f * Height);
        left = new MyButton(allTexture.findRegion("nexticon"));
        // The same arrow icon is mirrored horizontally to point left.
        left.setScaleFactor(-1, 1);
        left.setPosition(0.035416666f * Width, 0.24062498f * Height);
        right = new MyButton(allTexture.findRegion("nexticon"));
        right.setPosition(0.83333325f * Width, left.getY());
        textImage = new Sprite(allTexture.findRegion("helpText"));
        textImage.setPosition(Width / 2.0f - (textImage.getRegionWidth() / 2.0f), 0.41249996f * Height);
        instruction = new Sprite(allTexture.findRegion("instruction"));
        instruction.setPosition(Width / 2.0f - (instruction.getRegionWidth() / 2.0f), 0.78f * Height);

        backButton = new MyButton(allTexture.findRegion("backButton"));
        backButton.setPosition(0.1f * Width, 0.08f * Height);
        // Lets the Android back key reach render instead of leaving the app.
        Gdx.input.setCatchBackKey(true);


        packer = new PixmapPacker(1024, 1024, Pixmap.Format.RGB888, 0, false);
        // The background occupies index 0 of tutorials, so scene 0 shows it and help page i later
        // sits at index i.
        sp = new Sprite(levelBG);
        sp.setPosition(0, 0);
        tutorials.add(sp);

    }

    @Override
    public void render(float delta) {

        // Advances the snapping tweens started by moveStatic.
        manager.update(delta);

        // The screen changes on the first frame after the key is released, so holding the key
        // switches only once.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.DEL))
            backPressed = true;
        else {
            if (backPressed) {
                backPressed = false;
                game.setScreen(menuScreen);
            }
        }

        if (Gdx.input.isTouched()) {      // user dragging the screen

            // Converts screen pixels to camera coordinates so touches match sprite positions.
            guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));

            if (!touched) {
                touched = true;
                firstTouchpointX = touchpoint.x;
                previousTouchX = touchpoint.x;
                // Cancels any snap still running so the drag continues from the current positions.
                manager.killAll();           // to stop all animations
            }

            distance = touchpoint.x - previousTouchX;
            // check if it's possible to go further in this direction
            if (scene == 0 && distance > 0) {
                // At the first scene a rightward step is ignored while the total drag is at or
                // right of its start; after first dragging left to -50, the finger can come back
                // right until the total reaches 0.
                swipeDistance = touchpoint.x - firstTouchpointX;
                if (swipeDistance >= 0) distance = 0;
            } else if (scene == fianlnum + 1 && distance < 0) {
                swipeDistance = touchpoint.x - firstTouchpointX;
                if (swipeDistance <= 0) distance = 0;
            }
            for (i = 0; i < tutorials.size(); i++) {
                sp = tutorials.get(i);
                sp.setX(sp.getX() + distance);
            }
            // The overlays start on the background page and move with the pages, so they scroll
            // off once the user leaves it.
            instruction.setX(instruction.getX() + distance);
            instructionButton.setX(instructionButton.getX() + distance);
            textImage.setX(textImage.getX() + distance);
            previousTouchX = touchpoint.x;


            // buttons
            // A highlighted button the finger has slid off is un-highlighted, so that only the button
            // under the finger acts on release.
            if (backButton.touched && !OverlapTester.pointInRectangle(backButton.getBounds(), touchpoint.x, touchpoint.y))
                backButton.switchTexture();
            if (left.touched && !left.getBounds().contains(touchpoint.x, touchpoint.y))
                left.switchTexture();
            if (right.touched && !right.getBounds().contains(touchpoint.x, touchpoint.y))
                right.switchTexture();
            // Only the first button in the order back, left, right that contains the finger is
            // highlighted this frame.
            if (OverlapTester.pointInRectangle(backButton.getBounds(), touchpoint.x, touchpoint.y)) {
                if (!backButton.touched)
                    backButton.switchTexture();
            } else if (left.getBounds().contains(touchpoint.x, touchpoint.y)) {
                if (!left.touched)
                    left.switchTexture();
            } else if (right.getBounds().contains(touchpoint.x, touchpoint.y)) {
                if (!right.touched)
                    right.switchTexture();
            } else if (backButton.touched)
                backButton.switchTexture();
            else
                // finger moved off the buttons: restore their normal textures
                if (left.touched)
                    left.switchTexture();
                else if (right.touched)
                    right.switchTexture();


        } else {

            // the touch has been released
            if (touched) {
                // user has stopped dragging so check if we need to move left or right or return to present state
                swipeDistance = touchpoint.x - firstTouchpointX;
                // A leftward drag past gap shows the next page and a rightward one the previous;
                // otherwise distance becomes the current page's offset, so moveStatic slides it
                // back to x = 0.
                if (swipeDistance < -gap) {
                    // move left
                    goLeft();
                } else if (swipeDistance > gap) {
                    // move right
                    goRight();
                } else {
                    distance = tutorials.get(scene).getX();
                    moveStatic();
                }
            }
            touched = false;

            // check for what button the user has pressed
            if (backButton.touched) {
                // A release over a highlighted button acts even after a drag; left steps back
                // through goRight and right steps forward through goLeft.
                backButton.switchTexture();
                game.setScreen(menuScreen);
            } else if (left.touched) {
                left.switchTexture();
                goRight();
            } else if (right.touched) {
                right.switchTexture();
                goLeft();
            }
        }

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        guiCam.update();
        batch.setProjectionMatrix(guiCam.combined);
        batch.begin();

        // Pages are opaque RGB images, so they are drawn without blending; blending is restored
        // for the overlays.
        batch.disableBlending();
        for (i = 0; i < tutorials.size(); i++) tutorials.get(i).draw(batch);
        batch.enableBlending();

        if (HelpPageFormed) {
            backButton.draw(batch);
            // At either end, the arrow that cannot go further is drawn with the 0.5f argument.
            if (scene <= 0) left.draw(batch, 0.5f);
            else left.draw(batch);
            if (scene >= fianlnum + 1) right.draw(batch, 0.5f);
            else right.draw(batch);
            instructionButton.draw(batch);
            instruction.draw(batch);
            textImage.draw(batch);

        }
        batch.end();
        // The build is spread over frames after the dialog appears: with fianlnum 5 the first
        // frame here only raises id to 0, the next (id 1) packs pages 1 to 6 and jumps id to 6,
        // and the next (id 7) builds the atlas.
        if (!HelpPageFormed && handler.isGameLoadingProgressDialogShowing()) {
            id++;
            if (id > 0 && id < fianlnum + 2) {
                for (int i = 1; i < fianlnum + 2; i++) packThis("HelpPage000" + i);
                id = fianlnum + 1;
            } else if (id > fianlnum + 1) {
                HelpPageFormed = true;
                localAtlas = packer.generateTextureAtlas(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
                for (int i = 1; i < fianlnum + 2; i++) {
                    sp = new Sprite(localAtlas.findRegion("HelpPage000" + i));
                    // Page i sits i screen widths right of the background, matching its index in
                    // tutorials.
                    sp.setPosition(i * Width, 0);
                    tutorials.add(sp);
                }
                handler.stopGameLoadingProgressDialog();
            }
        }
    }

    // private methods
    private void goLeft() {
        // Swiping left shows the next page, so scene rises. It is clamped to fianlnum + 1, the last
        // of the six help pages that follow the background at 0.
        scene++;
        if (scene > fianlnum + 1) scene = fianlnum + 1;
        // distance is the new page's current x; moveStatic shifts everything left by it.
        distance = tutorials.get(scene).getX();
        moveStatic();
    }

    private void moveStatic() {
        for (int m = 0; m < tutorials.size(); m++) {
            sp = tutorials.get(m);
            // Each sprite tweens to its x minus distance over 0.5 s, so the chosen page lands at 0
            // and the spacing is kept; with Width 480, a 150 drag to the left leaves page 1 at
            // 330, and every sprite then moves 330 further left.
            Tween.to(sp, SpriteAccessor.POSITION_X, 0.5f).target(sp.getX() - distance).ease(Quad.OUT).start(manager);
        }
        sp = instruction;
        Tween.to(sp, SpriteAccessor.POSITION_X, 0.5f).target(sp.getX() - distance).ease(Quad.OUT).start(manager);
        sp = instructionButton;
        Tween.to(sp, SpriteAccessor.POSITION_X, 0.5f).target(sp.getX() - distance).ease(Quad.OUT).start(manager);
        sp = textImage;
        Tween.to(sp, SpriteAccessor.POSITION_X, 0.5f).target(sp.getX() - distance).ease(Quad.OUT).start(manager);
    }

    private void goRight() {
        // Previous page, the mirror of goLeft, clamped at scene 0.
        scene--;
        if (scene < 0) scene = 0;
        distance = tutorials.get(scene).getX();
        moveStatic();
    }

    private void packThis(String path) {
        // Reads the page from bg/ under the nearestDpi folder and stretches it to exactly Width by
        // Height, whatever its source size.
        Pixmap p1 = new Pixmap(Gdx.files.internal("bg/" + AssetsHelper.nearestDpi + "/" + path + ".jpg"));
        Pixmap px = new Pixmap(Width, Height, Pixmap.Format.RGB888);
        px.drawPixmap(p1, 0, 0, p1.getWidth(), p1.getHeight(), 0, 0, Width, Height);
        // pack copies the pixels into a packer page, so both temporary pixmaps are disposed right
        // after.
        packer.pack(path, px);
        px.dispose();
        p1.dispose();
    }

    // overriden methods
    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        // render builds the pages only while this dialog is reported showing.
        handler.showGameLoadingProgressDialog("Creating Help Images...");
        Gdx.gl.glClearColor(0.0f, 1.0f, 0.0f, 0.75f);
    }

    @Override
    public void hide() {
        // If the atlas was never generated, localAtlas is null and the resulting exception is
        // ignored.
        try {
            localAtlas.dispose();
            localAtlas = null;
        } catch (Exception ex) {
        }
        // Resets the clear colour that show changed.
        Gdx.gl.glClearColor(0, 0, 0, 0);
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

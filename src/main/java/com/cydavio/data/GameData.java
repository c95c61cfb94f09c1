/*
 * Builds Box2D bodies and a background picture for a tile-map level, using the world, level list,
 * sizes and body lists inherited from GlobalData. A level map is a list of numeric strings read
 * left to right, top to bottom; 0 leaves a cell empty and any other code places one tile.
 * loadLevel_bodiesOnly and loadLevel create static tile bodies plus a dynamic golf ball at the
 * spawn point, while getDynamicLevelTexture draws the same grid onto a Pixmap over a background.
 * Tile shapes share the half-size 0.46875 by 0.41666666, so a cell is 0.9375 by 0.8333 world
 * units.
 */
package com.cydavio.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

public class GameData extends GlobalData {

	public static float distance(Vector2 P1, Vector2 P2) {
		return (float) Math.sqrt((P1.x - P2.x) * (P1.x - P2.x)
				+ (P1.y - P2.y) * (P1.y - P2.y));

	}

	public static float distance(Vector2 P1, Vector3 P2) {
		// P2.z is ignored; only the x and y distance counts.
		return (float) Math.sqrt((P1.x - P2.x) * (P1.x - P2.x)
				+ (P1.y - P2.y) * (P1.y - P2.y));

	}

	public static void square(Vector2 P1, int multiple) {

		// Changes P1 in place: (3, -2) with multiple 2 becomes (18, 8).
		P1.x = (P1.x * P1.x) * multiple;
		P1.y = (P1.y * P1.y) * multiple;
	}
	
	public Body createBoxObject(Shape shape, float x, float y) {
		BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = BodyDef.BodyType.StaticBody;
		boxBodyDef.position.x = x;
		boxBodyDef.position.y = y;

		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.density = 10f;
		fDef.friction = 0.9f;
		fDef.restitution = 0f;

		Body boxBody = world.createBody(boxBodyDef);
		boxBody.createFixture(fDef);
		boxBody.resetMassData();

		// Box2D copies the shape into the fixture, so it can be freed here; callers must not use
		// the shape after passing it in.
		shape.dispose();

		return boxBody;
	}

	public Body createRightUpTriangle(float x, float y) {
		ChainShape chain = new ChainShape();

		// Vertices top-left, bottom-left, bottom-right of the cell: the right angle sits at the
		// lower left.
		chain.createLoop(new Vector2[] {
				new Vector2(-0.46875f, 0.41666666f),
				new Vector2(-0.46875f, -0.41666666f),
				new Vector2(0.46875f, -0.41666666f) });

		return createBoxObject(chain, x, y);
	}

	public Body createLeftUpTriangle(float x, float y) {
		ChainShape chain = new ChainShape();

		// Right angle at the lower right.
		chain.createLoop(new Vector2[] {
				new Vector2(0.46875f, 0.41666666f),
				new Vector2(0.46875f, -0.41666666f),
				new Vector2(-0.46875f, -0.41666666f) });

		return createBoxObject(chain, x, y);
	}
	
	public Body createRightDownTriangle(float x, float y) {
		ChainShape chain = new ChainShape();

		// Right angle at the upper left.
		chain.createLoop(new Vector2[] {
				new Vector2(0.46875f, 0.41666666f),
				new Vector2(-0.46875f, 0.41666666f),
				new Vector2(-0.46875f, -0.41666666f) });

		return createBoxObject(chain, x, y);
	}

	public Body createLeftDownTriangle(float x, float y) {
		ChainShape chain = new ChainShape();

		// Right angle at the upper right.
		chain.createLoop(new Vector2[] {
				new Vector2(-0.46875f, 0.41666666f),
				new Vector2(0.46875f, 0.41666666f),
				new Vector2(0.46875f, -0.41666666f) });

		return createBoxObject(chain, x, y);
	}

	public Body createSquareBox(float x, float y) {
		PolygonShape boxPoly = new PolygonShape();
		boxPoly.setAsBox(0.46875f, 0.41666666f);
		return createBoxObject(boxPoly, x, y);
	}

	public Body createHoleBox(float x, float y) {

		ChainShape chain = new ChainShape();

		// Cell outline with a notch cut into the top centre, 0.3125 wide and 0.41666666 deep,
		// reaching down to the body's centre line.
		chain.createLoop(new Vector2[] { new Vector2(-0.46875f, 0.41666666f),
				new Vector2(-0.15625f, 0.41666666f),
				new Vector2(-0.15625f, 0.f), new Vector2(0.15625f, 0.f),
				new Vector2(0.15625f, 0.41666666f),
				new Vector2(0.46875f, 0.41666666f),
				new Vector2(0.46875f, -0.41666666f),
				new Vector2(-0.46875f, -0.41666666f) });
		return createBoxObject(chain, x, y);
	}

	public Body nullBoxForFlag(float x, float y) {

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(0.46875f, 0.41666666f);

		BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = BodyDef.BodyType.StaticBody;
		boxBodyDef.position.x = x;
		boxBodyDef.position.y = y;
		// No fixture is attached, so the body fills a map cell without colliding with anything.
		Body boxBody = world.createBody(boxBodyDef);
		shape.dispose();

		return boxBody;
	}

	public Body createGolfBall(float x, float y) {
		CircleShape shape = new CircleShape();

		shape.setRadius(0.078125f);
		shape.setPosition(new Vector2(0, 0));

		BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = BodyDef.BodyType.DynamicBody;
		boxBodyDef.position.x = x;
		boxBodyDef.position.y = y;

		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		fDef.density = 1f;
		fDef.friction = 0.9f;
		fDef.restitution = 0.5f;

		Body boxBody = world.createBody(boxBodyDef);
		boxBody.createFixture(fDef);
		boxBody.setLinearDamping(0.9f);
		boxBody.setAngularDamping(0.9f);
		boxBody.resetMassData();

		shape.dispose();

		return boxBody;
	}

	// Dynamic Level Texture
	public Pixmap getDynamicLevelTexture(int levelnum) {
		// The background comes from the nearestDpi folder and is stretched to Width by Height; the
		// caller owns the returned Pixmap and must dispose it.
		Pixmap p1 = new Pixmap(Gdx.files.internal("bg/"
				+ AssetsHelper.nearestDpi + "/GameBG.jpg"));

		Pixmap px = new Pixmap(Width, Height, Pixmap.Format.RGB888);
		px.drawPixmap(p1, 0, 0, p1.getWidth(), p1.getHeight(), 0, 0, Width,
				Height);

		p1.dispose();

		plotLevelOntoPixmap(px, levelnum);

		return px;
	}


	private void plotLevelOntoPixmap(Pixmap pixmap, int levelnum) {
		currentLevel = levels.get(levelnum);

		int regX = 0;
		// regY counts down from the top row; drawing at Height - regY - boxRealHeight turns it
		// into a top-down pixmap row, so the first row lands at y 0 and the next at y
		// boxRealHeight.
		int regY = Height - boxRealHeight;

		for (int i = 0; i < currentLevel.map.size(); i++) {
			String str = currentLevel.map.get(i);
			// Integer.parseInt throws NumberFormatException for any entry that is not a whole
			// number.
			int num = Integer.parseInt(str);

			if (num == 0) {
				// 0 means that we add a X value

				regX = regX + boxRealWidth;
				// Wraps once another tile would not fit: the cell starting at Width - boxRealWidth
				// is the last in a row.
				if (regX > Width - boxRealWidth) {
					regX = 0;
					regY = regY - boxRealHeight;
				}

			} else {

				Pixmap p1 = getPixmap(str);
				// The top-left 64 by 64 pixels of each tile image are scaled to one cell.
				pixmap.drawPixmap(p1, 0, 0, 64, 64, regX, Height - regY
						- boxRealHeight, boxRealWidth,
						boxRealHeight);
				p1.dispose();

				regX = regX + boxRealWidth;
				if (regX > Width - boxRealWidth) {
					regX = 0;
					regY = regY - boxRealHeight;
				}
			}
		}
	}

	private Pixmap getPixmap(String name) {
		return new Pixmap(Gdx.files.internal("tmx/" + name + ".png"));
	}

	public void loadLevel_bodiesOnly(int levelnum) {
		currentLevel = levels.get(levelnum);

		// Starts at the centre of the top-left cell; 9.583333 is the centre 0.41666666 plus eleven
		// cell heights of 0.8333.
		float x = 0.46875f;
		float y = 9.583333f;

		for (int i = 0; i < currentLevel.map.size(); i++) {
			String str = currentLevel.map.get(i);
			int num = Integer.parseInt(str);

			Body body;

			if (num == 0) {
				// 0 means that we add a X value

				x = x + boxWidth;
				// 14.53125 is 0.46875 plus fifteen steps of 0.9375, so when boxWidth is that cell
				// width each row holds sixteen cells.
				if (x > 14.53125) {
					x = 0.46875f;
					y = y - boxHeight;
				}
			} else {
				if (num == 1)
					body = createRightUpTriangle(x, y);
				else if (num == 2)
					body = createLeftUpTriangle(x, y);
				else if (num == 17)
					body = createRightDownTriangle(x, y);
				else if (num == 18)
					body = createLeftDownTriangle(x, y);
				else if (num == 20)// normal hole
					body = createHoleBox(x, y);
				else if (num == 38) {// End Hole
					body = createHoleBox(x, y);
					// End-hole bodies go into holeList as well as into bodies, which gets every
					// non-empty cell.
					holeList.add(body);
				} else if (num == 22)// Flag
					body = nullBoxForFlag(x, y);
				else
					body = createSquareBox(x, y);

				x = x + boxWidth;
				if (x > 14.53125) {
					x = 0.46875f;
					y = y - boxHeight;
				}

				bodies.add(body);
			}
		}

		// Spawn y is subtracted from heightInMeters, so a larger SpawnPoint.y places the ball
		// lower, matching map rows laid from the top down.
		golfBall = createGolfBall(currentLevel.SpawnPoint.x,
				heightInMeters - currentLevel.SpawnPoint.y);

		// Only the ball gets user data here, flagged isBall; tile bodies get none in this method.
		GlobalSettings.UserData data = new GlobalSettings.UserData(ball, 0, 0);
		data.isBall = true;
		golfBall.setUserData(data);
	}

	private void loadLevel(int levelnum) {
		currentLevel = levels.get(levelnum);

		float x = 0.46875f;
		float y = 9.583333f;

		// Tracks each cell's pixel position alongside its world position, stepping and wrapping
		// both together, for the user data set on each body.
		float regX = 0;
		float regY = Height - boxRealHeight;

		for (int i = 0; i < currentLevel.map.size(); i++) {
			String str = currentLevel.map.get(i);
			int num = Integer.parseInt(str);

			Body body;

			if (num == 0) {
				// 0 means that we add a X value

				x = x + boxWidth;
				regX = regX + boxRealWidth;
				if (x > 14.53125) {
					x = 0.46875f;
					y = y - boxHeight;

					regX = 0;
					regY = regY - boxRealHeight;
				}
			} else {
				if (num == 1)
					body = createRightUpTriangle(x, y);
				else if (num == 2)
					body = createLeftUpTriangle(x, y);
				else if (num == 17)
					body = createRightDownTriangle(x, y);
				else if (num == 18)
					body = createLeftDownTriangle(x, y);
				else if (num == 20)// normal hole
					body = createHoleBox(x, y);
				else if (num == 38) {// End Hole
					body = createHoleBox(x, y);
					holeList.add(body);
				} else if (num == 22)// Flag
					body = nullBoxForFlag(x, y);
				else
					body = createSquareBox(x, y);

				GlobalSettings.UserData newUserData = new GlobalSettings.UserData(
						allTexture.findRegion(str), regX, regY);
				body.setUserData(newUserData);

				x = x + boxWidth;
				regX = regX + boxRealWidth;
				if (x > 14.53125) {
					x = 0.46875f;
					y = y - boxHeight;

					regX = 0;
					regY = regY - boxRealHeight;
				}

				bodies.add(body);
			}
		}

		golfBall = createGolfBall(currentLevel.SpawnPoint.x,
				heightInMeters - currentLevel.SpawnPoint.y);

		GlobalSettings.UserData data = new GlobalSettings.UserData(ball, 0, 0);
		data.isBall = true;
		golfBall.setUserData(data);
	}
}

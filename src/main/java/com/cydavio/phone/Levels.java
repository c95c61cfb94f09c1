package com.cydavio.phone;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * One level: map holds the tile ids, 16 a row and 12 rows from the top left ("0" is empty), and
 * SpawnPoint is the ball's start in metres, with y counted from the top.
 */
public class Levels {
	public ArrayList<String> map = new ArrayList<String>();
	public Vector2 SpawnPoint = new Vector2();
}

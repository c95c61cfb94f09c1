package com.cydavio.phone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;
import com.cydavio.data.GlobalSettings;

import java.io.IOException;

/**
 * Reads one Tiled map (TMX) from the assets into a Levels: the tile layer's CSV data gives the
 * map, and the object named "spawn" gives the spawn point, turned from map pixels into metres.
 */
public class LevelLoader {

	/** Returns null when the file is missing. */
	public Levels load(String path) throws IOException {
		FileHandle file = Gdx.files.internal(path);
		if (!file.exists())
			return null;
		XmlReader.Element root = new XmlReader().parse(file);
		Levels level = new Levels();
		for (String tile : root.getChildByName("layer").getChildByName("data").getText().split(","))
			level.map.add(tile.trim());

		// The whole map spans widthInMeters by heightInMeters.
		float mapWidth = root.getIntAttribute("width") * root.getIntAttribute("tilewidth");
		float mapHeight = root.getIntAttribute("height") * root.getIntAttribute("tileheight");
		for (XmlReader.Element object : root.getChildrenByNameRecursively("object")) {
			if ("spawn".equals(object.getAttribute("name", null))) {
				level.SpawnPoint.set(object.getFloatAttribute("x") / mapWidth * GlobalSettings.widthInMeters,
						object.getFloatAttribute("y") / mapHeight * GlobalSettings.heightInMeters);
			}
		}
		return level;
	}
}

package com.cydavio.phone;

/**
 * One badge: points attained out of a maximum. update() recomputes the percentage (0..100) and
 * the side text, for example "12/120", that the achievements list shows.
 */
public class MySimpleAchievement {
	public String name;
	public float attained_point;
	public int maximum_point;
	public int imageResource;
	public int percentage;
	public String sideText;

	public MySimpleAchievement(String name, int attained, int maximum, int imageResource) {
		this.name = name;
		this.attained_point = attained;
		this.maximum_point = maximum;
		this.imageResource = imageResource;
		update();
	}

	public void update() {
		percentage = Math.min(100, (int) (attained_point * 100 / maximum_point));
		sideText = (int) attained_point + "/" + maximum_point;
	}

	public void incrementPoint() {
		incrementPoint(1);
	}

	/** gameAddict counts minutes played, so points may be fractional. */
	public void incrementPoint(float points) {
		attained_point += points;
	}

	public void setPoint(int points) {
		attained_point = points;
	}

	public int getPoint() {
		return (int) attained_point;
	}

	public int getMaximumPoint() {
		return maximum_point;
	}
}

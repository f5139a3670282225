package edu.obsafen.scivi.model;

/**
 * Model class for one supernova of the universe: its position on the
 * universe image, its redshift, magnitude and radius, and whether the
 * player has found it.
 * 
 */
public class Supernova {

	/**
	 * Passed to the controller on each click and mouse-over of this supernova's panel, so it names
	 * the supernova there.
	 */
	private int id;
	/**
	 * x and y are the centre of the supernova's target panel, in pixels of the universe image.
	 */
	private int x;
	private int y;
	private double redShift;
	private double magnitude;
	private double radius;
	private boolean visible;

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public double getRedShift() {
		return redShift;
	}

	public void setRedShift(double redShift) {
		this.redShift = redShift;
	}

	public double getMagnitude() {
		return magnitude;
	}

	public void setMagnitude(double magnitude) {
		this.magnitude = magnitude;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	/**
	 * @return true once the player has found (clicked) this supernova
	 */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}

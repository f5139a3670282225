package edu.obsafen.scivi.model.helper;

/**
 * Data of one generated supernova: its position on the universe image,
 * its observed magnitude, radius, redshift and the magnitude as plotted
 * on the magnitude-redshift graph.
 */
public class SupernovaData {

	/**
	 * Positions are doubles here, while Supernova keeps ints. graphYAxis is the magnitude as
	 * plotted on the magnitude-redshift graph.
	 */
	private double x, y, magnitude, radius, graphYAxis, redshift;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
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

	public double getGraphYAxis() {
		return graphYAxis;
	}

	public void setGraphYAxis(double graphYAxis) {
		this.graphYAxis = graphYAxis;
	}

	public double getRedshift() {
		return redshift;
	}

	public void setRedshift(double redshift) {
		this.redshift = redshift;
	}
}

package edu.obsafen.scivi.model.helper;

/**
 * One galaxy of the deep field catalog, placed on the universe image.
 */
class UDFInfo {

	/**
	 * mag and fwhm have setters only; the radius alone is read back as the compare value.
	 */
	private double x, y, mag, fwhm, radius;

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

	public void setMag(double mag) {
		this.mag = mag;
	}

	public void setFWHM(double fwhm) {
		this.fwhm = fwhm;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	/**
	 * @return the value galaxies are ordered and searched by: the radius
	 */
	public double getCompareValue() {
		// The compare value is the radius alone, so galaxies that share a radius compare equal.
		return radius;
	}
}

/*
 * Supplies the right-hand side and start point for the solver. The slope is the square root of the
 * magnitude of an expression in y built from six density parameters. It is positive until y comes
 * within 1e-8 of y_max and negative after that. Call setParameters and setInitial, with t0 equal
 * to the solver's lower bound, before solving.
 */
package edu.obsafen.scivi.model.helper;

public class DiffEquationTimeDistance extends AdamsBashforthMoulton {

    private double o_r, o_m, o_dm, o_cs, o_dw, o_cc, o_sum; // omegas
    private double y_max, t0, y0;
    private int state = 1; // 1 - derivative is positive, 2 - negative
    /**
     * Defaults to false, and while it is false state stays at 1.
     */
    private boolean maxExists;

    public void setMaxExists(boolean value)
    {
    	this.maxExists = value;
    }
    
    public void setInitial(double t0, double y0) {
        this.t0 = t0;
        this.y0 = y0;
        this.state = 1; // each run starts rising
    }

    public void setParameters(double omega_radiation, double omega_matter,
                              double omega_dark_matter,
                              double omega_cosmic_string,
                              double omega_cosmic_dw,
                              double omega_cosmological_constant,
                              double y_max) {

        this.o_r = omega_radiation;
        this.o_m = omega_matter;
        this.o_dm = omega_dark_matter;
        this.o_cs = omega_cosmic_string;
        this.o_dw = omega_cosmic_dw;
        this.o_cc = omega_cosmological_constant;

        this.o_sum = this.o_r + this.o_m + this.o_dm + this.o_cs + this.o_dw
                     + this.o_cc;
        this.y_max = y_max;

    }

    @Override
    public double function(double y, double t) {
    	final double EPS = 1e-8;
        // With o_m = 1 and the rest zero, o_sum = 1 and temp = 1/y, so y = 0.25 gives slope 2; y =
        // 0 divides by zero.
        double temp =
                ((o_r / (y * y)) + (o_m + o_dm) / y + o_cs + o_dw * y +
                 o_cc * (y * y) + (1.0 - o_sum));

        if (state == 1){
            // The switch fires during any evaluation, including Runge-Kutta trial points and
            // predictor points, and also once y exceeds y_max; only setInitial resets it.
            if (maxExists && y_max - y < EPS){
                state = 2;
            }
            return Math.sqrt(Math.abs(temp));
            }
        else if (state == 2)
            return -Math.sqrt(Math.abs(temp));
        else
            return Double.NaN;
    }

    @Override
    public double initialValue(double t0) {
    	// Any time differing from the stored t0 by 1e-8 or more throws.
    	if(Math.abs(this.t0 - t0) < 1e-8){
    		System.out.println("initial value-> t0: " + t0 + "; y0: " + y0);
    		return y0;
    		}
        else
            throw new IllegalArgumentException("Wrong initial state");
    }

}

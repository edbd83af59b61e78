/*
 * Integer codes for the idle, running and done states, numbered 0 to 2.
 */
package app.config;

public class StatusCode {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
}

package util;

/** Replaces the VPN SDK's count of the start steps still to run. */
public class StepCounter {
    public int left;

    public StepCounter(int steps) {
        left = steps;
    }

    public synchronized void step() {
        left--;
    }
}

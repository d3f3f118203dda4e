package unnamed;

/** Receives a Spring's events; every method does nothing until overridden. */
public class SpringListener {

    public void onSpringUpdate(Spring spring) {
    }

    public void onSpringAtRest(Spring spring) {
    }

    public void onSpringActivate(Spring spring) {
    }

    public void onSpringEndStateChange(Spring spring) {
    }
}

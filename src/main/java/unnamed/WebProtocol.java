package unnamed;

/**
 * The loan module's web-page calls that WebProtocolModel answers: the "API expired" reply and the
 * honor-medal task completion, each in its request/on form.
 */
public interface WebProtocol {

    void respondApiExpired(BridgeHandler provider);

    void onApiExpired(BridgeHandler provider);

    void requestHonorMedalTaskComplete(BridgeHandler provider);

    void onHonorMedalTaskComplete(BridgeHandler provider);
}

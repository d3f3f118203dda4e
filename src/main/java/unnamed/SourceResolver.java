/*
 * Resolves playback settings from masked ones, exposing source and duration.
 */
package unnamed;

public interface SourceResolver {
  PlaybackSettings resolve(PlaybackSettings masked);
  PlaybackSettings getSource();
  long getDurationUs();
}

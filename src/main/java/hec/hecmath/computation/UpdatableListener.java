/*
 * Listener half of the Updatable contract: dataUpdated is the callback, the register calls attach
 * to an upstream object and record it, and the no-argument unregister detaches from every recorded
 * one.
 */
package hec.hecmath.computation;

/**
 * An object that listens to upstream Updatables and remembers them, so it can detach from all
 * of them without the caller keeping references.
 */
public interface UpdatableListener {
  void dataUpdated (Updatable u);

  void registerAsListener (Updatable u);

  void unregisterAsListener (Updatable u);

  void unregisterAsListener ();
}

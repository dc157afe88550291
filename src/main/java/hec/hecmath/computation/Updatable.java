/*
 * Observer contract: implementers keep their listeners, and notifyListeners tells each one after
 * their data has changed.
 */
package hec.hecmath.computation;

/**
 * An object whose data can change and which tells its registered listeners when it does.
 */
public interface Updatable {
  void registerListener (UpdatableListener listener);

  void unregisterListener (UpdatableListener listener);

  void notifyListeners ();
}

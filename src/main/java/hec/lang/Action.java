/*
 * A callback that can be serialized and sent to a client to run there.
 */
package hec.lang;

/**
 * An action that a server or another client sends to this client to run on an argument.
 */
public interface Action extends java.io.Serializable
{
	public void performAction(Object arg);
}

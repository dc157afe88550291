package hec.security;

/**
 * A server's access control list, as ControllableServer.getAclFile hands it over.
 */
public class AclFile implements java.io.Serializable
{
}

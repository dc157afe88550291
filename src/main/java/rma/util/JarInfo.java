/*
 * Serializable record of four public strings filled by JarVersion; jarVersion may be null.
 */
package rma.util;

import java.io.Serializable;

/**
 * Name, location, manifest version and file date of one jar, as compared between a client and
 * its servers.
 */
public class JarInfo implements Serializable
{
	public String jarName;
	public String jarPath;
	public String jarVersion;
	public String jarDate;
}

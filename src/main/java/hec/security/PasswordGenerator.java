/*
 * Hashes text with SHA-256 over its UTF-8 bytes, and turns that digest into lowercase hexadecimal
 * text for the password file.
 */
package hec.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encryption of logins and passwords before they go to the login server or into its
 * password file: the SHA-256 digest of the text, so the server compares digests and never sees
 * or stores the clear text.
 */
public class PasswordGenerator
{
	public static byte[] getEncryptedPassword(String text)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// A null text throws NullPointerException from getBytes.
			return md.digest(text.getBytes(StandardCharsets.UTF_8));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException("SHA-256 not available: " + e);
		}
	}

	/**
	 * @return the password of user's entry as the login server keeps it: the digest the login
	 * dialog sends for the password (getEncryptedPassword(password)), as hexadecimal text, so the
	 * server can compare what a login sends with it
	 */
	public static String getEncryptedPassword(String user, String password)
	{
		byte[] digest = getEncryptedPassword(password);
		StringBuffer sb = new StringBuffer(digest.length * 2);
		for (int i = 0; i < digest.length; i++)
		{
			// Masking with 0xF drops the sign bits of negative bytes. Example: byte 0xA7 (-89)
			// gives (-89 >> 4) & 0xF = 10 and -89 & 0xF = 7, written "a7"; the 32-byte digest
			// yields 64 characters.
			sb.append(Character.forDigit((digest[i] >> 4) & 0xF, 16));
			sb.append(Character.forDigit(digest[i] & 0xF, 16));
		}
		return sb.toString();
	}
}

/*
 * Builds a regular expression from the wild card once, in the constructor; accept then tests each
 * plain file's name against it.
 */
package rma.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts files whose name matches a wild card pattern such as "*.jar" ('*' any run of
 * characters, '?' one character).
 */
public class WildCardFileFilter implements FileFilter
{
	private Pattern _pattern;

	public WildCardFileFilter(String wildCard)
	{
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < wildCard.length(); i++)
		{
			char c = wildCard.charAt(i);
			if (c == '*')
				regex.append(".*");
			else if (c == '?')
				regex.append('.');
			else
				regex.append(Pattern.quote(String.valueOf(c)));
		}
		_pattern = Pattern.compile(regex.toString());
	}

	public boolean accept(File file)
	{
		// The whole name must match, directories are rejected, and matching is case-sensitive.
		return file.isFile() && _pattern.matcher(file.getName()).matches();
	}
}

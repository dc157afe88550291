/*
 * Parses SHEF text files into TimeSeriesContainer objects. read gathers each message and its
 * continuation lines into one slash-separated string and hands it to readMessage. readMessage
 * turns each value's time into minutes since BASE and stores the value in a TreeMap per pathname.
 * The maps are shared by all files, so the same station and code read from two files form one
 * series. After all files are read, set copies each map into its container in time order; merge
 * combines an older series with a new one the same way.
 */
package hec.dssgui;

import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Reads SHEF text: ".A" messages (values of several parameters at one time) and ".E" messages
 * (a series of one parameter at a time interval), with their continuation lines (".A1", ".E1").
 * Each station and parameter code becomes a time series "/ /STATION/CODE//interval/SHEF/" (".A"
 * data irregular, "IR-MONTH"). Times are kept as given; a "Z" zone is named UTC. Date elements
 * read: DH (hour, minute), DN (minute), DD (day), DI (.E interval: N minutes, H hours, D days).
 */
class ShefReader
{
	/**
	 * Times are stored as whole minutes after this instant.
	 */
	static final LocalDateTime BASE = LocalDateTime.of(1899, 12, 31, 0, 0);
	/**
	 * The value stored for "M", "MM" and "-9999" entries.
	 */
	static final double MISSING = -901.;

	/**
	 * @return the time series read, one a pathname; problems are written to the log
	 */
	static Vector read(File[] files, StringBuffer log)
	{
		// Insertion order is kept, so the returned series follow the order in which each pathname
		// was first read.
		Map<String, TreeMap<Integer, Double>> series = new LinkedHashMap<String, TreeMap<Integer, Double>>();
		Map<String, Integer> intervals = new LinkedHashMap<String, Integer>();
		for (File file : files)
		{
			List<String> lines;
			try
			{
				lines = Files.readAllLines(file.toPath());
			}
			catch (IOException e)
			{
				log.append("Cannot read ").append(file).append(": ").append(e).append('\n');
				continue;
			}
			log.append("Reading ").append(file).append('\n');
			StringBuilder message = null;
			for (String line : lines)
			{
				String upper = line.trim().toUpperCase();
				// A continuation line such as ".E1 12.1/12.4" adds "/" and the text after its
				// first space to the open message; with no open message, it falls through and is
				// logged as ignored.
				if (upper.matches("\\.[AE]R?\\d.*") && message != null)
				{
					message.append('/').append(upper.substring(upper.indexOf(' ') < 0 ? upper.length() : upper.indexOf(' ')));
					continue;
				}
				// Any other line ends the open message, which is parsed before the line itself is
				// looked at.
				if (message != null)
				{
					readMessage(message.toString(), series, intervals, log);
					message = null;
				}
				if (upper.matches("\\.[AE]R? .*"))
				{
					message = new StringBuilder(upper);
				}
				else if (upper.length() > 0 && !upper.startsWith(":"))
				{
					// Reached only for non-blank lines that do not start with ":"; blank lines and
					// lines starting with ":" are skipped silently.
					log.append("Ignored: ").append(line).append('\n');
				}
			}
			if (message != null)
			{
				readMessage(message.toString(), series, intervals, log);
			}
		}
		Vector containers = new Vector();
		for (String path : series.keySet())
		{
			TreeMap<Integer, Double> values = series.get(path);
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = path;
			tsc.interval = intervals.get(path);
			set(tsc, values);
			containers.add(tsc);
		}
		return containers;
	}

	static void readMessage(String message, Map<String, TreeMap<Integer, Double>> series, Map<String, Integer> intervals, StringBuffer log)
	{
		boolean eFormat = message.charAt(1) == 'E';
		// After the first space, elements[0] holds the station, the date and possibly a zone and
		// date elements separated by spaces; the later elements are the fields between slashes.
		String[] elements = message.substring(message.indexOf(' ')).trim().split("/");
		String[] head = elements[0].trim().split("\\s+");
		LocalDateTime time;
		try
		{
			time = date(head[1]).atStartOfDay();
		}
		catch (RuntimeException e)
		{
			log.append("Bad date in: ").append(message).append('\n');
			return;
		}
		String station = head[0];
		String code = null;
		int interval = 0;
		int count = 0;
		// k walks head from its third token, then elements from index 1: with head "STN 0512 Z"
		// and four elements, k=2 is "Z", and k=3 to 5 are elements[1] to elements[3].
		for (int k = 2; k < head.length + elements.length - 1; k++)
		{
			String element = (k < head.length ? head[k] : elements[k - head.length + 1]).trim();
			try
			{
				// A one- or two-letter token right after the date, such as Z, is skipped.
				if (element.length() == 0 || (k == 2 && element.matches("[A-Z]{1,2}")))
				{
					continue;
				}
				if (element.matches("D[HNDI].*"))
				{
					String v = element.substring(2);
					switch (element.charAt(1))
					{
						case 'H':
							// DH0830 sets 08:30 on the message date, and DH08 sets 08:00.
							time = time.withHour(0).withMinute(0).plusHours(Integer.parseInt(v.substring(0, 2))).plusMinutes(v.length() >= 4 ? Integer.parseInt(v.substring(2, 4)) : 0);
							break;
						case 'N':
							time = time.withMinute(Integer.parseInt(v.substring(0, 2)));
							break;
						case 'D':
							time = time.withDayOfMonth(Integer.parseInt(v.substring(0, 2)));
							break;
						default:
							// For DIH01, v is "H01", so the interval is 1 x 60 = 60 minutes; N
							// counts in minutes and any other unit letter in days (1440).
							interval = Integer.parseInt(v.substring(1)) * (element.charAt(2) == 'N' ? 1 : element.charAt(2) == 'H' ? 60 : 1440);
					}
					continue;
				}
				String value = element;
				if (!eFormat)
				{
					// In .A messages each element is a code and a value separated by spaces, as in
					// "HG 12.3".
					String[] pair = element.split("\\s+");
					code = pair[0];
					value = pair[1];
				}
				else if (element.matches("[A-Z]{2}[A-Z0-9]*") && !element.matches("M+"))
				{
					// In .E messages, a token of two letters followed by letters or digits, other
					// than a run of M, starts a new parameter and restarts the value count.
					code = element;
					count = 0;
					continue;
				}
				// Trailing letters other than M are stripped, so "12.3R" reads as 12.3, while "M"
				// stays to mark a missing value.
				value = value.replaceAll("[A-LN-Z]+$", "");
				double v = value.matches("M+|-9999") ? MISSING : Double.parseDouble(value);
				// Each value after a code is one interval later than the one before: the third
				// value of a DIH01 message starting at 08:00 lands at 10:00. With no DI the
				// interval is 0, and all values share one time.
				int minutes = (int) ChronoUnit.MINUTES.between(BASE, time.plusMinutes((long) interval * count++));
				String path = "//" + station + "/" + code + "//" + (eFormat ? intervalName(interval) : "IR-MONTH") + "/SHEF/";
				TreeMap<Integer, Double> pathValues = series.get(path);
				if (pathValues == null)
				{
					pathValues = new TreeMap<Integer, Double>();
					series.put(path, pathValues);
				}
				// A later value at the same minute replaces an earlier one.
				pathValues.put(minutes, v);
				intervals.put(path, eFormat ? interval : 0);
			}
			catch (RuntimeException e)
			{
				// A bad element is logged and skipped, and the rest of the message is still read.
				log.append("Bad element \"").append(element).append("\" in: ").append(message).append('\n');
			}
		}
	}

	static LocalDate date(String text)
	{
		int n = text.length();
		// Four digits (MMDD) take the current year; otherwise the digits before the last four are
		// the year.
		int year = n == 4 ? LocalDate.now().getYear() : Integer.parseInt(text.substring(0, n - 4));
		if (n == 6)
		{
			// Two-digit years are pivoted: if the current year ends in 24, years up to 34 get 2000
			// added, and 35 to 99 get 1900.
			year += year > LocalDate.now().getYear() % 100 + 10 ? 1900 : 2000;
		}
		return LocalDate.of(year, Integer.parseInt(text.substring(n - 4, n - 2)), Integer.parseInt(text.substring(n - 2)));
	}

	static String intervalName(int minutes)
	{
		// 1440 gives "1DAY", 180 gives "3HOUR" and 15 gives "15MINUTE".
		return minutes % 1440 == 0 ? minutes / 1440 + "DAY" : minutes % 60 == 0 ? minutes / 60 + "HOUR" : minutes + "MINUTE";
	}

	/**
	 * Puts into the new series the values of the old one at times the new one does not have.
	 */
	static void merge(TimeSeriesContainer old, TimeSeriesContainer tsc)
	{
		TreeMap<Integer, Double> values = new TreeMap<Integer, Double>();
		for (int i = 0; i < old.numberValues; i++)
		{
			values.put(old.times[i], old.values[i]);
		}
		for (int i = 0; i < tsc.numberValues; i++)
		{
			// The new values are put last, so at a shared time the new series' value wins.
			values.put(tsc.times[i], tsc.values[i]);
		}
		set(tsc, values);
	}

	/**
	 * Gives the series the values of the map, in the order of their times.
	 */
	static void set(TimeSeriesContainer tsc, TreeMap<Integer, Double> values)
	{
		double[] doubles = new double[values.size()];
		int[] times = new int[values.size()];
		int i = 0;
		for (Map.Entry<Integer, Double> entry : values.entrySet())
		{
			times[i] = entry.getKey();
			doubles[i++] = entry.getValue();
		}
		// TreeMap iterates in ascending key order, so the times come out sorted.
		tsc.set(doubles, times);
	}
}

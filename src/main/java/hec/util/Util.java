package hec.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;

public class Util
{

    /**
     * Returns a new formatter on every call, because SimpleDateFormat is not thread-safe and so a
     * shared instance would be unsafe. The pattern gives output such as "05Mar 14:07" in the
     * default time zone.
     */
    private static SimpleDateFormat sdfMsgTime()
    {
        SimpleDateFormat sdfMsgTime = null;
        sdfMsgTime = new SimpleDateFormat("ddMMM HH:mm");
        return sdfMsgTime;
    }

    /**
     * Same as sdfMsgTime, but forced to GMT and labelled with the zone name.
     */
    private static SimpleDateFormat sdfMsgTimeUTC()
    {
        SimpleDateFormat sdfMsgTimeUTC = null;
        sdfMsgTimeUTC = new SimpleDateFormat("ddMMM HH:mm z");
        sdfMsgTimeUTC.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdfMsgTimeUTC;
    }

    /**
     * Uses the default time zone, and the trailing z prints that zone's name.
     */
    private static SimpleDateFormat sdfMsgTimeSec()
    {
        SimpleDateFormat sdfMsgTimeSec = null;
        sdfMsgTimeSec = new SimpleDateFormat("ddMMMyyyy HH:mm:ss z");
        return sdfMsgTimeSec;
    }

    private static SimpleDateFormat sdfMsgTimeSecUTC()
    {
        SimpleDateFormat sdfMsgTimeSecUTC = null;
        sdfMsgTimeSecUTC = new SimpleDateFormat("ddMMMyyyy HH:mm:ss z");
        sdfMsgTimeSecUTC.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdfMsgTimeSecUTC;
    }

    private static SimpleDateFormat sdfMsgTime4UTC()
    {
        SimpleDateFormat sdfMsgTime4UTC = null;
        sdfMsgTime4UTC = new SimpleDateFormat("ddMMMyyyy HH:mm zzz");
        sdfMsgTime4UTC.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdfMsgTime4UTC;
    }

    /**
     * Each call builds a new formatter, so the caller owns it and may change its zone or pattern.
     */
    public static SimpleDateFormat getSdfMsgTimeSecObj()
    {
        return sdfMsgTimeSec();
    }

    public static SimpleDateFormat getSdfMsgTimeSecUTCObj()
    {
        return sdfMsgTimeSecUTC();
    }

    /*
     * Returns value for the given keyWord and returns
     * the string value. Example: All available search
     * keywords and values are stored in setting as follows:
     * "keyword1=value1;keyword2=value2;...". Feature will
     * return value of keyword1, or keyword2.
     */
    public static String getKeyWordValue(String line, String keyWord)
    {
        if (line == null)
            return null;
        // Example: in "a=1;b=2;" with keyWord "b", begin is 4 and end is 7, which gives
        // substring(6,7) = "2". The first match anywhere in line is used.
        int begin = line.indexOf(keyWord + "=");
        // The ';' is searched from begin, so a separator before the key is never taken. A last
        // pair with no trailing ';' yields null.
        int end = line.indexOf(";", begin);
        if (begin < 0 || end < 0)
            return null;
        return line.substring((begin + keyWord.length() + 1), end);
    }

    // simple simple date format that prints message time immediately
    public static String msgTime()
    {
        return sdfMsgTime().format(new Date());
    }

    public static String msgTimeUTC()
    {
        return sdfMsgTimeUTC().format(new Date());
    }

    public static String msgTimeSec()
    {
        return sdfMsgTimeSec().format(new Date());
    }

    public static String msgTimeSecUTC()
    {
        return sdfMsgTimeSecUTC().format(new Date());
    }

    public static String msgTime4UTC()
    {
        return sdfMsgTime4UTC().format(new Date());
    }

    // return a pre-computed time
    public static String msgTime(long time)
    {
        // Long.MIN_VALUE marks an unset time and prints as UNDEFINED.
        if (time == Long.MIN_VALUE)
            return UNDEFINED;
        return sdfMsgTime().format(new Date(time));
    }

    public static String msgTimeUTC(long time)
    {
        if (time == Long.MIN_VALUE)
            return UNDEFINED;
        return sdfMsgTimeUTC().format(new Date(time));
    }

    public static String msgTimeSec(long time)
    {
        if (time == Long.MIN_VALUE)
            return UNDEFINED;
        return sdfMsgTimeSec().format(new Date(time));
    }

    public static String msgTimeSecUTC(long time)
    {
        if (time == Long.MIN_VALUE)
            return UNDEFINED;
        return sdfMsgTimeSecUTC().format(new Date(time));
    }

    public static String msgTime4UTC(long time)
    {
        return sdfMsgTime4UTC().format(new Date(time));
    }

    public static long parseLong(String longString, long longDefault)
    {
        long answer = longDefault;
        try
        {
            // Null, non-numeric and out-of-range text all throw NumberFormatException, so they all
            // return the default.
            answer = Long.parseLong(longString);
        } catch (NumberFormatException e)
        {
        }
        return answer;
    }

    public static int parseInt(String intString, int intDefault)
    {
        int answer = intDefault;
        try
        {
            // Null, non-numeric and out-of-range text all fall back to intDefault.
            answer = Integer.parseInt(intString);
        } catch (NumberFormatException e)
        {
        }
        return answer;
    }

    /**
     * Waits the number of milliSeconds given in millis.
     * An interruption ends the wait early.
     */
    public static void waitMillis(int millis)
    {
        try
        {
            // A negative millis makes Thread.sleep throw IllegalArgumentException, which is not
            // caught here.
            Thread.sleep(millis);
        } catch (InterruptedException ie)
        {
        }
    }

    /**
     * Returned by the msgTime* overloads when given Long.MIN_VALUE.
     */
    public static final String UNDEFINED = "Undefined";

    /**
     * Compares a string with an appropriate mask
     *
     * @param strArg The string to compare
     * @param maskArg The mask
     * @param caseSensitive If false the comparison is case insensitive
     *
     * @return True if the string matches the mask
     *
     */
    public static boolean matchesMask(String strArg, String maskArg, boolean caseSensitive)
    {
        // '*' matches any run of characters and '?' matches exactly one. Neither argument may be
        // null. Example: "a*c" against "abc" takes 'a' literally, then finds "c" from position 1
        // at index 2, and matches.
        String str = strArg;
        String mask = maskArg;

        if (!caseSensitive)
        {
            str = strArg.toLowerCase();
            mask = maskArg.toLowerCase();
        }

        int mp=0, sp=0;
        // Stops as soon as either the mask or the string runs out; the checks after the loop
        // decide the result.
        for (mp=0; mp<mask.length() && sp < str.length(); mp++)
        {
            switch(mask.charAt(mp))
            {
                case('*'):
                    // Finished if this is the last character.
                    if (mp == mask.length()-1)
                    {
                        sp = str.length();
                        break;
                    }
                    // Need to find the next * or ?.
                    int ns = mask.indexOf('*', mp+1);
                    int nq = mask.indexOf('?', mp+1);

                    if (nq > 1)
                    {
                        if (ns > 1)
                        {
                            if (nq < ns)
                                // ? appears first.
                                ns = nq;
                            // Else ns stays the same.
                        }
                        else
                            ns = nq;
                    }
                   // Else nq is -1 and ns stays the same (or is -1).

                    if (ns - mp == 1)
                    {
                        System.out.println("Badly formed mask: " + mask);
                        System.out.println("The character after a '*' may not be another wildcard.");
                        return false;
                    }

                    // No later wildcard (ns is -1), so the literal run extends to the end of the
                    // mask.
                    if (ns - mp < 1)
                            ns = mask.length();

                    // Advance through the regtxt.
                    String regtxt = mask.substring(mp+1, ns);

                    // Takes the first occurrence at or after sp, with no backtracking to later
                    // occurrences.
                    nq = str.indexOf(regtxt, sp);
                    if (nq == -1)
                        // No match. So fail.
                        return(false);

                    // Update to point at the character beyond the end of this regex.
                    mp = ns-1;
                    // Find the end of this regex.
                    sp = nq + regtxt.length();

                    break;

                case('?'):
                        // the question mark accepts any character.
                        sp++;
                    break;

                default:
                        if (mask.charAt(mp) == str.charAt(sp))
                            // Literal character match.
                            sp++;
                        else
                            // No match. so fail.
                            return(false);
            }
        }
        // If the string and the mask are both finished we match
        // unless the last match was an * with no letters afterwards.
        if (sp == str.length() && mp == (mask.length()-1) && mask.charAt(mp) == '*')
                mp++;
        // An empty string matches only an empty mask or "*", since the loop never runs.
        if (sp == str.length() && mp == mask.length())
                return true;

        return(false);

    }

    /**
     * Keyed by the filename string as passed, so two spellings of one path are tracked separately.
     * The table is per instance.
     */
    private Hashtable lastFileModifiedDateTable = new Hashtable();

    /**
     * The first call for an existing file returns true. After that, it returns true only when the
     * timestamp differs from the last one seen, whether earlier or later. A missing file returns
     * false and is not recorded.
     */
    public boolean hasFileBeenModified(String filename)
    {
        if (filename == null)
            return false;
        File file = new File(filename);
        if (!file.exists())
            return false;
        long lastModified = file.lastModified();
        Date lastModifiedDate = new Date(lastModified);
        if (lastFileModifiedDateTable.containsKey(filename)) {
            //  have seen it before
            Date lastKnownModifiedDate = (Date)lastFileModifiedDateTable.get(filename);
            long lastKnownModified = lastKnownModifiedDate.getTime();
            if (lastKnownModified == lastModified)
                //  not modified since last known date;
                return false;
            // update
            lastFileModifiedDateTable.put(filename, lastModifiedDate);
            return true;
        }
        // first time seen
        lastFileModifiedDateTable.put(filename, lastModifiedDate);
        return true;
    }

    /**
     * One timer per Util instance, shared by every caller of hasTimeExpired.
     */
    private boolean haveNextTimeToExpire = false;
    private long nextTimeToExpire = -1;

    /**
     * The first call always returns true and starts a period. After that, it returns true once per
     * period. The arguments set only the next deadline, never the one already pending.
     */
    public boolean hasTimeExpired(int minutes, int milliSeconds)
    {
        long currTime = new Date().getTime();
        if (haveNextTimeToExpire) {
            if (currTime < nextTimeToExpire)
                // has not yet expired
                return false;
            else {
                // has expired; start the next period
                nextTimeToExpire = currTime + minutes * 60000 + milliSeconds;
                return true;
            }
        }
        //  start timer
        nextTimeToExpire = currTime + minutes * 60000 + milliSeconds;
        haveNextTimeToExpire = true;
        return true;
    }

    /**
     * Rounds to the nearest multiple of interval, with halves rounding up. Example: 27,600,000
     * (7:40) with 900,000 (15 min) gives 28,050,000 / 900,000 = 31, and 31 × 900,000 = 27,900,000
     * (7:45). An interval of 0 throws ArithmeticException.
     */
    public static long snapTimeToNearestInterval(long timeIn, long interval)
    {
        long timeOut;
        timeOut = timeIn;
        if (interval > 24 * 3600000)
            return -Long.MAX_VALUE; //  intervals longer than one day are not supported
        timeOut = timeOut + interval / 2;
        timeOut = timeOut / interval;
        timeOut = timeOut * interval;
        return timeOut;
    }

//**************************************************
//* Parses an interval such as "15MIN" into milliseconds, or -1
//**************************************************
    public static long parseTimeIntervalString(String timeInterval)
    {
        int i;
        String num = null;
        String type = null;
        char[] chr;

        if (timeInterval == null)
        {
            return -1;
        }
        timeInterval = timeInterval.trim();
        if (timeInterval.equals("") || timeInterval.equals(" "))
        {
            return -1;
        }
        // parse timeInterval into number and type.
        chr = timeInterval.toCharArray();
        // Splits at the first non-digit. For example, "15MIN" gives num "15" and type "MIN", and
        // "15 MIN" is also accepted after the trim on line 380.
        for (i = 0; i < chr.length; i++)
        {
            if (Character.isDigit(chr[i]) == false)
            {
                num = timeInterval.substring(0, i);
                type = timeInterval.substring(i);
                break;
            }
        }
        if (type == null)
            return -1;
        type = type.toUpperCase();
        type = type.trim();

        long factor = -1;
        // Text with no leading digits leaves num empty, which parses to -1 and yields -1.
        int number = parseInt(num, - 1);
        // Units are matched by prefix, so "S", "SEC" and "SECONDS" are all equal. A bare "M"
        // matches neither "MI" nor "MO" and returns -1.
        if (type.startsWith("S"))
        {
            factor = 1000;
            // milliseconds
        }
        else
        if (type.startsWith("MI"))
        {
            factor = 60000;
            // milliseconds
        }
        else
        if (type.startsWith("H"))
        {
            factor = 3600000;
            // milliseconds humm
        }
        else
        if (type.startsWith("D"))
        {
            factor = 3600000 * 24;
            // milliseconds
        }
        else
        if (type.startsWith("W"))
        {
            factor = 3600000 * 24 * 7;
            // milliseconds
        }
        else
        if (type.startsWith("MO"))
        {
            // The L is needed because 30 days (2,592,000,000 ms) exceeds the int range. The day
            // and week products still fit in an int.
            factor = 3600000L * 24 * 30;
            // milliseconds (30 days)
        }
        else
        if (type.startsWith("Y"))
        {
            factor = 3600000L * 24 * 365;
            // milliseconds (365 days)
        }
        else
        {
            return -1;
            // The
            // gig's
            // up
        }
        if (number < 0 || factor < 0)
        {
            return -1;
            // The gig's up
        }
        // factor is long, so the product is computed in long arithmetic.
        return (number * factor);
    }

//**************************************************
//* Run an external process.
//**************************************************
    public static void runProcess(String fileName) throws Exception
    {
        // Passes the file to the Windows shell handler to open with its associated program. Being
        // an array element, fileName stays one argument even with spaces, and the quotes are only
        // for the log line.
        String[] cmd =
        {
            "rundll32",
            "url.dll,FileProtocolHandler",
            fileName
        };
        Process process = null;
        System.out.println("exec:" + cmd[0] + " " + cmd[1] + " \"" + cmd[2] + "\"");
        // Returns without waiting for the process.
        process = Runtime.getRuntime().exec(cmd);

    }
    /**
     * Returns the <code>JFrame</code> that owns the
     * <code>JMenuItem</code> that is passed in, or
     * <code>null</code> if that frame can't be found.
     * @param jMenuItem the <code>JMenuItem</code>
     * @return the parent frame or null.
     */
    public static JFrame getParentFrameFromJMenuItem(JMenuItem jMenuItem)
    {
        // Only a top-level menu in a JFrame's menu bar succeeds. Items in submenus, context popups
        // or dialogs yield null. jMenuItem must not be null.
        JFrame frame = null;

        // Get the JPopupMenu that is parent of the JMenuItem:
        Object obj = jMenuItem.getParent();
        if (obj instanceof JPopupMenu)
        {
            JPopupMenu popup = (JPopupMenu)obj;

            // Get the component that the JPopupMenu is the pop up for:
            obj = popup.getInvoker();
            if (obj instanceof JMenu)
            {
                JMenu jm = (JMenu)obj;

                // If this is a top-level menu, then it will have a
                // JMenuBar for a parent:
                obj = jm.getParent();
                if (obj instanceof JMenuBar)
                {
                    JMenuBar jmb = (JMenuBar)obj;

                    // JMenuBar should have a JLayeredPane for a parent:
                    obj = jmb.getParent();
                    if (obj instanceof JLayeredPane)
                    {
                        JLayeredPane jlp = (JLayeredPane)obj;

                        // JLayeredPane should have a JRootPane for a parent:
                        obj = jlp.getParent();
                        if (obj instanceof JRootPane)
                        {
                            JRootPane rootPane = (JRootPane)obj;

                            // JRootPane should have a JFrame for a parent:
                            obj = rootPane.getParent();
                            if (obj instanceof JFrame)
                            {
                                frame = (JFrame)obj;
                            }
                        }
                    }
                }
            }
        }

        return frame;
    }

}

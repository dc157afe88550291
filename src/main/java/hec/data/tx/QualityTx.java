/*
 * Reads and edits quality words as plain int bit masks; every method is static and returns a new
 * word instead of changing any state. The validity setters clear the whole validity field first,
 * so at most one validity flag survives, while the test-failure and protection setters only add
 * bits. rank_int orders words by validity, a higher rank meaning a worse value.
 */
package hec.data.tx;

/**
 * The data quality word of a time series value, handled as an int of bit fields:
 * <pre>
 *   bit  0      screened
 *   bits 1-4    validity: okay, missing, questionable, rejected (at most one is set)
 *   bit  7      different (the value was revised)
 *   bits 8-10   replacement cause (1 = automatic)
 *   bits 11-14  replacement method (3 = replaced with missing)
 *   bits 15-19  failed test: absolute magnitude, constant value, rate of change,
 *               relative magnitude, duration-magnitude
 *   bit  31     protected
 * </pre>
 * A word of 0 is a value that has not been screened.
 */
public class QualityTx
{
	public static final int SCREENED = 1;
	public static final int OKAY = 1 << 1;
	public static final int MISSING = 1 << 2;
	public static final int QUESTIONABLE = 1 << 3;
	public static final int REJECTED = 1 << 4;
	/**
	 * Mask of the four validity bits (value 30), cleared as a unit by setValidity_int.
	 */
	public static final int VALIDITY = OKAY | MISSING | QUESTIONABLE | REJECTED;
	public static final int DIFFERENT = 1 << 7;
	public static final int REPLACE_CAUSE_SHIFT = 8;
	/**
	 * Three bits at 8-10 (mask 1792); a cause value is moved into place by REPLACE_CAUSE_SHIFT.
	 */
	public static final int REPLACE_CAUSE = 7 << REPLACE_CAUSE_SHIFT;
	public static final int REPLACE_METHOD_SHIFT = 11;
	/**
	 * Four bits at 11-14 (mask 30720); a method value is moved into place by REPLACE_METHOD_SHIFT.
	 */
	public static final int REPLACE_METHOD = 15 << REPLACE_METHOD_SHIFT;
	public static final int CAUSE_AUTOMATIC = 1;
	public static final int METHOD_MISSING = 3;
	public static final int ABSOLUTE_MAGNITUDE = 1 << 15;
	public static final int CONSTANT_VALUE = 1 << 16;
	public static final int RATE_OF_CHANGE = 1 << 17;
	public static final int RELATIVE_MAGNITUDE = 1 << 18;
	public static final int DURATION_MAGNITUDE = 1 << 19;
	/**
	 * Bit 31 is the int's sign bit, so a protected word is negative; tests must use the mask, not
	 * a sign or size comparison.
	 */
	public static final int PROTECTED = 1 << 31;

	/** Replaces the validity with the one given and marks the word screened. */
	protected static int setValidity_int(int quality, int validity)
	{
		// Example: a word of 9 (screened, questionable) set okay gives (9 & ~30) | 1 | 2 = 3.
		return (quality & ~VALIDITY) | SCREENED | validity;
	}

	public static int setOkay_int(int quality)
	{
		return setValidity_int(quality, OKAY);
	}

	public static int setMissing_int(int quality)
	{
		return setValidity_int(quality, MISSING);
	}

	public static int setQuestion_int(int quality)
	{
		return setValidity_int(quality, QUESTIONABLE);
	}

	public static int setReject_int(int quality)
	{
		return setValidity_int(quality, REJECTED);
	}

	/**
	 * Clears the missing flag; a word left without any flag but "screened" goes back to 0
	 * (not screened), so a value that was only marked missing becomes a plain value again.
	 */
	public static int clearMissing_int(int quality)
	{
		quality &= ~MISSING;
		// Example: 5 (screened, missing) becomes 1 and so returns 0, while 133 (screened, missing,
		// different) keeps its other flags as 129.
		return quality == SCREENED ? 0 : quality;
	}

	public static int setProtected_int(int quality)
	{
		return quality | PROTECTED;
	}

	public static boolean isScreened_int(int quality)
	{
		return (quality & SCREENED) != 0;
	}

	public static boolean isOkay_int(int quality)
	{
		return (quality & OKAY) != 0;
	}

	public static boolean isMissing_int(int quality)
	{
		return (quality & MISSING) != 0;
	}

	public static boolean isQuestion_int(int quality)
	{
		return (quality & QUESTIONABLE) != 0;
	}

	public static boolean isReject_int(int quality)
	{
		return (quality & REJECTED) != 0;
	}

	public static boolean isProtected_int(int quality)
	{
		return (quality & PROTECTED) != 0;
	}

	public static boolean isNotProtected_int(int quality)
	{
		return !isProtected_int(quality);
	}

	public static int setAbsoluteMagnitude_int(int quality)
	{
		// Only adds bits, so the validity and any earlier test failures stay as they were.
		return quality | SCREENED | ABSOLUTE_MAGNITUDE;
	}

	public static int setRateOfChange_int(int quality)
	{
		return quality | SCREENED | RATE_OF_CHANGE;
	}

	public static int setDurationMagnitude_int(int quality)
	{
		return quality | SCREENED | DURATION_MAGNITUDE;
	}

	/** Marks the value as revised, by an automatic process. */
	public static int setRevisedAutomatically_int(int quality)
	{
		// Clears any earlier cause before writing 1 into the field, so a word of 0 becomes 128 |
		// 256 = 384; validity and screening are left alone.
		return (quality & ~REPLACE_CAUSE) | DIFFERENT | (CAUSE_AUTOMATIC << REPLACE_CAUSE_SHIFT);
	}

	/** Marks the value as revised, replaced with missing. */
	public static int setReplaceWithMissing_int(int quality)
	{
		// Example: 0 becomes 128 | (3 << 11) = 6272. The validity bits are not changed, so this
		// does not set MISSING; setMissing_int does that.
		return (quality & ~REPLACE_METHOD) | DIFFERENT | (METHOD_MISSING << REPLACE_METHOD_SHIFT);
	}

	/**
	 * Ranks the validity of a quality word: 0 okay, 1 not screened, 2 questionable, 3 missing,
	 * 4 rejected; a higher rank is a worse quality.
	 */
	public static int rank_int(int quality)
	{
		// Checked from worst to best, so a word with more than one validity bit ranks by the worst
		// of them.
		if (isReject_int(quality))
		{
			return 4;
		}
		if (isMissing_int(quality))
		{
			return 3;
		}
		if (isQuestion_int(quality))
		{
			return 2;
		}
		// A word with no validity bit, including 0, ranks 1: below okay but above questionable.
		return isOkay_int(quality) ? 0 : 1;
	}
}

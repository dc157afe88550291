package hec.hecmath;

import hec.data.rating.GeneralizedRating;

/**
 * Base class for HecMath objects that hold ratings ({@link hec.data.rating.GeneralizedRating}).
 */

@SuppressWarnings("UnusedDeclaration")
public abstract class RatingMath extends HecMath {
	/**
	 * returns the version of this rating.
	 * @return String
	 */
	abstract public String getVersion();

	/**
	 * Returns the parameter associated with the first dimension
	 * @return String
	 */
	abstract public String getMeasured1Parameter();

	/**
	 * Returns the units of the measured parameter associated with the
	 * first dimension
	 * @return String
	 */
	abstract public String getMeasured1Units();

	/**
	 * Returns the parameter associated with the second
	 * dimension
	 * @return String
	 */
	abstract public String getMeasured2Parameter();

	/**
	 * Returns the units of the measured parameter associated with the
	 * second dimension
	 * @return String
	 */
	abstract public String getMeasured2Units();

	/**
	 * Returns the rated parameter
	 * @return String
	 */
	abstract public String getRatedParameter();

	/**
	 * Returns the units of the rated parameter
	 * @return String
	 */
	abstract public String getRatedUnits();

	/**
	 * Returns the selected index.
	 * @return int
	 * @throws HecMathException if not set
	 */
	abstract public int getSelectedIndex() throws HecMathException;

	/**
	 * Returns true if the selected index has been set.
	 * @return boolean
	 */
	abstract public boolean selectedIndexIsSet();

	/**
	 * Returns the computation time.
	 * @return int
	 * @throws HecMathException if not set
	 */
	abstract public int getComputationTime() throws HecMathException;
	
	/**
	 * returns computation time string in the given format.
	 * @param format  The format to use.
	 * @return A formatted time string.
	 * @throws HecMathException If the computation time cannot be provided.
	 */
	abstract public String getComputationTimeString(int format) throws HecMathException;

	
	/**
	 * Returns true if the computation time has been set.
	 * @return boolean
	 */
	abstract public boolean computationTimeIsSet();

	/**
	 * Returns the Rating for the given index (zero based).
	 * @param idx index
	 * @return GeneralizedRating
	 */
	abstract public GeneralizedRating getRating(int idx);

	/**
	 * Returns true if this object equals the argument.
	 * @param object
	 * @return boolean
	 */
	@Override
	abstract public boolean equals(Object object);

	/**
	 * Converts the first measured parameter for this rating to the
	 * given units.
	 * @param units the units one wished converted to.
	 * @throws HecMathException
	 */
	abstract public void convertMeasured1Units(String units) throws HecMathException;

	/**
	 * Converts the second measured parameter for this rating to the
	 * given units.
	 * @param units the units one wished converted to.
	 * @throws HecMathException
	 */
	abstract public void convertMeasured2Units(String units) throws HecMathException;

	/**
	 * Converts the rated parameter for this rating to the
	 * given units.
	 * @param units the units one wished converted to.
	 * @throws HecMathException
	 */
	abstract public void convertRatedUnits(String units) throws HecMathException;

	/**
	 * Converts this rating to the given unit system without
	 * modifying the rating.
	 * @param unitSystem the unit system one wished converted to.
	 * @throws HecMathException
	 */
	abstract public HecMath convertUnits(String unitSystem) throws HecMathException;

	/**
	 * Converts this rating to the given unit system.
	 * @param unitSystem the unit system one wished converted to.
	 * @throws HecMathException
	 */
	abstract public void convertUnitsInPlace(String unitSystem) throws HecMathException;

	/**
	 * Converts the measured parameters for this rating to metric units.
	 * @throws HecMathException
	 */
	abstract public void convertToMetricUnitsInPlace() throws HecMathException;

	/**
	 * Converts the measured parameters for this rating to English units.
	 * @throws HecMathException
	 */
	abstract public void convertToEnglishUnitsInPlace() throws HecMathException;

	/**
	 * Sets the parameter associated with the First dimension.
	 * @param parameter String
	 * @throws HecMathException
	 */
	abstract public void setMeasured1Parameter(String parameter) throws HecMathException;

	/**
	 * Sets the units of the measured parameter associated with the
	 * first dimension
	 * @param unitString String
	 * @throws HecMathException
	 */
	abstract public void setMeasured1Units(String unitString) throws HecMathException;

	/**
	 * Sets the parameter associated with the second dimension
	 * @param parameter String
	 * @throws HecMathException
	 */
	abstract public void setMeasured2Parameter(String parameter) throws HecMathException;

	/**
	 * Sets the units of the measured parameter associated with the
	 * second dimension
	 * @param unitString String
	 * @throws HecMathException
	 */
	abstract public void setMeasured2Units(String unitString) throws HecMathException;

	/**
	 * Sets the rated parameter
	 * @param parameter String
	 * @throws HecMathException
	 */
	abstract public void setRatedParameter(String parameter) throws HecMathException;

	/**
	 * Sets the units of the rated parameter
	 * @param unitString String
	 * @throws HecMathException
	 */
	abstract public void setRatedUnits(String unitString) throws HecMathException;

	/**
	 * Sets the index of the selected Rating.
	 * @param index
	 * @throws HecMathException if not valid
	 */
	abstract public void setSelectedIndex(int index) throws HecMathException;

	/**
	 * Removes the selected index
	 * @param index
	 */
	abstract public void unsetSelectedIndex(int index);

	/**
	 * Sets the computation time as a year-month-day hour:minute:second string
	 * (e.g., "1994-07-05 16:25:00").
	 * @param timeString
	 * @throws HecMathException
	 */
	abstract public void setComputationTime(String timeString) throws HecMathException;

	/**
	 * Sets the computation time.
	 * @param format
	 * @throws HecMathException
	 */
	abstract public void setComputationTime(int format) throws HecMathException;

	/**
	 * Sets the computation time in milliseconds.
	 * @param millis
	 * @throws HecMathException
	 */
	abstract public void setComputationTime_millis(long millis) throws HecMathException;

	/**
	 * Delete the computation time.
	 * @throws HecMathException
	 */
	abstract public void unsetComputationTime() throws HecMathException;

	/**
	 * Sets the data time as a year-month-day hour:minute:second string
	 * (e.g., "1994-07-05 16:25:00").
	 * @param timeString
	 */
	abstract public void setDataTime(String timeString);

	/**
	 * Sets the data time in milliseconds.
	 * @param millis
	 */
	abstract public void setDataTime_millis(long millis);
	
	/**
	 * Integer-format overload of setDataTime, paired with setComputationTime(int). Unlike that
	 * method it declares no HecMathException, so an implementation cannot report a bad format
	 * through a checked exception.
	 */
	abstract public void setDataTime(int format);

	/**
	 * Delete the data time.
	 */
	abstract public void unsetDataTime();

	/**
	 * Sets the behavior flag to use when data falls below range of rating
	 * @param behavior
	 * @throws HecMathException
     * when parsing the String text and does not match
	 */
	abstract public void setUnderflowBehavior(String behavior) throws HecMathException;

	/**
	 * Sets the behavior flag to use when data falls above range of rating.
	 * @param behavior
	 * @throws HecMathException
     * when parsing the String text and does not match
	 */
	abstract public void setOverflowBehavior(String behavior) throws HecMathException;

	/**
	 * Sets the behavior flag to use when data falls within the range of rating
	 * @param behavior
	 * @throws HecMathException
     * when parsing the String text and does not match
	 */
	abstract public void setInterpolateBehavior(String behavior) throws HecMathException;

	/**
	 * Sets the behavior flag to use when data falls below range of rating
	 * @param behavior
	 * @throws HecMathException
	 */
	abstract public void setUnderflowBehavior(int behavior) throws HecMathException;

	/**
	 * Sets the behavior flag to use when data falls above range of rating
	 * @param behavior
	 * @throws HecMathException
	 */
	abstract public void setOverflowBehavior(int behavior) throws HecMathException;

	/**
	 * Sets the behavior flag to use when data falls within the range of rating.
	 * @param behavior
	 * @throws HecMathException
	 */
	abstract public void setInterpolateBehavior(int behavior) throws HecMathException;


	/**
	 * Returns the rating as a human readable string.
	 * @return String
	 */
	@Override
	abstract public String toString();

	/**
	 * Returns the rating as a human readable string.
	 * @return String
	 */
	abstract public String toString(int idx);

	/**
	 * Returns the rating as an XML string.
	 * @return String
	 */
	abstract public String toXMLString();


	/**
	 * Prints out the error messages, with a short stack trace for each,
	 * of the non-null exceptions in the given array.
	 * @param tsName
	 * @param exc
	 */
	public void printErrors(String tsName, Exception[] exc) {
		// At most this many frames are printed per exception. For example, a trace of 12 frames
		// prints 5 "at" lines and then "Plus 7 more.".
		int maxDepth = 5;
		// A null array prints nothing, and null entries inside the array are skipped.
		if (exc != null) {
			// The header is printed once, just before the first non-null exception, so an array
			// holding only nulls produces no output at all.
			boolean first = true;
			StackTraceElement[] elements = null;
			for (int i = 0; i < exc.length; i++) {
				if (exc[i] != null) {
					if (first) {
						// The header includes toString(), which each subclass must supply, so the
						// rating's text appears once per batch rather than once per error.
						System.out.println("Errors rating " + tsName + " with " + toString());
						first = false;
					}
					// Numbering uses the array position, not a count of printed errors. With a
					// null at slot 0 of a 4-element array, the first line printed reads "2 of 4".
					System.out.println("  " + (i + 1) + " of " + exc.length + " : " + exc[i].getMessage());
					elements = exc[i].getStackTrace();
					// Math.min keeps short or empty traces from being indexed past their end.
					for (int j = 0; j < Math.min(elements.length, maxDepth); j++) {
						System.out.println("\tat " + elements[j].getClassName() + "." + elements[j].getMethodName()
								+ "(" + elements[j].getFileName() + ":" + elements[j].getLineNumber() + ")");
					}
					// Only traces longer than maxDepth get the tail line; a trace of exactly 5
					// frames ends without it.
					if (elements.length > maxDepth) {
						System.out.println("\t...\n\tPlus " + (elements.length - maxDepth) + " more.");
					}
				}
			}
		}
	}

	
	/**
	 * Returns the number of ratings held. Because getRating takes a zero-based index, callers
	 * should keep that index between 0 and this count minus one.
	 */
	abstract public int getRatingCount();
}

/*
 * A plain holder filled in by a comparison: the public counters, the difference statistics and the
 * path lists are written directly, while the verdict sits behind a getter and setter.
 */
package hec.hecmath;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of comparing data sets (see DssCompare): the verdict, the difference statistics
 * of one comparison, and the counts and report lines of a file comparison.
 */
public class DataSetResults
{
	/**
	 * Comparison verdicts in ascending severity; merging results keeps the later one.
	 */
	public enum ResultsType
	{
		/**
		 * Declaration order is the severity order, so comparing ordinals ranks the verdicts.
		 */
		NO_DIFFERENCE_FOUND,
		DIFFERENCE_WITHIN_TOLERANCE,
		DIFFERENCE_OUTSIDE_OF_TOLERANCE,
		MISSING_DATASET,
		INVALID_TS_COMPARISON
	}

	/**
	 * Stays null until a verdict is set, so callers must handle a result that has no verdict.
	 */
	private ResultsType _resultsType = null;

	/**
	 * All counters and statistics start at zero, and the lists start empty.
	 */
	public int pathsCompared;
	public int missingDatasetPathsCounter;
	public int invalidTSPathsCounter;
	public int pathsOutOfTolCounter;
	public int maxAbsDiffTime;
	public double maxAbsDiff;
	public double meanDiff;
	public double mnAbsDiff;
	public double rootMeanSquareDiff;
	public List<String> outOfTolPathsLIST = new ArrayList<String>();
	public List<String> missingDatasetPathsLIST = new ArrayList<String>();
	public List<String> invalidTSPathsLIST = new ArrayList<String>();

	public void setResultSType(ResultsType resultsType)
	{
		_resultsType = resultsType;
	}

	public ResultsType getResultSType()
	{
		return _resultsType;
	}
}

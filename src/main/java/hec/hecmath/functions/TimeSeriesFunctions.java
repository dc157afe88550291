package hec.hecmath.functions;

import hec.data.tx.QualityTx;
import hec.hecmath.HecMath;
import hec.hecmath.computation.ComputationException;
import hec.hecmath.computation.Condition;
import hec.hecmath.computation.Constants;
import hec.hecmath.computation.MathOperation;
import hec.hecmath.computation.QualityTest;
import hec.hecmath.computation.TimeSeriesContainerAligner;
import hec.hecmath.computation.Value;
import hec.hecmath.computation.ValueContainer;
import hec.hecmath.computation.Variable;
import hec.hecmath.computation.VariableSet;
import hec.io.TimeSeriesContainer;

import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Functions that operate on time series data.
 */
public class TimeSeriesFunctions implements Constants {

	/**
	 * Both flags default to true, so unsafe operations proceed with a warning on standard error.
	 */
	private static Boolean AlwaysAllowUnsafe = true;
	private static Boolean AlwaysWarnUnsafe = true;
	/**
	 * Each message names the compatibility check that failed. It is thrown when unsafe operations
	 * are disallowed and printed when they are allowed with warnings.
	 */
	private static final String UNSAFE_INTERVAL = "Unsafe math operation: time series have different intervals.";
	private static final String UNSAFE_TYPE = "Unsafe math operation: time series have different data types.";
	private static final String UNSAFE_UNITS = "Unsafe math operation: time series have different units.";

	/**
	 * Enumeration for selecting a moving average method.
	 */
	public enum MovingAverageMethod { FORWARD, CENTERED, OLYMPIC }

	/**
	 * Sets the static variable that controls whether operations on incompatible
	 * time series are permitted by default. Default is allow unsafe.
	 * @param state Whether unsafe operations are to be permitted.
	 * @return The previous setting.
	 */
	public static boolean setAlwaysAllowUnsafe(boolean state) {
		// Returning the old setting lets a caller change the mode for one block of work and
		// restore it afterwards.
		boolean previousState;
		synchronized (AlwaysAllowUnsafe) {
			previousState = AlwaysAllowUnsafe;
			AlwaysAllowUnsafe = state;
		}
		return previousState;
	}
	/**
	 * Sets the static variable that controls whether operations on incompatible
	 * time series are flagged with warnings by default. Default is warn unsafe.
	 * @param state Whether unsafe operations are to be flagged with warnings.
	 * @return The previous setting.
	 */
	public static boolean setAlwaysWarnUnsafe(boolean state) {
		// Warnings matter only while unsafe operations are allowed; when they are disallowed, the
		// checks throw instead.
		boolean previousState;
		synchronized (AlwaysAllowUnsafe) {
			previousState = AlwaysWarnUnsafe;
			AlwaysWarnUnsafe = state;
		}
		return previousState;
	}

	/**
	 *
	 * @param tsc The TimeSeriesContainer to validate.
	 * @throws ComputationException If the TimeSeriesContainer is not valid.
	 */
	public static void validateTimeSeriesContainer(TimeSeriesContainer tsc) throws ComputationException {
		// Quality is optional, but when present it must match the other arrays in length. An empty
		// container passes.
		if (tsc.times.length != tsc.numberValues ||
				tsc.values.length != tsc.numberValues ||
				tsc.quality != null && tsc.quality.length != tsc.numberValues) {
			throw new ComputationException("TimeSeriesContainer is corrupt: " + tsc.fullName);
		}
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to validate.
	 * @param index The index to validate.
	 * @throws ComputationException If the TimeSeriesContainer is not valid.
	 */
	public static void validateIndex(TimeSeriesContainer tsc, int index) throws ComputationException {
		if (index < 0 || index >= tsc.numberValues) {
			throw new ComputationException("Index " + index + " is out of bounds: " + tsc.fullName);
		}
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to test.
	 * @return Whether the container holds a regular-interval time series.
	 */
	public static boolean isRegular(TimeSeriesContainer tsc) {
		// Irregular series are marked by an interval of 0; any other value counts as regular.
		return tsc.interval != 0;
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to test.
	 * @return Whether the container holds an irregular-interval time series.
	 */
	public static boolean isIregular(TimeSeriesContainer tsc) {
		return tsc.interval == 0;
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to test.
	 * @return Whether the container holds an instantaneous value time series.
	 */
	public static boolean isInstVal(TimeSeriesContainer tsc) {
		// Type names are matched without regard to case, so "inst-val" and "INST-VAL" agree.
		return tsc.type.equalsIgnoreCase("INST-VAL");
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to test.
	 * @return Whether the container holds an instantaneous cumulative time series.
	 */
	public static boolean isInstCum(TimeSeriesContainer tsc) {
		return tsc.type.equalsIgnoreCase("INST-CUM");
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to test.
	 * @return Whether the container holds a periodic cumulative time series.
	 */
	public static boolean isPerCum(TimeSeriesContainer tsc) {
		return tsc.type.equalsIgnoreCase("PER-CUM");
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to test.
	 * @return Whether the container holds a periodic averaged time series.
	 */
	public static boolean isPerAver(TimeSeriesContainer tsc) {
		return tsc.type.equalsIgnoreCase("PER-AVER");
	}

	/**
	 * @param tsc The TimeSeriesContainer to test.
	 * @param index The index to test.
	 * @return Whether the value is valid (not missing, rejected, or undefined).
	 */
	public static boolean isValid(TimeSeriesContainer tsc, int index) {
		// A value is valid only if it is neither missing nor rejected and is not the UNDEFINED
		// marker; a questionable value still counts as valid. Without quality, only the marker is
		// tested.
		if (tsc.quality != null) {
			return !QualityTx.isMissing_int(tsc.quality[index]) && !QualityTx.isReject_int(tsc.quality[index]) && tsc.values[index] != HecMath.UNDEFINED;
		} else {
			return tsc.values[index] != HecMath.UNDEFINED;
		}
	}

	/**
	 * @param tsc The TimeSeriesContainer to test.
	 * @param index The index to test.
	 * @return Whether the value is missing.
	 */
	protected static boolean isMissing(TimeSeriesContainer tsc, int index) {
		// Unlike isValid, a rejected value does not count as missing, so a point can be invalid
		// without being missing.
		if (tsc.quality != null) {
			return QualityTx.isMissing_int(tsc.quality[index]) || tsc.values[index] == HecMath.UNDEFINED;
		} else {
			return tsc.values[index] == HecMath.UNDEFINED;
		}
	}

	/**
	 * Adds a list of TimeSeriesContainers and constant values together if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the sum of the list elements.
	 */
	public static TimeSeriesContainer add(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.ADDITION);
	}
	/**
	 * Adds a list of TimeSeriesContainers and constant values together if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the sum of the list elements.
	 */
	public static TimeSeriesContainer add(List<ValueContainer> vcl, String c) throws ComputationException {
		// The String overloads parse the condition and check its variable names before the same
		// computation runs. The Condition overloads skip those checks.
		return operate(vcl, c, MathOperator.ADDITION);
	}

	/**
	 * Subtracts a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the difference of the list elements.
	 */
	public static TimeSeriesContainer subtract(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.SUBTRACTION);
	}
	/**
	 * Subtracts a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the difference of the list elements.
	 */
	public static TimeSeriesContainer subtract(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.SUBTRACTION);
	}

	/**
	 * Multiplies a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the product of the list elements.
	 */
	public static TimeSeriesContainer multiply(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.MULTIPLICATION);
	}
	/**
	 * Multiplies a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the product of the list elements.
	 */
	public static TimeSeriesContainer multiply(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.MULTIPLICATION);
	}

	/**
	 * Divides a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the quotient of the list elements.
	 */
	public static TimeSeriesContainer divide(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.DIVISION);
	}
	/**
	 * Divides a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the quotient of the list elements.
	 */
	public static TimeSeriesContainer divide(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.DIVISION);
	}

	/**
	 * Divides a list of TimeSeriesContainers and constant values if an optional conditional is satisfied, and returns the quotient as an integer value.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is a whole number representing the quotient of the list elements.
	 */
	public static TimeSeriesContainer integer_divide(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.INTEGER_DIVISION);
	}
	/**
	 * Divides a list of TimeSeriesContainers and constant values if an optional conditional is satisfied, and returns the quotient as an integer value.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is a whole number representing the quotient of the list elements.
	 */
	public static TimeSeriesContainer integer_divide(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.INTEGER_DIVISION);
	}

	/**
	 * Determines the remainder of dividing a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the remainder of the list elements.
	 */
	public static TimeSeriesContainer modulo(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.MODULO);
	}
	/**
	 * Determines the remainder of dividing a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the remainder of the list elements.
	 */
	public static TimeSeriesContainer modulo(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.MODULO);
	}

	/**
	 * Raises a list of TimeSeriesContainers and constant values to a power if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that raises the list elements to a power.
	 */
	public static TimeSeriesContainer exponentiation(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.EXPONENTIATION);
	}
	/**
	 * Raises a list of TimeSeriesContainers and constant values to a power if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that raises the list elements to a power.
	 */
	public static TimeSeriesContainer exponentiation(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.EXPONENTIATION);
	}

	/**
	 * Returns a TimeSeriesContainer containing the absolute values of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer abs(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.ABS);
	}
	 /**
	  * Returns a TimeSeriesContainer containing the absolute values of the contents of a TimeSeriesContainer.
	  * @param vcl The list of ValueContainers in the operation.
	  * @param c An optional conditional that must be true to perform the operation.
	  * @return A TimeSeriesContainer containing the result of the operation.
	  * @throws ComputationException
	  */
	public static TimeSeriesContainer abs(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.ABS);
	}

	/**
	 * Returns a TimeSeriesContainer containing negated values (* -1.0) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer neg(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.NEG);
	}
	/**
	 * Returns a TimeSeriesContainer containing negated values (* -1.0) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer neg(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.NEG);
	}

	/**
	 * Returns a TimeSeriesContainer containing the inverse values (1/v) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer inverse(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.INV);
	}
	/**
	 * Returns a TimeSeriesContainer containing the inverse values (1/v) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer inverse(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.INV);
	}

	/**
	 * Returns a TimeSeriesContainer containing the signs (-1.0, 0.0, 1.0) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer sign(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.SIGN);
	}
	/**
	 * Returns a TimeSeriesContainer containing the signs (-1.0, 0.0, 1.0) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer sign(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.SIGN);
	}

	/**
	 * Returns a TimeSeriesContainer containing the square root of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer sqrt(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.SQRT);
	}
	/**
	 * Returns a TimeSeriesContainer containing the square root of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer sqrt(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.SQRT);
	}

	/**
	 * Returns a TimeSeriesContainer containing the natural exponents (e^v) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer exp(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.EXP);
	}
	/**
	 * Returns a TimeSeriesContainer containing the natural exponents (e^v) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer exp(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.EXP);
	}


	/**
	 * Returns a TimeSeriesContainer containing the natural logarithms (ln(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer log(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.LOG);
	}
	 /**
	  * Returns a TimeSeriesContainer containing the natural logarithms (ln(v)) of the contents of a TimeSeriesContainer.
	  * @param vcl The list of ValueContainers in the operation.
	  * @param c An optional conditional that must be true to perform the operation.
	  * @return A TimeSeriesContainer containing the result of the operation.
	  * @throws ComputationException
	  */
	public static TimeSeriesContainer log(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.LOG);
	}

	/**
	 * Returns a TimeSeriesContainer containing the base-10 logarithms (log10(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer log10(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.LOG10);
	}
	/**
	 * Returns a TimeSeriesContainer containing the base-10 logarithms (log10(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer log10(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.LOG10);
	}

	/**
	 * Returns a TimeSeriesContainer containing the trigonometric sine (sin(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer sin(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.SIN);
	}
	/**
	 * Returns a TimeSeriesContainer containing the trigonometric sine (sin(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer sin(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.SIN);
	}

	/**
	 * Returns a TimeSeriesContainer containing the trigonometric cosine (cos(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer cos(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.COS);
	}
	/**
	 * Returns a TimeSeriesContainer containing the trigonometric cosine (cos(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer cos(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.COS);
	}

	/**
	 * Returns a TimeSeriesContainer containing the trigonometric tangent (tan(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer tan(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.TAN);
	}
	/**
	 * Returns a TimeSeriesContainer containing the trigonometric tangent (tan(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer tan(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.TAN);
	}

	/**
	 * Returns a TimeSeriesContainer containing the trigonometric arcsine (arcsin(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer asin(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.ASIN);
	}
	/**
	 * Returns a TimeSeriesContainer containing the trigonometric arcsine (arcsin(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer asin(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.ASIN);
	}

	/**
	 * Returns a TimeSeriesContainer containing the trigonometric arccosine (arccos(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer acos(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.ACOS);
	}
	/**
	 * Returns a TimeSeriesContainer containing the trigonometric arccosine (arccos(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer acos(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.ACOS);
	}

	/**
	 * Returns a TimeSeriesContainer containing the trigonometric arctangent (arctan(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer atan(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.ATAN);
	}
	/**
	 * Returns a TimeSeriesContainer containing the trigonometric arctangent (arctan(v)) of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer atan(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.ATAN);
	}

	/**
	 * Returns a TimeSeriesContainer containing the greatest whole number not greater than the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer floor(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.FLOOR);
	}
	/**
	 * Returns a TimeSeriesContainer containing the greatest whole number not greater than the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer floor(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.FLOOR);
	}

	/**
	 * Returns a TimeSeriesContainer containing the least whole number not less than the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer ceil(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.CEIL);
	}
	/**
	 * Returns a TimeSeriesContainer containing the least whole number not less than the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer ceil(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.CEIL);
	}

	/**
	 * Returns a TimeSeriesContainer containing the nearest whole number of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer round(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.ROUND);
	}
	/**
	 * Returns a TimeSeriesContainer containing the nearest whole number of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer round(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.ROUND);
	}

	/**
	 * Returns a TimeSeriesContainer containing the nearest whole number toward zero of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer truncate(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.TRUNC);
	}
	/**
	 * Returns a TimeSeriesContainer containing the nearest whole number toward zero of the contents of a TimeSeriesContainer.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer truncate(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.TRUNC);
	}

	/**
	 * Returns a TimeSeriesContainer containing the floating-point remainder of the list elements.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer fmod(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.FMOD);
	}
	/**
	 * Returns a TimeSeriesContainer containing the floating-point remainder of the list elements.
	 * @param vcl The list of ValueContainers in the operation.
	 * @param c An optional conditional that must be true to perform the operation.
	 * @return A TimeSeriesContainer containing the result of the operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer fmod(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.FMOD);
	}

	/**
	 * Adds a list of TimeSeriesContainers and constant values together if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the sum of the list elements.
	 */
	public static TimeSeriesContainer sum(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.SUM);
	}
	/**
	 * Adds a list of TimeSeriesContainers and constant values together if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the sum of the list elements.
	 */
	public static TimeSeriesContainer sum(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.SUM);
	}

	/**
	 * Multiplies a list of TimeSeriesContainers and constant values together if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the product of the list elements.
	 */
	public static TimeSeriesContainer product(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.PROD);
	}
	/**
	 * Multiplies a list of TimeSeriesContainers and constant values together if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the product of the list elements.
	 */
	public static TimeSeriesContainer product(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.PROD);
	}

	/**
	 * Returns a TimeSeriesContainer containing the largest value in a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the maximum of the list elements.
	 */
	public static TimeSeriesContainer max(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.MAX);
	}
	/**
	 * Returns a TimeSeriesContainer containing the largest value in a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the maximum of the list elements.
	 */
	public static TimeSeriesContainer max(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.MAX);
	}

	/**
	 * Returns a TimeSeriesContainer containing the smallest value in a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the minimum of the list elements.
	 */
	public static TimeSeriesContainer min(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.MIN);
	}
	/**
	 * Returns a TimeSeriesContainer containing the smallest value in a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the minimum of the list elements.
	 */
	public static TimeSeriesContainer min(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.MIN);
	}

	/**
	 * Returns a TimeSeriesContainer containing the arithmetic mean of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the arithmetic mean of the list elements.
	 */
	public static TimeSeriesContainer mean(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.MEAN);
	}
	/**
	 * Returns a TimeSeriesContainer containing the arithmetic mean of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the arithmetic mean of the list elements.
	 */
	public static TimeSeriesContainer mean(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.MEAN);
	}

	/**
	 * Returns a TimeSeriesContainer containing the geometric mean of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the geometric mean of the list elements.
	 */
	public static TimeSeriesContainer gmean(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.GMEAN);
	}
	/**
	 * Returns a TimeSeriesContainer containing the geometric mean of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the geometric mean of the list elements.
	 */
	public static TimeSeriesContainer gmean(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.GMEAN);
	}

	/**
	 * Returns a TimeSeriesContainer containing the harmonic mean of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the harmonic mean of the list elements.
	 */
	public static TimeSeriesContainer hmean(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.HMEAN);
	}
	/**
	 * Returns a TimeSeriesContainer containing the harmonic mean of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the harmonic mean of the list elements.
	 */
	public static TimeSeriesContainer hmean(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.HMEAN);
	}

	/**
	 * Returns a TimeSeriesContainer containing the root mean squared value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the root mean squared value of the list elements.
	 */
	public static TimeSeriesContainer rms(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.RMS);
	}
	/**
	 * Returns a TimeSeriesContainer containing the root mean squared value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the root mean squared value of the list elements.
	 */
	public static TimeSeriesContainer rms(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.RMS);
	}

	/**
	 * Returns a TimeSeriesContainer containing the standard deviation of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the standard deviation of the list elements.
	 */
	public static TimeSeriesContainer stdev(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.STDEV);
	}
	/**
	 * Returns a TimeSeriesContainer containing the standard deviation of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the standard deviation of the list elements.
	 */
	public static TimeSeriesContainer stdev(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.STDEV);
	}

	/**
	 * Returns a TimeSeriesContainer containing the variance of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the variance of the list elements.
	 */
	public static TimeSeriesContainer var(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.VAR);
	}
	/**
	 * Returns a TimeSeriesContainer containing the variance of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the variance of the list elements.
	 */
	public static TimeSeriesContainer var(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.VAR);
	}

	/**
	 * Returns a TimeSeriesContainer containing the median value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the median value of the list elements.
	 */
	public static TimeSeriesContainer med(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.MED);
	}
	/**
	 * Returns a TimeSeriesContainer containing the median value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the median value of the list elements.
	 */
	public static TimeSeriesContainer med(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.MED);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 1-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 1-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p1(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P1);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 1-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 1-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p1(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P1);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 2-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 2-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p2(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P2);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 2-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 2-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p2(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P2);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 5-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 5-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p5(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P5);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 5-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 5-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p5(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P5);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 10-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 10-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p10(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P10);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 10-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 10-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p10(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P10);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 20-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 20-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p20(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P20);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 20-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 20-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p20(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P20);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 25-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 25-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p25(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P25);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 25-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 25-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p25(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P25);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 75-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 75-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p75(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P75);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 75-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 75-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p75(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P75);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 80-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 80-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p80(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P80);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 80-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 80-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p80(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P80);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 90-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 90-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p90(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P90);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 90-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 90-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p90(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P90);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 95-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 95-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p95(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P95);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 95-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 95-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p95(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P95);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 98-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 98-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p98(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P98);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 98-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 98-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p98(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P98);
	}

	/**
	 * Returns a TimeSeriesContainer containing the 99-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 99-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p99(List<ValueContainer> vcl, Condition c) throws ComputationException {
		return operate(vcl, c, MathOperator.P99);
	}
	/**
	 * Returns a TimeSeriesContainer containing the 99-percentile value of a list of TimeSeriesContainers and constant values if an optional conditional is satisfied.
	 * @param vcl the list of ValueContainers that may contain TimeSeriesContainers or constant values or both.
	 * @param c an optional conditional that must be satisfied to perform the operation.
	 * @return a new TimeSeriesContainer that is the 99-percentile value of the list elements.
	 */
	public static TimeSeriesContainer p99(List<ValueContainer> vcl, String c) throws ComputationException {
		return operate(vcl, c, MathOperator.P99);
	}

	/**
	 * Both public overload families end here. The operator decides what is computed and the
	 * condition decides at which points.
	 */
	private static TimeSeriesContainer operate(List<ValueContainer> vcl,
			String conditionStr, MathOperator op)
	throws ComputationException {
		// Both flags are copied into locals once, so a single operation uses one setting
		// throughout even if they are changed meanwhile.
		boolean allowUnsafe, warnUnsafe;
		synchronized(AlwaysAllowUnsafe) {
			allowUnsafe = AlwaysAllowUnsafe;
			warnUnsafe = AlwaysWarnUnsafe;
		}
		return operate(vcl, conditionStr, op, allowUnsafe, warnUnsafe);
	}

	private static TimeSeriesContainer operate(List<ValueContainer> vcl,
			Condition condition, MathOperator op)
	throws ComputationException {
		boolean allowUnsafe, warnUnsafe;
		synchronized(AlwaysAllowUnsafe) {
			allowUnsafe = AlwaysAllowUnsafe;
			warnUnsafe = AlwaysWarnUnsafe;
		}
		return operate(vcl, condition, op, allowUnsafe, warnUnsafe);
	}

	/**
	 * Turns the condition string into a Condition after checking that every variable it names
	 * refers to an input.
	 */
	private static TimeSeriesContainer operate(List<ValueContainer> vcl,
			String conditionStr, MathOperator op,
			boolean allowUnsafe, boolean warnUnsafe)
	throws ComputationException {

		Condition condition = null;
		// A null or empty condition string means no condition, so every point with valid inputs is
		// computed.
		if (conditionStr != null && conditionStr.length() > 0) {
			condition = new Condition(conditionStr);
			VariableSet varSet = condition.getVariables();
			Set<String> varNames = varSet.getVariableNames();
			// More distinct variables than inputs cannot all name an input, so this case is
			// refused before the individual names are checked.
			if (varNames.size() > vcl.size()) {
				throw new ComputationException("Condition requires too many variables: " + conditionStr);
			}
			for (String varName : varNames) {
				// Names must be "$" followed by an index into vcl. With three inputs, "$0" to "$2"
				// are accepted, while "$3", "$" and "x" are refused.
				if (varName.length() < 2 || varName.charAt(0) != '$')
					throw new ComputationException("Invalid variable name \"" + varName + "\" in condtion: " + conditionStr);
				try {
					// A non-numeric suffix such as "$1a" lands in the catch below, and a parsed
					// negative such as "$-1" fails the range test.
					int i = Integer.parseInt(varName.substring(1));
					if (i < 0 || i >= vcl.size())
						throw new ComputationException("Variable name \"" + varName + "\" is greater than number of parameters");

				}
				catch(NumberFormatException nfe) {
					throw new ComputationException("Invalid variable name \"" + varName + "\" in condtion: " + conditionStr);
				}
			}
		}
		return operate(vcl, condition, op, allowUnsafe, warnUnsafe);
	}

	/**
	 * Computes op point by point across the aligned series and places the results on the first
	 * series' times. Points with any invalid input are left UNDEFINED and missing.
	 */
	private static TimeSeriesContainer operate(List<ValueContainer> vcl,
			Condition condition, MathOperator op,
			boolean allowUnsafe, boolean warnUnsafe)
	throws ComputationException {

		boolean unsafe = false;
		TimeSeriesContainer baseTsc = null;
		TimeSeriesContainer tsc = null;
		TimeSeriesContainer result = null;
		TimeSeriesContainer[] tscs = null;
		List<TimeSeriesContainer> tscList = new Vector<TimeSeriesContainer>();
		String name = null;
		int[] v = null;

		// fill tscList
		if (vcl == null)
			throw new ComputationException("Null array of ValueContainers supplied.");
		VariableSet varSet = condition == null ? null : condition.getVariables();
		boolean first = true;
		for (ValueContainer vc : vcl) {
			if (vc == null)
				throw new ComputationException("Null ValueContainer supplied.");
			// The first element fixes the base series. The result is shaped on it, every other
			// series is checked against it, and a false condition passes its values through.
			if (first) {
				if (!vc.isTimeSeriesContainer())
					throw new ComputationException("First ValueContainer is not a TimeSeriesContainer");
				baseTsc = vc.getTimeSeriesContainer();
				first = false;
			}
			if (vc.isTimeSeriesContainer()) {
				tsc = vc.getTimeSeriesContainer();
				// Each series must be non-empty and must have times, values, numberValues and,
				// when present, quality all of the same length. An empty series is refused here
				// even though validateTimeSeriesContainer accepts one.
				if (    tsc.times == null ||
						tsc.values == null ||
						tsc.times.length == 0 ||
						tsc.values.length != tsc.times.length ||
						!(tsc.quality == null || tsc.quality.length == tsc.times.length) ||
						tsc.numberValues != tsc.times.length)
					throw new ComputationException("Invalid TimeSeriesContainer: " + tsc.fullName);
				// Only series other than the base are compared. The identity test also skips the
				// base when the same object appears again later in the list.
				if (baseTsc != null && tsc != baseTsc) { // check for unsafe conditions
					// The flag is reset for each series, so the pair of names printed below
					// belongs to this comparison only.
					unsafe = false;
					// A differing interval counts as unsafe only when both series are regular and
					// both are period types (PER-AVER or PER-CUM). Instantaneous series, and any
					// irregular series, pass without an interval check.
					if (isRegular(tsc) && isRegular(baseTsc) && tsc.interval != baseTsc.interval && (isPerAver(tsc) || isPerCum(tsc)) && (isPerAver(baseTsc) || isPerCum(baseTsc))) {
						// When unsafe operations are disallowed, the first mismatch throws and
						// nothing is computed. When they are allowed, the message goes to standard
						// error only if warnUnsafe is set.
						if (!allowUnsafe) {
							throw new ComputationException(UNSAFE_INTERVAL);
						}
						else if (warnUnsafe) {
							System.err.println(UNSAFE_INTERVAL);
						}
						unsafe = true;
					}
					// Type and unit mismatches are checked only for addition and subtraction.
					// Every other operator accepts series of any type and units.
					switch(op) {
					case ADDITION:
					case SUBTRACTION:
						if (!tsc.type.equalsIgnoreCase(baseTsc.type)) {
							if (!allowUnsafe) {
								throw new ComputationException(UNSAFE_TYPE);
							}
							else if (warnUnsafe) {
								System.err.println(UNSAFE_TYPE);
							}
							unsafe = true;
						}
						if (!tsc.units.equalsIgnoreCase(baseTsc.units)) {
							if (!allowUnsafe) {
								throw new ComputationException(UNSAFE_UNITS);
							}
							else if (warnUnsafe) {
								System.err.println(UNSAFE_UNITS);
							}
							unsafe = true;
						}
						break;
					default:
						break;
					}
					if (unsafe && warnUnsafe) {
						System.err.println("\t" + baseTsc.fullName);
						System.err.println("\t" + tsc.fullName + "\n");
					}
				}
				tscList.add(tsc);
			}
			else if (vc.isDouble()) {
				// A constant equal to the UNDEFINED marker is refused here, because constants are
				// never checked again in the per-point loop.
				if (vc.getValue() == HecMath.UNDEFINED) {
					throw new ComputationException("ValueContainer contains UNDEFINED value.");
				}
			}
			else {
				throw new ComputationException("ValueContainer has not been initialized.");
			}
		}
		// tscs holds only the series, in list order; the constants are left out.
		tscs = new TimeSeriesContainer[tscList.size()];
		tscList.toArray(tscs);
		// The result is shaped on the first series, so the output has that series' length and
		// times whatever the other inputs hold.
		result = new TimeSeriesContainer(); // create the result time series and populate it with UNDEFINED values
		baseTsc.clone(result);
		// Every result gets a quality array, even when the base has none, because the loop below
		// writes missing and merged quality for each point.
		if (result.quality == null)
			result.quality = new int[result.numberValues];
		for (int i = 0; i < result.numberValues; ++i) {
			result.values[i] = HecMath.UNDEFINED;
			result.quality[i] = QualityTx.setMissing_int(0);
		}
		Value[] vals = null;
		Variable[] vars = null;
		// v maps each series, in the order kept in tscs, to its position in vcl. For vcl =
		// [seriesA, 5.0, seriesB], v is {0, 2}, and slot 1 holds the constant 5.0 for every point.
		v = new int[tscs.length];
		// Without a condition, plain Value objects are used. Each constant is set once here, and
		// the series slots are overwritten at each time step.
		if (condition == null) { // use Values for single-statement equations
			vals = new Value[vcl.size()];
			for (int i = 0, j = 0; i < vcl.size(); ++i) {
				vals[i] = new Value();
				if (vcl.get(i).isDouble()) {
					vals[i].setValue(vcl.get(i).getValue()); // set the value to the given constant value
				} else {
					v[j++] = i;
				}
			}
		} else { // use Variables for equations with conditions
			// With a condition, each operand is the variable named "$i" from the condition's own
			// set, so input i is addressed as $i in the condition text. Series are attached to
			// that set by the same name.
			vars = new Variable[vcl.size()];
			for (int i = 0, j = 0; i < vcl.size(); ++i) {
				name = "$" + i;
				vars[i] = varSet.getVariable(name, true);
				if (vcl.get(i).isDouble()) {
					vars[i].setValue(vcl.get(i).getValue()); // set the value to the given constant value
				} else {
					v[j] = i;
					varSet.setTimeSeriesContainer(name, tscs[j++]);
				}
			}
		}
		MathOperation operation = new MathOperation(op, vals == null ? vars : vals);

		// process
		TimeSeriesContainerAligner tsca = new TimeSeriesContainerAligner(tscs);
		// The loop stops at whichever runs out first, the base series length or the aligner.
		// Result points it does not reach keep the UNDEFINED value and missing quality set above.
		for (int i = 0; i < result.numberValues && tsca.hasCurrent(); ++i) {
			int j; // reaches tscs.length only if all aligned values are valid
			for (j = 0; j < tscs.length; ++j) {
				// Only an UNDEFINED value or missing quality skips a point here. A rejected input
				// is not tested, so unlike isValid it still takes part in the result.
				if (tsca.getValue(j) == HecMath.UNDEFINED || QualityTx.isMissing_int(tsca.getQuality(j)))
					break;
				else {
					if (condition == null) {
						vals[v[j]].setValue(tsca.getValue(j)); // set the value to the current aligned time series value
					} else {
						name = "$" + v[j];
						varSet.setData(tsca, j); // set the current aligned time series value to the variable
					}
				}
			}
			// j equals tscs.length only when no input broke out of the loop above. Otherwise the
			// point keeps its UNDEFINED value and missing quality.
			if (j == tscs.length) {
				if (condition == null || condition.test()) {
					result.values[i] = operation.evaluate();
					// Every point was marked missing when the result was created, so that flag
					// must be cleared before the inputs' qualities are merged in.
					result.quality[i] = QualityTx.clearMissing_int(result.quality[i]);
					for (j = 0; j < tscs.length; ++j) {
						// The result quality ends as the worst of the inputs' qualities at this
						// time step, as judged by QualityTest.compareQuality.
						if (QualityTest.compareQuality(result.quality[i], tsca.getQuality(j)) < 0) {
							result.quality[i] = tsca.getQuality(j); // use the worst quality value
						}
					}
				} else if (condition != null) {
					// Where the condition is false, the base series value and quality at the same
					// index pass through unchanged, so a conditional operation alters only the
					// points that satisfy it. A base without quality gives 0 here.
					result.values[i] = baseTsc.values[i];
					result.quality[i] = baseTsc.quality == null ? 0 : baseTsc.quality[i];
				}
			}
			// The aligner advances on every step, including points skipped for invalid input or a
			// false condition, so result index i keeps pace with it.
			tsca.alignNext();
		}
		return result;
	}

	/**
	 * Returns a new TimeSeriesContainer whose values are the contents of a TimeSeriesContainer rounded to a specified precision.
	 * @param tsc A TimeSeriesContainer consisting of the values and quality code associated with a time series.
	 * @param digitsPrecision Desired digits of precision (limited to 1 through 8).
	 * @param powerOfTensPlace The power of 10^#, where  # represents the power of 10.
	 * @return A TimeSeriesContainer containing the result of operation.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer roundOff(TimeSeriesContainer tsc, int digitsPrecision, int powerOfTensPlace) throws ComputationException {

		int null_quality = 0;
		int missing = QualityTx.setMissing_int(null_quality);
		validateTimeSeriesContainer(tsc);
		TimeSeriesContainer myTsc = (TimeSeriesContainer) tsc.clone();
		// A series without quality gets a zeroed array, so each point can be marked below.
		if (tsc.quality == null)
			myTsc.quality = new int[myTsc.numberValues];
		// digitsPrecision is clamped rather than refused, so 0 becomes 1 and 12 becomes 8.
		// powerOfTensPlace is passed on unchecked.
		if (digitsPrecision < 1)
			digitsPrecision = 1;
		else if (digitsPrecision > 8)
			digitsPrecision = 8;
		for (int i = 0; i < myTsc.numberValues; ++i) {
			// Missing points keep their value and are only marked missing. Rejected points are not
			// missing, so they are rounded like any other.
			if (isMissing(myTsc, i)) {
				myTsc.quality[i] = missing;
			} else {
				myTsc.values[i] = HecMath.roundOffValue(myTsc.values[i], digitsPrecision, powerOfTensPlace);
				// Every rounded point's quality is reset to 0, which drops any earlier flags such
				// as questionable or rejected.
				myTsc.quality[i] = null_quality;
			}
		}
		return myTsc;
	}

	/**
	 * Returns a TimeSeriesContainer containing the cumulative sum of a TimeSeriesContainer.
	 * @param tsc A TimeSeriesContainer to accumulate.
	 * @return The accumulated TimeSeriesContainer.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer accumulation(TimeSeriesContainer tsc) throws ComputationException {
		boolean allowUnsafe, warnUnsafe;
		synchronized (AlwaysAllowUnsafe) {
			allowUnsafe = AlwaysAllowUnsafe;
			warnUnsafe = AlwaysWarnUnsafe;
		}
		return accumulation(tsc, allowUnsafe, warnUnsafe);
	}


	/**
	 * Returns a TimeSeriesContainer containing a cumulative sum of a TimeSeriesContainer under optional unsafe operation penalties.
	 * @param tsc A TimeSeriesContainer to accumulate.
	 * @param allowUnsafe If true, unsafe operations are allowed.
	 * @param warnUnsafe If true, the user is warned unsafe operations taking place.
	 * @return The accumulated TimeSeriesContainer.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer accumulation(TimeSeriesContainer tsc, boolean allowUnsafe, boolean warnUnsafe) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		// Only PER-CUM data is treated as safe to accumulate. Any other type is refused or warned
		// about, depending on the flags.
		boolean unsafe = !tsc.type.equalsIgnoreCase("PER-CUM");
		if (unsafe) {
			if (!allowUnsafe) {
				throw new ComputationException("Unsafe math operation: cannot accumulate data type " + tsc.type + " on " + tsc.fullName);
			}
			else if (warnUnsafe) {
				System.err.println("Unsafe math operation: accumulating data type " + tsc.type + ".\n\t" + tsc.fullName);
			}
		}
		int null_quality = 0;
		TimeSeriesContainer myTsc = (TimeSeriesContainer)tsc.clone();
		if (tsc.quality == null)
			myTsc.quality = new int[myTsc.numberValues];
		double sum = 0;
		for(int i = 0; i < myTsc.numberValues; ++i) {
			// Protected points are skipped entirely: their value and quality stay as they were,
			// and their value does not enter the sum. For 1, 2 (protected), 3 the result is 1, 2,
			// 4.
			if (QualityTx.isNotProtected_int(myTsc.quality[i])) {
				// Invalid points take the running total so far, so 1, missing, 3 becomes 1, 1, 4.
				if (isValid(myTsc, i)) {
						sum += myTsc.values[i];
						myTsc.values[i] = sum;
				} else {
					// invalid values leave the running total unchanged
					myTsc.values[i] = sum;
				}
				// The quality of every unprotected point becomes 0, including points that were
				// missing before and now hold the running total.
				myTsc.quality[i] = null_quality;
			}
		}
		// Only a PER-CUM input is relabelled INST-CUM. An accumulated series of any other type
		// keeps its original type.
		if (!unsafe)
			myTsc.type = "INST-CUM";
		return myTsc;
	}

	/**
	 * Returns the minimum element in the TS container.  Returns UNDEFINED if all elements are missing or rejected.
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The minimum valid element.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static double min(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		// Any valid value replaces positive infinity. If none does, UNDEFINED is returned.
		double minValue = Double.POSITIVE_INFINITY;
		for(int i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i) && tsc.values[i] < minValue) {
				minValue = tsc.values[i];
			}
		}
		return minValue == Double.POSITIVE_INFINITY ? HecMath.UNDEFINED : minValue;
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The date of the earliest occurrence of the minimum valid element.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static int minDate(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		double minValue = Double.POSITIVE_INFINITY;
		// The strict less-than keeps the earliest of equal minima. Integer.MIN_VALUE is returned
		// when no value is valid.
		int minDate = Integer.MIN_VALUE;
		for(int i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i) && tsc.values[i] < minValue) {
				minValue = tsc.values[i];
				minDate = tsc.times[i];
			}
		}
		return minDate;
	}
	/**
	 * Returns the maximum element in the TS container.  Returns UNDEFINED if all elements are missing or rejected.
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The maximum valid element.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static double max(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		double maxValue = Double.NEGATIVE_INFINITY;
		for(int i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i) && tsc.values[i] > maxValue) {
				maxValue = tsc.values[i];
			}
		}
		return maxValue == Double.NEGATIVE_INFINITY ? HecMath.UNDEFINED : maxValue;
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The date of the earliest occurrence of the maximum valid element.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static int maxDate(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		double maxValue = Double.NEGATIVE_INFINITY;
		// The strict greater-than keeps the earliest of equal maxima. Integer.MIN_VALUE is
		// returned when no value is valid.
		int maxDate = Integer.MIN_VALUE;
		for(int i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i) && tsc.values[i] > maxValue) {
				maxValue = tsc.values[i];
				maxDate = tsc.times[i];
			}
		}
		return maxDate;
	}
	/**
	 * Returns the mean of the TS container.  Returns UNDEFINED if there are no valid elements.
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The mean of valid elements.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static double mean(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		double sum = 0.;
		// Only valid points enter both the sum and the divisor. With none, UNDEFINED is returned
		// instead of dividing by zero.
		int validCount = 0;
		for(int i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i)) {
				sum += tsc.values[i];
				++validCount;
			}
		}
		return validCount > 0 ? sum / validCount : HecMath.UNDEFINED;
	}
	/**
	 * Returns the sum of the TS container.  Returns UNDEFINED if there are no valid elements.
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The sum of valid elements.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static double sum(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		double sum = 0.;
		// The count separates "no valid values", which returns UNDEFINED, from a genuine sum of 0.
		int validCount = 0;
		for(int i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i)) {
				sum += tsc.values[i];
				++validCount;
			}
		}
		return validCount > 0 ? sum  : HecMath.UNDEFINED;
	}
	/**
	 * Returns the standard deviation of the TS container.  Returns UNDEFINED if there are no valid elements.
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The standard deviation of valid elements.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static double standardDeviation(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		// Only valid values are handed to the statistic. With none, UNDEFINED is returned without
		// evaluating.
		List<Value> vals = new Vector<Value>();
		for(int i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i)) {
				vals.add(new Value(tsc.values[i]));
			}
		}
		if (vals.size() > 0) {
			return new MathOperation(MathOperator.STDEV, false, vals).evaluate();
		}
		else {
			return HecMath.UNDEFINED;
		}
	}
	/**
	 * Returns the skew coefficient of the TS container.  Returns UNDEFINED if there are no valid elements.
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The skew coefficient of valid elements.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static double skewCoefficient(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		List<Value> vals = new Vector<Value>();
		for(int i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i)) {
				vals.add(new Value(tsc.values[i]));
			}
		}
		if (vals.size() > 0) {
			return new MathOperation(MathOperator.SKEW, false, vals).evaluate();
		}
		else {
			return HecMath.UNDEFINED;
		}
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The number of valid elements in the TS container.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static int numberValidValues(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int count = 0;
		for(int i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i)) {
				++count;
			}
		}
		return count;
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The number of invalid elements in the TS container.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static int numberInvalidValues(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int count = 0;
		for(int i = 0; i < tsc.numberValues; ++i) {
			// Counts every point that isValid refuses: missing, rejected, or holding the UNDEFINED
			// marker.
			if (!isValid(tsc, i)) {
				++count;
			}
		}
		return count;
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The number of missing elements in the TS container.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static int numberMissingValues(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int count = 0;
		for(int i = 0; i < tsc.numberValues; ++i) {
			// Rejected points are not counted here; numberRejectedValues counts them.
			if (isMissing(tsc, i)) {
				++count;
			}
		}
		return count;
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The number of rejected elements in the TS container.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static int numberRejectedValues(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int count = 0;
		// Without quality no point can be rejected, so the count is 0.
		if (tsc.quality != null) {
			for(int i = 0; i < tsc.numberValues; ++i) {
				if (QualityTx.isReject_int(tsc.quality[i])) {
					++count;
				}
			}
		}
		return count;
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The number of questioned elements in the TS container.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static int numberQuestionedValues(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int count = 0;
		// Without quality no point can be questioned, so the count is 0.
		if (tsc.quality != null) {
			for(int i = 0; i < tsc.numberValues; ++i) {
				if (QualityTx.isQuestion_int(tsc.quality[i])) {
					++count;
				}
			}
		}
		return count;
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The date of the first valid element in the TS container.  Returns Integer.MIN_VALUE if no element is valid.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static int firstValidDate(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int i;
		for(i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i)) {
				break;
			}
		}
		// Validation guarantees that values.length equals numberValues, so i reaching it means no
		// valid point was found.
		return i == tsc.values.length ? Integer.MIN_VALUE : tsc.times[i];
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The first valid element in the TS container.  Returns UNDEFINED if no element is valid.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static double firstValidValue(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int i;
		for(i = 0; i < tsc.numberValues; ++i) {
			if (isValid(tsc, i)) {
				break;
			}
		}
		return i == tsc.values.length ? HecMath.UNDEFINED : tsc.values[i];
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The date of the last valid element in the TS container.  Returns Integer.MIN_VALUE if no element is valid.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static int lastValidDate(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int i;
		for(i = tsc.numberValues - 1; i >= 0; --i) {
			if (isValid(tsc, i)) {
				break;
			}
		}
		// i below 0 means the backward scan found no valid point.
		return i < 0 ? Integer.MIN_VALUE : tsc.times[i];
	}
	/**
	 *
	 * @param tsc The TimeSeriesContainer to check.
	 * @return The last valid element in the TS container.  Returns UNDEFINED if no element is valid.
	 * @throws ComputationException if the TimeSeriesContainer is not valid.
	 */
	public static double lastValidValue(TimeSeriesContainer tsc) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int i;
		for(i = tsc.numberValues - 1; i >= 0; --i) {
			if (isValid(tsc, i)) {
				break;
			}
		}
		return i < 0 ? HecMath.UNDEFINED : tsc.values[i];
	}

	/**
	 * Returns the successive differences or time derivative of a time series.
	 *
	 * These are defined as value[i+1] - value[i], and assigned to time[i+1].  The length of the
	 * resulting time series is one less than the length of the input time series.
	 *
	 * When either source value is invalid, the time is recorded,
	 * but the value is UNDEFINED and the quality is missing.
	 *
	 * When the quality of one of the source data is questionable, the quality of the
	 * resulting data is also questionable.
	 *
	 * @param tsc The time series.
	 * @param time_based Whether to divide each difference by the time difference.
	 * @return The successive differences time series.
	 * @throws ComputationException
	 */
	protected static TimeSeriesContainer differences(TimeSeriesContainer tsc, boolean time_based, boolean allowUnsafe, boolean warnUnsafe) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		// Only the instantaneous types, INST-CUM and INST-VAL, are treated as safe to difference.
		boolean safe = tsc.type.equalsIgnoreCase("INST-CUM") || tsc.type.equalsIgnoreCase("INST-VAL");
		if (!safe) {
			String name = time_based ? "time derivatives" : "successive differences";
			if (!allowUnsafe) {
				throw new ComputationException("Unsafe math operation: cannot compute " + name + " on data type " + tsc.type + " on " + tsc.fullName);
			}
			else if (warnUnsafe) {
				System.err.println("Unsafe math operation: computing " + name + " on data type " + tsc.type + ".\n\t" + tsc.fullName);
			}
		}
		TimeSeriesContainer myTsc = (TimeSeriesContainer)tsc.clone();
		// The result has one point fewer than the input, so the input needs at least two points;
		// times[0] is read after the loop.
		myTsc.numberValues = tsc.values.length - 1;
		myTsc.values  = new double[myTsc.numberValues];
		myTsc.times   = new int[myTsc.numberValues];
		// A fresh quality array is allocated for the result whether or not the input has quality.
		myTsc.quality = new int[myTsc.numberValues];
		int null_quality = 0;
		int questionable = QualityTx.setQuestion_int(null_quality);
		int missing = QualityTx.setMissing_int(null_quality);
		boolean previousWasQuestionable = false;
		boolean thisIsQuestionable = false;
		// Output i pairs input i with input j = i + 1 and takes input j's time. For times 60, 120,
		// 180 and values 10, 14, 19, the output is 4 at 120 and 5 at 180; with time-based
		// differences it is 4/60 and 5/60.
		for(int i = 0, j = 1; i < myTsc.numberValues; ++i, ++j) {
			myTsc.times[i] = tsc.times[j];
			if (QualityTx.isNotProtected_int(myTsc.quality[i]) && isValid(tsc, i) && isValid(tsc, j)) {
				myTsc.values[i] = tsc.values[j] - tsc.values[i];
				if (myTsc.values[i] != HecMath.UNDEFINED) {
					if (time_based) {
						// The divisor is the raw difference of the two times. Equal successive
						// times divide by zero, which for doubles gives an infinity or NaN rather
						// than an exception.
						myTsc.values[i] /= (double)(tsc.times[j] - tsc.times[i]);
					}
					if (tsc.quality == null) {
						myTsc.quality[i] = null_quality;
					}
					else {
						// An output point is questionable when its later input is questionable, or
						// when the later input of the previously computed difference was. The flag
						// carries over only from computed pairs.
						thisIsQuestionable = QualityTx.isQuestion_int(tsc.quality[j]);
						myTsc.quality[i] = !thisIsQuestionable && !previousWasQuestionable ? null_quality : questionable;
						previousWasQuestionable = thisIsQuestionable;
					}
				}
			}
			else {
				// The time is still recorded for an invalid pair, which keeps the output aligned
				// with the input times.
				myTsc.values[i] = HecMath.UNDEFINED;
				myTsc.quality[i] = missing;
			}
		}
		// startTime follows the first output time, which is the input's second time.
		myTsc.startTime = myTsc.times[0];
		// Differencing an INST-CUM series gives per-period amounts, so the type becomes PER-CUM.
		// An INST-VAL series keeps its type.
		if (tsc.type.equalsIgnoreCase("INST-CUM")) {
			myTsc.type = "PER-CUM";
		}
		return myTsc;
	}

	/**
	 * Returns the successive differences of a time series.
	 *
	 * These are defined as value[i+1] - value[i], and assigned to time[i+1].  The length of the
	 * resulting time series is one less than the length of the input time series.
	 *
	 * When either source value is invalid, the time is recorded,
	 * but the value is UNDEFINED and the quality is missing.
	 *
	 * When the quality of one of the source data is questionable, the quality of the
	 * resulting data is also questionable.
	 *
	 * @param tsc The time series.
	 * @return The successive differences time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer successiveDifferences(TimeSeriesContainer tsc) throws ComputationException {
		boolean allowUnsafe, warnUnsafe;
		synchronized (AlwaysAllowUnsafe) {
			allowUnsafe = AlwaysAllowUnsafe;
			warnUnsafe = AlwaysWarnUnsafe;
		}
		return successiveDifferences(tsc, allowUnsafe, warnUnsafe);
	}

	/**
	 * Returns the successive differences of a time series.
	 *
	 * These are defined as value[i+1] - value[i], and assigned to time[i+1].  The length of the
	 * resulting time series is one less than the length of the input time series.
	 *
	 * When either source value is invalid, the time is recorded,
	 * but the value is UNDEFINED and the quality is missing.
	 *
	 * When the quality of one of the source data is questionable, the quality of the
	 * resulting data is also questionable.
	 *
	 * @param tsc The time series.
	 * @param allowUnsafe If true, unsafe operations are allowed.
	 * @param warnUnsafe If true, user is warned about unsafe conditions.
	 * @return The successive differences time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer successiveDifferences(TimeSeriesContainer tsc, boolean allowUnsafe, boolean warnUnsafe) throws ComputationException {
		return differences(tsc, false, allowUnsafe, warnUnsafe);
	}

	/**
	 * Returns the time derivative of a time series. Time-based differencing (i.e., value/time)
	 * is performed.  There are no units adjustments made.  The units are assumed to be of the
	 * form "X/time".
	 *
	 * These are defined as (value[i+1] - value[i])/(time[i+1] - time[i]), and assigned to time[i+1].
	 * The length of the resulting time series is one less than the length of the input time series.
	 *
	 * When either source value is invalid, the time is recorded,
	 * but the value is UNDEFINED and the quality is missing.
	 *
	 * When the quality of one of the source data is questionable, the quality of the
	 * resulting data is also questionable.
	 *
	 * @param tsc The time series.
	 * @return The time derivative time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer timeDerivative(TimeSeriesContainer tsc) throws ComputationException {
		boolean allowUnsafe, warnUnsafe;
		synchronized (AlwaysAllowUnsafe) {
			allowUnsafe = AlwaysAllowUnsafe;
			warnUnsafe = AlwaysWarnUnsafe;
		}
		return timeDerivative(tsc, allowUnsafe, warnUnsafe);
	}
	/**
	 * Returns the time derivative of a time series. Time-based differencing (i.e., value/time)
	 * is performed.  There are no units adjustments made.  The units are assumed to be of the
	 * form "X/time".
	 *
	 * These are defined as (value[i+1] - value[i])/(time[i+1] - time[i]), and assigned to time[i+1].
	 * The length of the resulting time series is one less than the length of the input time series.
	 *
	 * When either source value is invalid, the time is recorded,
	 * but the value is UNDEFINED and the quality is missing.
	 *
	 * When the quality of one of the source data is questionable, the quality of the
	 * resulting data is also questionable.
	 *
	 * @param tsc The time series.
	 * @param allowUnsafe If true, unsafe operations are allowed.
	 * @param warnUnsafe If true, user is warned about unsafe conditions.
	 * @return The time derivative time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer timeDerivative(TimeSeriesContainer tsc, boolean allowUnsafe, boolean warnUnsafe) throws ComputationException {
		return differences(tsc, true, allowUnsafe, warnUnsafe);
	}

	/**
	 * Performs a moving average operation on the time series data.
	 *
	 * There is a forward method that uses data at and prior to a data value,
	 * a centered average method that uses the data values within plus/minus
	 * a value of the current data value, and an olympic method that is a
	 * centered average with the low and high values thrown out.  Values that
	 * are not calculated are set as UNDEFINED.
	 *
	 * The reduced average option is performed by decreasing the number used in the
	 * calculation when near the top or bottom edge.
	 *
	 * @param tsc The time series to be averaged.
	 * @param method The moving average method: FORWARD, CENTERED, or OLYMPIC
	 * @param numberToAverageOver How many to average over.
	 * @param onlyValidValues Whether to only average over valid values.
	 * @param useReduced Whether to do a reduced analysis.
	 * @return The moving average time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer movingAverage(TimeSeriesContainer tsc, MovingAverageMethod method, int numberToAverageOver, boolean onlyValidValues,
			boolean useReduced) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		// The window must hold from 2 to numberValues points.
		if (numberToAverageOver < 2 || numberToAverageOver > tsc.numberValues) {
			throw new ComputationException("Number to average over must be >= 2 and <= " + tsc.numberValues + " for" + tsc.fullName);
		}
		if (method == MovingAverageMethod.CENTERED || method == MovingAverageMethod.OLYMPIC) {
			// Centered and olympic windows need an odd size so they can sit symmetrically around
			// the point.
			if (numberToAverageOver % 2 == 0) {
				throw new ComputationException("Number to average over cannot be an even number for " + method.toString());
			}
		}
		int i_first = -1, i_last = -1, j_first = -1, j_last = -1;
		int j_max = -1, j_min = -1;
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		double sum = 0;
		// boundarySize is how far the window reaches from the point. For a window of 5, a forward
		// average reaches 4 points back, and a centered or olympic average reaches 2 points on
		// each side.
		int boundarySize = numberToAverageOver - 1;
		if (method == MovingAverageMethod.CENTERED || method == MovingAverageMethod.OLYMPIC)
			boundarySize /= 2;
		int null_quality = 0;
		int missing = QualityTx.setMissing_int(null_quality);
		TimeSeriesContainer myTsc = (TimeSeriesContainer)tsc.clone(); //Need to reset boundaries value to UNDEFINED
		// Every unprotected point starts UNDEFINED, so points not computed below stay that way: the edges, and
		// windows with too few valid values.
		for(int i = 0; i < myTsc.numberValues; ++i)
			if (tsc.quality == null || !QualityTx.isProtected_int(tsc.quality[i]))
				myTsc.values[i] = HecMath.UNDEFINED;
		if (tsc.quality != null)
			for(int i = 0; i < myTsc.numberValues; ++i)
				if (!QualityTx.isProtected_int(tsc.quality[i]))
					myTsc.quality[i] = missing;
		// With useReduced, every index is computed, using a window cut at the series ends.
		// Otherwise only indices with a full window are computed: for 10 points and a centered
		// window of 5, i runs from 2 to 7.
		if (useReduced) {
			i_first = 0;
			i_last = tsc.numberValues - 1;
		} else {
			i_first = boundarySize;
			if (method == MovingAverageMethod.FORWARD)
				i_last = tsc.numberValues - 1;
			else
				i_last = tsc.numberValues - boundarySize - 1;
		}
		for(int i = i_first; i <= i_last; ++i) {
			if (myTsc.quality == null || !QualityTx.isProtected_int(myTsc.quality[i])) {
				// Clamping to 0 here and to the last index below is what narrows the window near
				// the edges in reduced mode.
				j_first = Math.max(0, i - boundarySize);
				switch(method) {
				case FORWARD:
					j_last = i;
					break;
				case CENTERED:
				case OLYMPIC:
					j_last = Math.min(myTsc.numberValues - 1, i + boundarySize);
					break;
				default:
					break;
				}
				sum = 0;
				int count = 0;
				if (method == MovingAverageMethod.OLYMPIC) {
					min = Double.POSITIVE_INFINITY;
					max = Double.NEGATIVE_INFINITY;
				}
				for(int j = j_first; j <= j_last; ++j) {
					if (isValid(tsc, j)) {
						++count;
						sum += tsc.values[j];
						if (method == MovingAverageMethod.OLYMPIC) {
							if (tsc.values[j] < min) {
								min = tsc.values[j];
								j_min = j;
							}
							if (tsc.values[j] > max) {
								max = tsc.values[j];
								j_max = j;
							}
						}
					} else if (onlyValidValues) {
						count = 0;
						break;
					}
				}
				// At least two valid values are needed to form an average.
				if (count > 1) {
					if (method == MovingAverageMethod.OLYMPIC) {
						// Only one occurrence of the low and one of the high are dropped, even
						// when values tie. For 1, 2, 9, 4, 5, the olympic average is (21 - 1 - 9)
						// / 3 = 3.67.
						sum = sum - min - max; // throw out min and max, reduce count by 2
						count -= 2;
					}
					// The count is checked again after the olympic trim, so a window with only
					// three valid values yields nothing.
					if (count > 1) {
						myTsc.values[i] = sum / count;
						// Computed points get quality 0 when the series has quality. All other
						// points keep the missing quality set above.
						if (myTsc.quality != null)
							myTsc.quality[i] = null_quality;
					}
				}
			}
		}
		return myTsc;
	}

	/**
	 * Performs a moving average operation on the time series data
	 * with a centered average method.
	 *
	 * The centered average uses the data values within plus/minus
	 * a value of the current data value.  The first and last half-windows are not calculated,
	 * but are set as UNDEFINED.
	 *
	 * The reduced average option is performed by decreasing the number used in the
	 * calculation when near the top or bottom edge.
	 *
	 * @param tsc The time series to be averaged.
	 * @param numberToAverageOver How many to average over.  Must be an odd number.
	 * @param onlyValidValues Whether to only average over valid values.
	 * @param useReduced Whether do to a reduced averaging near the edges.
	 * @return The moving average time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer centeredMovingAverage(TimeSeriesContainer tsc, int numberToAverageOver, boolean onlyValidValues,
			boolean useReduced) throws ComputationException {
		return movingAverage(tsc, MovingAverageMethod.CENTERED, numberToAverageOver, onlyValidValues, useReduced);
	}
	/**
	 * Performs a moving average operation on the time series data.
	 *
	 * Olympic smoothing is a centered average method that uses the data values within
	 * plus/minus a value of the current data value.  The low and high values of the plus/minus
	 * range are thrown out prior to the average being taken.  The first and last half-windows are not calculated,
	 * but are set as UNDEFINED.
	 *
	 * The reduced average option is performed by decreasing the number used in the
	 * calculation when near the top or bottom edge.
	 *
	 * @param tsc The time series to be averaged.
	 * @param numberToAverageOver How many to average over.  Must be an odd number.
	 * @param onlyValidValues Whether to only average over valid values.
	 * @param useReduced Whether do to a reduced averaging near the edges.
	 * @return The moving average time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer olympicSmoothing(TimeSeriesContainer tsc, int numberToAverageOver, boolean onlyValidValues,
			boolean useReduced) throws ComputationException {
		return movingAverage(tsc, MovingAverageMethod.OLYMPIC, numberToAverageOver, onlyValidValues, useReduced);
	}
	/**
	 * Performs a forward moving average operation on the time series data.
	 *
	 * In the forward average, data values lying prior to the current data value are used in the calculation.
	 * The first numberToAverageOver-1 values are not calculated, but are set as UNDEFINED.
	 *
	 * The reduced average option is performed by decreasing the number used in the
	 * calculation when near the top edge.
	 *
	 * @param tsc The time series to be averaged.
	 * @param numberToAverageOver How many to average over.
	 * @param onlyValidValues Whether to only average over valid values.
	 * @param useReduced Whether do to a reduced averaging near the edges.
	 * @return The moving average time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer forwardMovingAverage(TimeSeriesContainer tsc, int numberToAverageOver, boolean onlyValidValues,
			boolean useReduced) throws ComputationException {
		return movingAverage(tsc, MovingAverageMethod.FORWARD, numberToAverageOver, onlyValidValues, useReduced);
	}
	/**
	 * Performs a forward moving average operation on the time series data
	 * skipping invalid data points and not using any reductions.
	 *
	 * In the forward average, data values lying prior to the current data value are used in the calculation.
	 * The first numberToAverageOver-1 values are not calculated, but are set as UNDEFINED.
	 *
	 *
	 * @param tsc The time series to be averaged.
	 * @param numberToAverageOver How many to average over.
	 * @return The moving average time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer forwardMovingAverage(TimeSeriesContainer tsc, int numberToAverageOver) throws ComputationException {
		return forwardMovingAverage(tsc, numberToAverageOver, false, false);
	}
	/**
	 * Performs screening on data points by individually comparing each
	 * valid data point with limits for two things :
	 *
	 * Magnitude :
	 * 	Compare each data point with minimum and maximum values representing lower
	 *  and upper reasonableness of the data points.
	 *
 	 *  Change :
 	 *  	Compare the absolute difference from the previous data point, when that
 	 *  	point's quality is okay, with the change limit.
	 *
	 * Data points failing either test are optionally replaced and flagged with the
	 * specified quality.
	 *
	 * @param tsc The time series to inspect.
	 * @param minValueLimit The minimum value allowed in a data point.
	 * @param maxValueLimit The maximum value allowed in a data point.
	 * @param changeLimit The maximum allowed difference between successive data points.
	 * @param setInvalidValueToSpecified If true, the specified invalidValueReplacement will replace invalid values.
	 * @param invalidValueReplacement If setInvalidValueToSpecified is true, the value to replace invalid values.
	 * @param qualityFlagForInvalidValue The quality flag ("M", "Q", "R") to attach to invalid values.  If not specified, the quality flag is not changed.
	 * @return The screened time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer screenWithMaxMin(TimeSeriesContainer tsc, double minValueLimit, double maxValueLimit, double changeLimit,
			boolean setInvalidValueToSpecified, double invalidValueReplacement, String qualityFlagForInvalidValue) throws ComputationException {
		validateTimeSeriesContainer(tsc);
		// A null or empty flag leaves quality unchanged. Only the first character is checked, and
		// it must be an upper-case "M", "Q" or "R".
		boolean qualityCharSpecified = qualityFlagForInvalidValue != null && qualityFlagForInvalidValue.length() > 0;
		// 'M' is only a starting value; it is applied only when a flag was actually given.
		char qualityChar = 'M';
		if (qualityCharSpecified) {
			qualityChar = qualityFlagForInvalidValue.charAt(0);
			switch(qualityChar) {
			case 'M':
			case 'Q':
			case 'R':
				break;
			default:
				throw new ComputationException("If specified, quality flag must be \"M\", \"Q\", or \"R\".");
			}
		}
		TimeSeriesContainer myTsc = (TimeSeriesContainer) tsc.clone();
		if (tsc.quality == null)
			myTsc.quality = new int[myTsc.numberValues];
		boolean failedAbsMag = false;
		boolean failedROC = false;
		for(int i = 0; i < tsc.numberValues; ++i) {
			failedAbsMag = false;
			failedROC = false;
			if (isValid(myTsc, i)) {
				// The limits themselves pass; only values strictly below the minimum or strictly
				// above the maximum fail.
				failedAbsMag =  myTsc.values[i] < minValueLimit || myTsc.values[i] > maxValueLimit;
				// The change test runs only when the magnitude test passed, the point is not the
				// first, and the previous point's quality is okay.
				failedROC = !failedAbsMag && i > 0 &&
				QualityTx.isOkay_int(myTsc.quality[i - 1]) &&   // don't compare with missing values
				Math.abs(myTsc.values[i] - myTsc.values[i - 1]) > changeLimit;
				if (failedAbsMag || failedROC) {
					if (setInvalidValueToSpecified) {
						// Protected points keep their value even when they fail a test.
						if (!QualityTx.isProtected_int(myTsc.quality[i])) {
							myTsc.values[i] = invalidValueReplacement;
							myTsc.quality[i] = QualityTx.setRevisedAutomatically_int(myTsc.quality[i]);
							// Replacing with the UNDEFINED marker also sets the
							// replace-with-missing flag, on top of revised-automatically.
							if (invalidValueReplacement == HecMath.UNDEFINED)
								myTsc.quality[i] = QualityTx.setReplaceWithMissing_int(myTsc.quality[i]);
						}
					}
					if (qualityCharSpecified) {
						switch(qualityChar) {
						case 'M':
							// Only the missing flag honours protection. The questionable and
							// rejected flags below are set on protected points too.
							if (!QualityTx.isProtected_int(myTsc.quality[i]))
								myTsc.quality[i] = QualityTx.setMissing_int(myTsc.quality[i]);
							break;
						case 'Q':
							myTsc.quality[i] = QualityTx.setQuestion_int(myTsc.quality[i]);
							// The test flag records which check failed: absolute magnitude when
							// the magnitude test failed, otherwise rate of change.
							myTsc.quality[i] = failedAbsMag ? QualityTx.setAbsoluteMagnitude_int(myTsc.quality[i]) : QualityTx.setRateOfChange_int(myTsc.quality[i]);
							break;
						case 'R':
							myTsc.quality[i] = QualityTx.setReject_int(myTsc.quality[i]);
							myTsc.quality[i] = failedAbsMag ? QualityTx.setAbsoluteMagnitude_int(myTsc.quality[i]) : QualityTx.setRateOfChange_int(myTsc.quality[i]);
							break;
						default:
							break;
						}
					}
				} else { // passed by above conditionals
					// A passing point is marked okay unless it already carries a reject or
					// question flag, so the results of earlier screening survive.
					if (!QualityTx.isReject_int(myTsc.quality[i]) && !QualityTx.isQuestion_int(myTsc.quality[i])) {
						myTsc.quality[i] = QualityTx.setOkay_int(myTsc.quality[i]);
					}
				}
			} else { // set missing values missing
				// Invalid points get missing quality only when the input had no quality. Existing
				// quality, including a rejected flag, is left as it was.
				if (tsc.quality == null) {
					myTsc.quality[i] = QualityTx.setMissing_int(0);
				}
			}
		}
		return myTsc;
	}

	/**
	 * Performs screening on data points by individually comparing each
	 * valid data point with magnitude and change limits, replacing invalid
	 * values with UNDEFINED if requested.
	 *
	 * @param tsc The time series to inspect.
	 * @param minValueLimit The minimum value allowed in a data point.
	 * @param maxValueLimit The maximum value allowed in a data point.
	 * @param changeLimit The maximum allowed difference between successive data points.
	 * @param setInvalidValueToUndefined If true, invalid values are replaced with UNDEFINED.
	 * @param qualityFlagForInvalidValue The quality flag ("M", "Q", "R") to attach to invalid values.  If not specified, the quality flag is not changed.
	 * @return The screened data set.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer screenWithMaxMin(TimeSeriesContainer tsc, double minValueLimit, double maxValueLimit,
			double changeLimit, boolean setInvalidValueToUndefined, String qualityFlagForInvalidValue) throws ComputationException {
		// Passing the UNDEFINED marker as the replacement means failing points become UNDEFINED,
		// flagged replace-with-missing, when replacement is requested.
		return screenWithMaxMin(tsc, minValueLimit, maxValueLimit, changeLimit, setInvalidValueToUndefined, HecMath.UNDEFINED, qualityFlagForInvalidValue);
	}
	/**
	 * Performs screening on data points by individually comparing each
	 * valid data point with reject and question limits.  Values outside
	 * the reject limits are flagged as rejected, values outside the question
	 * limits are flagged as questionable.
	 *
	 * @param tsc The time series to inspect.
	 * @param minRejectLimit The lower limit for rejected value.
	 * @param minQuestionLimit The lower limit for questionable values.
	 * @param maxQuestionLimit The upper limit for questionable values.
	 * @param maxRejectLimit The upper limit for rejected values.
	 * @return The screened data set.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer screenWithMaxMin(TimeSeriesContainer tsc, double minRejectLimit, double minQuestionLimit, double maxQuestionLimit, double maxRejectLimit)
	throws ComputationException {
		validateTimeSeriesContainer(tsc);
		TimeSeriesContainer myTsc = (TimeSeriesContainer) tsc.clone();
		if (tsc.quality == null)
			myTsc.quality = new int[myTsc.numberValues];
		for(int i = 0; i < myTsc.numberValues; ++i) {
			if (isValid(tsc, i)) {
				// Reject limits are tested first, so a value beyond both pairs of limits is
				// rejected rather than questioned. With reject limits 0 and 100 and question
				// limits 10 and 90, -1 is rejected, 5 is questionable and 50 is okay.
				if (myTsc.values[i] < minRejectLimit || myTsc.values[i] > maxRejectLimit) {
					myTsc.quality[i] = QualityTx.setAbsoluteMagnitude_int(QualityTx.setReject_int(myTsc.quality[i]));
				} else if (myTsc.values[i] < minQuestionLimit || myTsc.values[i] > maxQuestionLimit) {
					myTsc.quality[i] = QualityTx.setAbsoluteMagnitude_int(QualityTx.setQuestion_int(myTsc.quality[i]));
				} else if (!QualityTx.isReject_int(myTsc.quality[i]) && !QualityTx.isQuestion_int(myTsc.quality[i])) {
					myTsc.quality[i] = QualityTx.setOkay_int(myTsc.quality[i]);
				}
			} else { // set missing values missing
				// Invalid points get missing quality only when the input had no quality. Existing
				// quality on an invalid point is left as it was.
				if (tsc.quality == null) {
					myTsc.quality[i] = QualityTx.setMissing_int(0);
				}
			}
		}
		return myTsc;
	}
	/**
	 * Performs screening on data points by comparing the rate of change per hour,
	 * measured from the first valid data point, with reject and question limits.
	 * Values outside the reject limits are flagged as rejected, values outside
	 * the question limits are flagged as questionable.
	 *
	 * @param tsc The time series to inspect.
	 * @param minRejectLimit The lower limit for rejected value.
	 * @param minQuestionLimit The lower limit for questionable values.
	 * @param maxQuestionLimit The upper limit for questionable values.
	 * @param maxRejectLimit The upper limit for rejected values.
	 * @return The screened data set.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer screenWithRateOfChange(TimeSeriesContainer tsc, double minRejectLimit, double minQuestionLimit, double maxQuestionLimit, double maxRejectLimit)
		throws ComputationException {
		validateTimeSeriesContainer(tsc);
		TimeSeriesContainer myTsc = (TimeSeriesContainer) tsc.clone();
		if (tsc.quality == null) // create quality
			myTsc.quality = new int[myTsc.numberValues];
		// lastOkIndex is the first valid point and is never moved. Every rate is therefore
		// measured from that one point, and that point itself is never screened.
		int lastOkIndex = 0;
		double rate = 0.;
		for(lastOkIndex = 0; lastOkIndex < myTsc.numberValues; ++lastOkIndex)
			if (isValid(myTsc, lastOkIndex))
				break;
		// When no point is valid, lastOkIndex equals numberValues and this loop does not run.
		for(int i = lastOkIndex + 1; i < myTsc.numberValues; ++i) {
			if (isValid(myTsc, i)) {
				// Times are taken as minutes, so dividing their difference by 60 gives hours. A
				// rise of 3 over 30 minutes is 3 / 0.5 = 6 per hour.
				rate = (myTsc.values[i] - myTsc.values[lastOkIndex]) / ((myTsc.times[i] - myTsc.times[lastOkIndex]) / 60.);  // calculate values per hour
				if (rate < minRejectLimit || rate > maxRejectLimit) {
					myTsc.quality[i] = QualityTx.setRateOfChange_int(QualityTx.setReject_int(myTsc.quality[i]));
				} else if (rate < minQuestionLimit || rate > maxQuestionLimit) {
					myTsc.quality[i] = QualityTx.setRateOfChange_int(QualityTx.setQuestion_int(myTsc.quality[i]));
				}
				else if (QualityTx.isMissing_int(myTsc.quality[i]) || QualityTx.isQuestion_int(myTsc.quality[i]) || QualityTx.isReject_int(myTsc.quality[i])) {
					if (!QualityTx.isReject_int(myTsc.quality[i]) && !QualityTx.isQuestion_int(myTsc.quality[i]))
						myTsc.quality[i] = QualityTx.setOkay_int(myTsc.quality[i]);
				} else {
					myTsc.quality[i] = QualityTx.setOkay_int(myTsc.quality[i]);
				}
			}
			else { // set missing values missing
				if (tsc.quality == null) {
					myTsc.quality[i] = QualityTx.setMissing_int(0);
				}
			}
		}
		return myTsc;
	}
	/**
	 * Checks data for duration magnitude violations.
	 *
	 *	Accumulates data over a time duration and compares them
	 * 	with limits representing upper and lower reasonableness
	 *  of such data. If a 'window' of data exceeds these limits
	 *  the quality is set to rejected or questionable.
	 *
	 * @param tsc The time series to check.
	 * @param durationStr A string representing a duration.  It should specify the time in hours, minutes, or days, as follows:
	 * <dl>
	 * <dt>4H<dd>4 hours
	 * <dt>120M<dd>120 minutes.
	 * <dt>3D<dd>3 days.
	 * </dl>
	 * @param minRejectLimit
	 * @param minQuestionLimit
	 * @param maxQuestionLimit
	 * @param maxRejectLimit
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer screenWithDurationMagnitude(TimeSeriesContainer tsc, String durationStr, double minRejectLimit, double minQuestionLimit, double maxQuestionLimit, double maxRejectLimit)
	throws ComputationException {
		boolean allowUnsafe, warnUnsafe;
		synchronized (AlwaysAllowUnsafe) {
			allowUnsafe = AlwaysAllowUnsafe;
			warnUnsafe = AlwaysWarnUnsafe;
		}
		return screenWithDurationMagnitude(tsc, durationStr, minRejectLimit, minQuestionLimit, maxQuestionLimit, maxRejectLimit, allowUnsafe, warnUnsafe);

	}

	/**
	 * Returns the duration represented by the specified string as an integer number of minutes.
	 * @param durationStr A string representing a duration.  It should specify the time in hours, minutes, or days, as follows:
	 * <dl>
	 * <dt>4H<dd>4 hours
	 * <dt>120M<dd>120 minutes.
	 * <dt>3D<dd>3 days.
	 * </dl>
	 * @return The duration in minutes.
	 * @throws ComputationException if the argument is not valid.
	 */
	protected static int durationMinutes(String durationStr)
	throws ComputationException {
		if (durationStr == null)
			throw new ComputationException("Duration specification must not be null.");
		int multiplier = 0;
		int i;
		// The number is the leading run of digits. A sign is not a digit, so "-4H" has no number
		// and fails in parseInt below.
		for(i = 0; i < durationStr.length(); ++i) {
			if (!Character.isDigit(durationStr.charAt(i)))
				break;
		}
		// A string of digits alone has no unit and is refused.
		if (i == durationStr.length())
			throw new ComputationException("Invalid duration specification: " + durationStr);
		String durationUnit = durationStr.substring(i).toUpperCase();
		// The unit may be any leading part of the word, in any case, so "m", "Min" and "MINUTES"
		// all mean minutes. "M" always means minutes here.
		if (new String("MINUTES").startsWith(durationUnit)) {
			multiplier = 1;
		} else if (new String("HOURS").startsWith(durationUnit)) {
			multiplier = 60;
		} else if (new String("DAYS").startsWith(durationUnit)) {
				multiplier = 60 * 24;
		} else {
			throw new ComputationException("Invalid duration specification: " + durationStr);
		}
		try {
			// "3D" gives 3 * 1440 = 4320 minutes and "120M" gives 120. A string with no leading
			// digits, such as "H", or a number too large for an int fails parseInt and is refused.
			return Integer.parseInt(durationStr.substring(0, i)) * multiplier;
		} catch(NumberFormatException nfe) {
			throw new ComputationException("Invalid duration specification: " + durationStr);
		}
	}

	/**
	 * Checks data for duration magnitude violations.
	 *
	 * Compares the accumulated magnitude with minimum and maximum values
	 * representing upper and lower reasonableness of the data over
	 * a specified duration.
	 *
	 * If a 'window' of data exceeds these limits
	 * the quality is set to rejected or questionable.
	 *
	 * @param tsc The time series to check.
	 * @param durationStr A string representing a duration.  It should specify the time in hours, minutes, or days, as follows:
	 * <dl>
	 * <dt>4H<dd>4 hours
	 * <dt>120M<dd>120 minutes.
	 * <dt>3D<dd>3 days.
	 * </dl>
	 * @param minRejectLimit
	 * @param minQuestionLimit
	 * @param maxQuestionLimit
	 * @param maxRejectLimit
	 * @param allowUnsafe Allow operation on data types other than PER-CUM.
	 * @param warnUnsafe Warn user of operation on data types other than PER-CUM.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer screenWithDurationMagnitude(TimeSeriesContainer tsc, String durationStr, double minRejectLimit, double minQuestionLimit,
			double maxQuestionLimit, double maxRejectLimit, boolean allowUnsafe, boolean warnUnsafe)
	throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int duration = durationMinutes(durationStr);
		// Only PER-CUM data is treated as safe, since this screen sums values over a window.
		boolean unsafe = !tsc.type.equalsIgnoreCase("PER-CUM");
		if (unsafe) {
			if (!allowUnsafe) {
				throw new ComputationException("Unsafe math operation: cannot accumulate data type " + tsc.type + " on " + tsc.fullName);
			}
			else if (warnUnsafe) {
				System.err.println("Unsafe math operation: accumulating data type " + tsc.type + ".\n\t" + tsc.fullName);
			}
		}
		TimeSeriesContainer myTsc = (TimeSeriesContainer) tsc.clone();
		// Without input quality, a quality array is built with invalid points marked missing, so
		// the flagging loops below leave those points alone.
		if (tsc.quality == null) { // create quality
			myTsc.quality = new int[myTsc.numberValues];
			for(int i = 0; i < myTsc.numberValues; ++i) {
				if (isValid(tsc, i)) {
					myTsc.quality[i] = 0;
				} else {
					myTsc.quality[i] = QualityTx.setMissing_int(0);
				}
			}
		}
		double sum;
		for(int first = 0; first < myTsc.numberValues; ++first) {
			int last;
			// The window grows from first while the span from times[first] to times[last] stays
			// below duration, in minutes. Each extension of the window is tested on its own.
			for(last = first + 1; last < myTsc.numberValues && myTsc.times[last] - myTsc.times[first] < duration; ++last) {
				sum = 0.;
				int i;
				for(i = first + 1; i <= last; ++i)
					if (isValid(myTsc, i))
						sum += myTsc.values[i];
				if (last - first > duration) {
					sum += (myTsc.values[first+1] - myTsc.values[first]) * (double)(myTsc.times[last] - duration - myTsc.times[first]) / (double)(myTsc.times[first + 1] - myTsc.times[first]);
				} else {
					sum += myTsc.values[first + 1] - myTsc.values[first];
				}
				// Reject limits are tested before question limits. A failing window flags every
				// non-missing point from first to last with that flag and the duration-magnitude
				// test flag.
				if (sum < minRejectLimit || sum > maxRejectLimit) {
					for(i = first; i <= last; ++i)
						if (!QualityTx.isMissing_int(myTsc.quality[i]))
							myTsc.quality[i] = QualityTx.setDurationMagnitude_int(QualityTx.setReject_int(myTsc.quality[i]));
				}
				else if (sum < minQuestionLimit || sum > maxQuestionLimit) {
					for(i = first; i <= last; ++i)
						if (!QualityTx.isMissing_int(myTsc.quality[i]))
							myTsc.quality[i] = QualityTx.setDurationMagnitude_int(QualityTx.setQuestion_int(myTsc.quality[i]));
				} else {
					// A passing window marks its points okay only where no missing, question or
					// reject flag is already set. A failure found with any window therefore
					// survives later passing windows.
					for(i = first; i <= last; ++i)
						if (!QualityTx.isMissing_int(myTsc.quality[i]) && !QualityTx.isQuestion_int(myTsc.quality[i]) && !QualityTx.isReject_int(myTsc.quality[i]))
							myTsc.quality[i] = QualityTx.setOkay_int(myTsc.quality[i]);
				}
			}
			// Once a window reaches the end of the series, every later start would also run to the
			// end, so the scan stops.
			if (last == myTsc.numberValues) // reached the end
				break;
		}
		return myTsc;
	}
	/**
	 * Screens data with constant value repeated for a
	 * specified duration.
	 * @param tsc The time series to check.
	 * @param durationStr A string representing a duration.  It should specify the time in hours, minutes, or days, as follows:
	 * <dl>
	 * <dt>4H<dd>4 hours
	 * <dt>120M<dd>120 minutes.
	 * <dt>3D<dd>3 days.
	 * </dl>
	 * @param rejectTolerance if the no change condition is satisfied, quality is set to reject.
	 * @param questionTolerance if the no change condition is satisfied, quality is set to questionable.
	 * @return The screened time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer screenWithConstantValue(TimeSeriesContainer tsc, String durationStr, double rejectTolerance, double questionTolerance)
		throws ComputationException {
		// With the defaults, minThreshold 0 screens only runs ending above 0. maxMissing 0 means a
		// single missing point ends the search from a start.
		return screenWithConstantValue(tsc, durationStr, rejectTolerance, questionTolerance, 0., 0);
	}
	/**
	 * Screens data with constant value repeated for a specified
	 * duration and with values that are larger than some threshold.
	 *
	 * @param tsc The time series to check.
	 * @param durationStr A string representing a duration.  It should specify the time in hours, minutes, or days, as follows:
	 * <dl>
	 * <dt>4H<dd>4 hours
	 * <dt>120M<dd>120 minutes.
	 * <dt>3D<dd>3 days.
	 * </dl>
	 * @param rejectTolerance if the no change condition is satisfied, quality is set to reject.
	 * @param questionTolerance if the no change condition is satisfied, quality is set to questionable.
	 * @param minThreshold The minimum value that this test is applied.
	 * @param maxMissing The maximum number of missing values
	 * allowed for the filter to be continued to be applied.
	 * @return The screened time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer screenWithConstantValue(TimeSeriesContainer tsc, String durationStr, double rejectTolerance, double questionTolerance, double minThreshold, int maxMissing)
	throws ComputationException {
		boolean allowUnsafe, warnUnsafe;
		synchronized (AlwaysAllowUnsafe) {
			allowUnsafe = AlwaysAllowUnsafe;
			warnUnsafe = AlwaysWarnUnsafe;
		}
		return screenWithConstantValue(tsc, durationStr, rejectTolerance, questionTolerance, minThreshold, maxMissing, allowUnsafe, warnUnsafe);
	}

	/**
	 * Screens data with constant value repeated for a specified
	 * duration and with values that are larger than some threshold.
	 * @param tsc The time series to check.
	 * @param durationStr A string representing a duration.  It should specify the time in hours, minutes, or days, as follows:
	 * <dl>
	 * <dt>4H<dd>4 hours
	 * <dt>120M<dd>120 minutes.
	 * <dt>3D<dd>3 days.
	 * </dl>
	 * @param rejectTolerance if the no change condition is satisfied, quality is set to reject.
	 * @param questionTolerance if the no change condition is satisfied, quality is set to questionable.
	 * @param minThreshold The minimum value that this test is applied.
	 * @param maxMissing The maximum number of missing values
	 * allowed for the filter to be continued to be applied.
	 * @param allowUnsafe Allow operation on data types other than INST-VAL and INST-CUM.
	 * @param warnUnsafe Warn user of operation on data types other than INST-VAL and INST-CUM.
	 * @return The screened time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer screenWithConstantValue(TimeSeriesContainer tsc, String durationStr, double rejectTolerance, double questionTolerance, double minThreshold, int maxMissing, boolean allowUnsafe, boolean warnUnsafe)
		throws ComputationException {
		validateTimeSeriesContainer(tsc);
		int duration = durationMinutes(durationStr);
		// Only the instantaneous types, INST-VAL and INST-CUM, are treated as safe for this test.
		boolean unsafe = !tsc.type.equalsIgnoreCase("INST-VAL") && !tsc.type.equalsIgnoreCase("INST-CUM");
		if (unsafe) {
			if (!allowUnsafe) {
				throw new ComputationException("Unsafe math operation: cannot test for constant value with data type " + tsc.type + " on " + tsc.fullName);
			}
			else if (warnUnsafe) {
				System.err.println("Unsafe math operation: testing for constant value with data type " + tsc.type + ".\n\t" + tsc.fullName);
			}
		}
		TimeSeriesContainer myTsc = (TimeSeriesContainer) tsc.clone();
		if (tsc.quality == null) { // create quality
			myTsc.quality = new int[myTsc.numberValues];
			for(int i = 0; i < myTsc.numberValues; ++i) {
				if (isValid(tsc, i)) {
					myTsc.quality[i] = 0;
				} else {
					myTsc.quality[i] = QualityTx.setMissing_int(0);
				}
			}
		}
		int nMissing = 0;
		// Each non-missing point i is tried as the start of a constant run; the last point cannot
		// start one.
		for(int i = 0; i < tsc.numberValues - 1; ++i) {
			if (!isMissing(tsc, i)) {
				nMissing = 0;
				for(int j = i + 1; j < tsc.numberValues; ++j) {
					// Missing points are skipped but counted. Once more than maxMissing have been
					// seen, the search from i gives up. Rejected points are not missing, so they
					// take part.
					if (isMissing(tsc, j)) {
						if (++nMissing > maxMissing)
							break;
					} else  {
						// Only the endpoint j is compared with the start i. Points in between
						// matter only for the skip-ahead test below.
						double diff = Math.abs(tsc.values[j] - tsc.values[i]);
						// The run is long enough once the time span from i reaches duration
						// minutes.
						if (tsc.times[j] - tsc.times[i] >= duration) { // found enough repeated values
							// The threshold is tested on the endpoint value and is strict, so with
							// the default of 0 a run of zeros is never flagged.
							if (tsc.values[j] > minThreshold) { // value is large enough to screen
								// The reject tolerance is tested first. With rejectTolerance 0.01
								// and questionTolerance 0.1, an endpoint 0.05 away flags i to j as
								// questionable, and one 0.005 away flags them rejected.
								if (diff <= rejectTolerance) { // screen values as rejects
									for(int k = i; k <= j; ++k)
										if (!QualityTx.isMissing_int(myTsc.quality[k]))
											myTsc.quality[k] = QualityTx.setReject_int(myTsc.quality[k]);
									break;
								}
								else if (diff <= questionTolerance) { // screen values as questionable
									for(int k = i; k <= j; ++k)
										if (!QualityTx.isMissing_int(myTsc.quality[k]))
											myTsc.quality[k] = QualityTx.setQuestion_int(myTsc.quality[k]);
								}
							}
							// Once the duration is reached, the search from i ends whether or not
							// anything was flagged.
							break;
						}
						else if (diff > rejectTolerance && diff > questionTolerance) { // skip ahead
							i = j - 1;
							break;
						}
					}
				}
			}
		}
		return myTsc;
	}
	/**
	 * Performs a moving average screening with a change limit.
	 *
	 * Computes the forward moving average of the time series and compares
	 * the absolute difference between successive averaged values with the
	 * change limit.
	 *
	 * @param tsc The time series to inspect.
	 * @param numberToAverageOver Number to average over (see forward moving average).
	 * @param changeLimit Maximum change allowed between successive averaged values.
	 * @param setInvalidValueToUndefined Whether to set invalid values to UNDEF.
	 * @param qualityFlagForInvalidValue A quality flag to set on invalid values (if not specified, original flag is not changed).
	 * @return The screened time series.
	 * @throws ComputationException
	 */
	public static TimeSeriesContainer screenWithForwardMovingAverage(TimeSeriesContainer tsc, int numberToAverageOver, double changeLimit,
			boolean setInvalidValueToUndefined, String qualityFlagForInvalidValue)
	throws ComputationException {
		// The screen runs on the averaged series with infinite magnitude limits, so only the
		// change test applies. The returned series holds the averages, not the input values, and
		// its first numberToAverageOver - 1 points are UNDEFINED and are not tested.
		return screenWithMaxMin(forwardMovingAverage(tsc, numberToAverageOver), Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY,
				changeLimit, setInvalidValueToUndefined, qualityFlagForInvalidValue);
	}

	// test harness
	public static void main(String[] args) throws Exception {
		TimeSeriesContainer tsc1 = new TimeSeriesContainer();
		tsc1.fullName = "/a1/b1/c1/d1/e1/f1/";
		tsc1.numberValues = 5;
		tsc1.times = new int[]{1,3,5,7,9};
		// -3.4 is an ordinary value here, not the UNDEFINED marker.
		tsc1.values = new double[]{1.,10.,-3.4,12.5, 7.};
		tsc1.quality = new int[]{0,0,0,0,0};
		TimeSeriesContainer tsc2 = new TimeSeriesContainer();
		tsc2.fullName = "/a2/b2/c2/d2/e2/f2/";
		tsc2.numberValues = 5;
		// The fourth times differ, 7 against 8, so the two series do not share every time.
		tsc2.times = new int[]{1,3,5,8,9};
		tsc2.values = new double[]{2.,20.,-3.4,22.5, 7.};
		tsc2.quality = new int[]{0,0,0,0,0};
		List<ValueContainer> vcl = new Vector<ValueContainer>();
		vcl.add(new ValueContainer(tsc1));
		vcl.add(new ValueContainer(tsc2));
		// The condition names the inputs by position: $0 is tsc1 and $1 is tsc2.
		String conditionStr = "$0 > 10 || $1 < 20";
		Condition condition = new Condition(conditionStr);
		System.out.println("Condition = " + conditionStr);
		System.out.println("Condition = " + condition.toString());
		// Where the condition is false, tsc1's values are carried through, since tsc1 is the base.
		TimeSeriesContainer tsc3 = add(vcl, condition);
		for(int i = 0; i < 5; ++i)
			System.out.println(""
					+ tsc1.values[i] + "\t"
					+ tsc1.quality[i] + "\t"
					+ tsc2.values[i] + "\t"
					+ tsc2.quality[i] + "\t"
					+ tsc3.values[i] + "\t"
					+ tsc3.quality[i]);
	}
}

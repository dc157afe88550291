/*
 * Shares java.awt.Insets objects through a static cache keyed by a "top,left,bottom,right" string.
 * A static block puts the named constants into the cache. insets() then returns an existing object
 * for the same four values, or builds one and stores it. Insets fields are public and mutable, so
 * changing a returned object changes it for every caller that shares it.
 */
package rma.awt;

import java.awt.Insets;

import rma.util.SoftHashMap;

public class RMAInsets {
	
	/**
	 * Top=5, left=5, bottom=5, right=5.
	 */
	public static final Insets INSETS5555 = new Insets(5,5,5,5);
	/**
	 * Top=5, left=5, bottom=5, right=0.
	 */
	public static final Insets INSETS5550 = new Insets(5,5,5,0);
	/**
	 * Top=5, left=5, bottom=0, right=5.
	 */
	public static final Insets INSETS5505 = new Insets(5,5,0,5);
	/**
	 * Top=5, left=5, bottom=0, right=0.
	 */
	public static final Insets INSETS5500 = new Insets(5,5,0,0);
	/**
	 * Top=0, left=0, bottom=0, right=0.
	 */
	public static final Insets INSETS0000 = new Insets(0,0,0,0);
	/**
	 * Top=5, left=0, bottom=0, right=0.
	 */
	public static final Insets INSETS5000 = new Insets(5,0,0,0);
	/**
	 * Top=5, left=0, bottom=0, right=5.
	 */
	public static final Insets INSETS5005 = new Insets(5,0,0,5);
	/**
	 * Top=0, left=5, bottom=0, right=0.
	 */
	public static final Insets INSETS0500 = new Insets(0,5,0,0);
	/**
	 * Top=0, left=0, bottom=5, right=0.
	 */
	public static final Insets INSETS0050 = new Insets(0,0,5,0);
	/**
	 * Top=0, left=0, bottom=0, right=5.
	 */
	public static final Insets INSETS0005 = new Insets(0,0,0,5);
	/**
	 * Top=5, left=0, bottom=5, right=0.
	 */
	public static final Insets INSETS5050 = new Insets(5,0,5,0);
	/**
	 * Top=0, left=5, bottom=0, right=5.
	 */
	public static final Insets INSETS0505 = new Insets(0,5,0,5);
	/**
	 * Top=0, left=5, bottom=5, right=5.
	 */
	public static final Insets INSETS0555 = new Insets(0,5,5,5);
	
	/**
	 * Maps each key string to its shared Insets instance.
	 */
	private static SoftHashMap _insets = new SoftHashMap();
	
	static {
		_insets.put(getHashKey(INSETS5555),INSETS5555);
		_insets.put(getHashKey(INSETS5550),INSETS5550);
		_insets.put(getHashKey(INSETS5505),INSETS5505);
		_insets.put(getHashKey(INSETS5500),INSETS5500);
		_insets.put(getHashKey(INSETS0000),INSETS0000);
		_insets.put(getHashKey(INSETS5000),INSETS5000);
		_insets.put(getHashKey(INSETS0500),INSETS0500);
		_insets.put(getHashKey(INSETS0050),INSETS0050);
		_insets.put(getHashKey(INSETS0005),INSETS0005);
		_insets.put(getHashKey(INSETS5050),INSETS5050);
		_insets.put(getHashKey(INSETS0505),INSETS0505);
		_insets.put(getHashKey(INSETS0555),INSETS0555);
	}
	
	public static Insets insets(int top, int left, int bottom, int right) {
		String insetsKey = getHashKey(top, left, bottom, right);
		Insets insets = (Insets)_insets.get(insetsKey);
		// On a miss, the new instance is stored, so the next call with the same four values
		// returns this same object while the entry remains.
		if (insets == null) {
			insets = new Insets(top, left, bottom, right);
			_insets.put(insetsKey,insets);
		}
		return insets;
	}
	
	private static String getHashKey(Insets insets) {
		return getHashKey(insets.top, insets.left, insets.bottom, insets.right);
	}
	
	private static String getHashKey(int top, int left, int bottom, int right) {
		// For example, (5,0,5,0) gives "5,0,5,0". The commas keep (1,11,0,0) apart from
		// (11,1,0,0), which would otherwise both become "11100".
		String insetsKey = new StringBuffer().append(top).append(',')
						.append(left).append(',').append(bottom).append(',')
						.append(right).toString();
		return insetsKey;
	}
}

/*
 * Pairs a title with a result string in two public fields that have no accessors.
 */
package com.fc.correctedu.bean;

public class EvalItem {

	public String title;
	public String result;
	
}

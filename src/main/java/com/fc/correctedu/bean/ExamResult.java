/*
 * Plain holder for the outcome of an exam submission: an integer result code and a fractional
 * score, each with a getter and a setter.
 */
package com.fc.correctedu.bean;

/**
 * Reply of submitExam. examCode 1 means passed.
 */
public class ExamResult {
	
	private int examCode;
	private double score;
	
	public int getExamCode() {
		return examCode;
	}
	public void setExamCode(int examCode) {
		this.examCode = examCode;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}

}

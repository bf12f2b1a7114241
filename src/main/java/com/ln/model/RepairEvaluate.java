/*
 * Serializable holder for a repair evaluation: one free-text matter and four star ratings, all
 * strings, with getters, setters and a toString that prints every field.
 */
package com.ln.model;

import java.io.Serializable;

public class RepairEvaluate implements Serializable {

	private String evalMatter;
	/**
	 * Ratings are kept as strings and no range is enforced here, so callers must parse and check
	 * them before using them as numbers.
	 */
	private String evalStar;
	private String evalStarJsx;
	private String evalStarJs;
	private String evalStarTd;

	public String getEvalMatter() {
		return evalMatter;
	}

	public void setEvalMatter(String evalMatter) {
		this.evalMatter = evalMatter;
	}

	public String getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(String evalStar) {
		this.evalStar = evalStar;
	}

	public String getEvalStarJsx() {
		return evalStarJsx;
	}

	public void setEvalStarJsx(String evalStarJsx) {
		this.evalStarJsx = evalStarJsx;
	}

	public String getEvalStarJs() {
		return evalStarJs;
	}

	public void setEvalStarJs(String evalStarJs) {
		this.evalStarJs = evalStarJs;
	}

	public String getEvalStarTd() {
		return evalStarTd;
	}

	public void setEvalStarTd(String evalStarTd) {
		this.evalStarTd = evalStarTd;
	}

	@Override
	public String toString() {
		// A null field prints as "null" because string concatenation converts it that way.
		return "RepairEvaluate [evalMatter=" + evalMatter + ", evalStar="
				+ evalStar + ", evalStarJsx=" + evalStarJsx + ", evalStarJs="
				+ evalStarJs + ", evalStarTd=" + evalStarTd + "]";
	}

}

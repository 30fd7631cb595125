/*
 * Serializable holder of an id, a question and an answer, all strings, each with a getter and
 * setter.
 */
package com.dream.ningbo81890.model;

import java.io.Serializable;

//常见问题
public class QuestionModel implements Serializable {
	private String id;
	private String question;
	private String answer;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
